/*
 * Loads home-page data off the main thread and hands the results to a view, using RxJava. Each of
 * the three loaders builds an Observable that fetches JSON through HttpHelper, parses it with
 * Gson, and emits either a list or an error message. subscribeOn(io) runs the fetch on a
 * background thread, and observeOn(mainThread) delivers the callbacks on the UI thread. The view
 * is held only weakly, so results that arrive after it is collected are dropped. Subscriptions are
 * not kept, so nothing cancels an in-flight request.
 */
package com.dratetia.studentmobilesim.index.home

import android.text.TextUtils
import com.google.gson.Gson
import com.dratetia.studentmobilesim.data.network.HttpHelper
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

class HomePresenter(hcv: HomeContrect.View) : HomeContrect.Presenter {

    /**
     * The weak reference lets the view be garbage-collected while a request is pending; the view
     * getter then yields null and every callback becomes a no-op.
     */
    private val weakReference = WeakReference<HomeContrect.View>(hcv)
    private val view: HomeContrect.View?
        get() = weakReference.get()

    override fun start() {
        
    }

    fun getNetData() {
        Observable.create<List<IndexBean.Content.HomePageInfo>> {
            // This connectivity check runs on the io thread, and returning right after onError
            // stops any further emission on the terminated emitter.
            if(!AppUtils.isNetworkAvailable()){
                it.onError(Throwable(Constant.INTERNT_NO_CONNECT))
                return@create
            }
           val json = HttpHelper.doIndex()
            val indexBean = Gson().fromJson(json,IndexBean::class.java)
            // Only a success value equal to "yes" counts; any other value, null included, sends
            // errorCode as the error message.
            if(TextUtils.equals(indexBean.success,"yes")){
                // An empty list is reported as the CONTENT_NULL error instead of being delivered,
                // so onCompleteGetDataList never receives an empty list.
                if(!indexBean.content.homePageInfoList.isEmpty()){
                    it.onNext(indexBean.content.homePageInfoList)
                }else{
                    it.onError(Throwable(Constant.CONTENT_NULL))
                }
            }else{
                it.onError(Throwable(indexBean.errorCode.toString()))
            }
            // This also runs after onError, where RxJava ignores it because the emitter has
            // already terminated.
            it.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<IndexBean.Content.HomePageInfo>> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(dataList: List<IndexBean.Content.HomePageInfo>) {
                        view?.onCompleteGetDataList(dataList)
                    }

                    override fun onError(e: Throwable) {
                        view?.onDataError(e.message?:"")
                    }
                })
    }

    fun updateData() {
        // When offline, nothing is built, so no view callback fires at all, unlike getNetData,
        // which reports INTERNT_NO_CONNECT.
        if(AppUtils.isNetworkAvailable()){
            Observable.create<List<IndexBean.Content.HomePageInfo>> {
                val json = HttpHelper.doIndex()
                val indexBean = Gson().fromJson(json,IndexBean::class.java)
                if(TextUtils.equals(indexBean.success,"yes")){
                    // There is no emptiness check here, so an empty list reaches
                    // onCompleteUpdateDataList.
                    it.onNext(indexBean.content.homePageInfoList)
                }else{
                    it.onError(Throwable(indexBean.errorCode.toString()))
                }
                it.onComplete()
            }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<List<IndexBean.Content.HomePageInfo>> {
                        override fun onComplete() {

                        }

                        override fun onSubscribe(d: Disposable) {

                        }

                        override fun onNext(dataList: List<IndexBean.Content.HomePageInfo>) {
                            view?.onCompleteUpdateDataList(dataList)
                        }

                        override fun onError(e: Throwable) {
                            view?.onDataUpdateError(e.message?:"")
                        }
                    })
        }

    }

    fun getLatestArticleList() {
        Observable.create<List<ArticleBean.Content>> {
            if(!AppUtils.isNetworkAvailable()){
                it.onError(Throwable(Constant.INTERNT_NO_CONNECT))
                return@create
            }
            val json = HttpHelper.doLatestArticleList("")
            val articleBean = Gson().fromJson(json, ArticleBean::class.java)
            // A failed response or empty content completes without emitting, and onError below
            // does nothing, so the view hears nothing in those cases or when offline.
            if(TextUtils.equals(articleBean.success,"yes")&&articleBean.content.isNotEmpty()){
                it.onNext(articleBean.content)
            }
            it.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<ArticleBean.Content>> {
                    override fun onNext(dataList: List<ArticleBean.Content>) {
                        view?.onLatestArticleList(dataList)
                    }

                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onSubscribe(d: Disposable) {
                    }
                })
    }
}
