/*
 * Loads one page of search results and reports it to the view. getDateList runs the request and
 * Gson parsing on an IO thread and delivers the outcome on the main thread. The view is looked up
 * through a weak reference at each delivery, so a result arriving after the view is collected is
 * dropped.
 */
package com.dratetia.studentmobilesim.index.news

import com.google.gson.Gson
import com.dratetia.studentmobilesim.data.network.HttpHelper
import com.dratetia.studentmobilesim.index.home.ArticleBean
import com.dratetia.studentmobilesim.utils.Constant

import android.text.TextUtils

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.lang.ref.WeakReference

class NewsSearchPresenter(qicv: NewsSearchContract.View) : NewsContract.Presenter {
    private val weakReference: WeakReference<NewsSearchContract.View> = WeakReference(qicv)
    private val view: NewsSearchContract.View?
        get() = weakReference.get()

    fun getDateList(ty: String, currPage: Int, pageSize: Int, keyStr: String, orgStr: String) {
        Observable.create<List<ArticleBean.Content>> {
            val newsList = HttpHelper.doArticleList(ty, currPage, pageSize, keyStr, orgStr)
            val gson = Gson().fromJson(newsList, ArticleBean::class.java)
            if (TextUtils.equals(gson.success, "yes")) {
                // An empty first page is an error with Constant.CONTENT_NULL as its message; an
                // empty later page simply ends paging.
                if (currPage == 1 && gson.content.isEmpty()) {
                    it.onError(Throwable(Constant.CONTENT_NULL))
                } else {
                    // If the returned currPage differs from the one asked for, an empty list is
                    // sent, e.g. asking page 3 and getting page 2 adds nothing.
                    if (currPage == gson.currPage) {
                        it.onNext(gson.content)
                    } else {
                        it.onNext(ArrayList())
                    }
                }
            } else {
                // Any success value other than "yes" reports the error code as the message.
                it.onError(Throwable(gson.errorCode.toString()))
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<List<ArticleBean.Content>> {
                override fun onComplete() {}

                override fun onSubscribe(d: Disposable) {}

                override fun onNext(list: List<ArticleBean.Content>) {
                    view?.onComplete(list)
                }

                override fun onError(e: Throwable) {
                    view?.onError(e.message)
                }

            })
    }

    override fun start() {
    }

}
