/*
 * Fetches one teacher's details by id and hands the result to the view. getTeactherData checks
 * connectivity, requests and parses the JSON on an IO thread, then switches to the main thread to
 * call the view's onNext or onError. start() does nothing, so callers must invoke getTeactherData
 * themselves. The view is weakly held and skipped once it has been collected.
 */
package com.dratetia.studentmobilesim.index.mine.myclass

import android.text.TextUtils
import com.google.gson.Gson
import com.dratetia.studentmobilesim.data.network.HttpHelper
import com.dratetia.studentmobilesim.index.mine.account.TeactherBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

class MyTeactherInfoPresenter (mticv : MyTeactherInfoContract.View) : MyTeactherInfoContract.Presenter{
    private val weakReference : WeakReference<MyTeactherInfoContract.View>
                                            = WeakReference(mticv)
    private val view get() = weakReference.get()
    override fun start() {

    }

    fun getTeactherData(id : String){
        Observable.create<TeactherBean.Content> { emitter ->
            if (!AppUtils.isNetworkAvailable()){
                emitter.onError(Throwable(Constant.INTERNT_NO_CONNECT))
                return@create
            }
            val data = HttpHelper.doTeactherInfo(id)
            val fromJson = Gson().fromJson(data, TeactherBean::class.java)
            // A null parse result, as Gson gives for empty input, falls to the run branch and
            // reports an error with no message, which the view sees as an empty string.
            fromJson?.apply {
               if (TextUtils.equals("yes",fromJson.success)){
                   emitter.onNext(fromJson.content)
               } else{
                   emitter.onError(Throwable(fromJson.errorCode.toString()))
               }
            }?: kotlin.run { emitter.onError(Throwable()) }

            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<TeactherBean.Content>{
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(bean: TeactherBean.Content) {
                        view?.onNext(bean)
                    }

                    override fun onError(e: Throwable) {
                        view?.onError(e.message?:"")
                    }

                })
    }
}
