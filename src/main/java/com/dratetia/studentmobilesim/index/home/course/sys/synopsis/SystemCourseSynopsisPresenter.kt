/*
 * Loads a system course's detail from the network and hands it to a view without keeping that view
 * alive. Both requests run the blocking HttpHelper call and the Gson parse on an RxJava io thread,
 * then deliver results on the Android main thread. getNetData reports through the view's onNext,
 * onError and onComplete; upDate reports only the inner sysCourse through onUpdateNext and
 * onUpdateError.
 */
package com.dratetia.studentmobilesim.index.home.course.sys.synopsis

import android.text.TextUtils

import com.google.gson.Gson
import com.dratetia.studentmobilesim.data.network.HttpHelper
import com.dratetia.studentmobilesim.index.home.course.sys.SysBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.lang.ref.WeakReference

class SystemCourseSynopsisPresenter(scscv: SystemCourseSynopsisContract.View) : SystemCourseSynopsisContract.Presener {

    /**
     * Held weakly so the presenter does not keep the view alive; once the view is collected, get()
     * returns null and every callback below is dropped through the safe call.
     */
    private val weakReference = WeakReference(scscv)
    private val view: SystemCourseSynopsisContract.View?
        get() = weakReference.get()


    override fun start() {
    }

    fun getNetData(syscourseId: String, teachSchemeDetailId: String) {
        // The block runs on the io thread chosen by subscribeOn, and all Observer callbacks arrive
        // on the main thread via observeOn.
        Observable.create(ObservableOnSubscribe<SysBean> { obserable ->

            if (!AppUtils.isNetworkAvailable()) {
                // With no network, no request is made and the view receives
                // Constant.INTERNT_NO_CONNECT as its error text.
                obserable.onError(Throwable(Constant.INTERNT_NO_CONNECT))
                return@ObservableOnSubscribe
            }

            var response = HttpHelper.doSysCourseDetail(syscourseId, teachSchemeDetailId)
            val bean = Gson().fromJson(response, SysBean::class.java)

            // Only the exact string "yes" counts as success; TextUtils.equals treats a null
            // success as unequal, so that case goes to the error branch.
            if (TextUtils.equals(bean.success, "yes")) {
                obserable.onNext(bean)
            } else {
                // The error text is errorCode turned into a string, so a null code reaches the
                // view as "null".
                obserable.onError(Throwable("${bean.errorCode}"))
            }

            // After onError the emitter is already terminated and RxJava ignores this call, so
            // view.onComplete runs only after a successful emission.
            obserable.onComplete()
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<SysBean> {
                override fun onComplete() {
                    view?.onComplete()
                }

                override fun onNext(bean: SysBean) {
                    view?.onNext(bean)
                }

                override fun onError(e: Throwable) {
                    // A Throwable without a message reaches the view as an empty string.
                    view?.onError(e.message ?: "")
                }

                override fun onSubscribe(d: Disposable) {

                }

            })
    }

    /**
     * Same request as getNetData, but with no network check, emitting only bean.sysCourse and
     * reporting to the update callbacks; completion is not passed on.
     */
    fun upDate(syscourseId: String, teachSchemeDetailId: String) {
        Observable.create(ObservableOnSubscribe<SysBean.SysCourse> { emitter ->

            var response = HttpHelper.doSysCourseDetail(syscourseId, teachSchemeDetailId)
            val bean = Gson().fromJson(response, SysBean::class.java)

            if (TextUtils.equals(bean.success, "yes")) {
                emitter.onNext(bean.sysCourse)
            } else {
                emitter.onError(Throwable("${bean.errorCode}"))
            }

            emitter.onComplete()
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<SysBean.SysCourse> {
                override fun onNext(o: SysBean.SysCourse) {
                    view?.onUpdateNext(o)
                }

                override fun onError(e: Throwable) {
                    view?.onUpdateError(e.message ?: "")
                }

                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }
            })
    }
}
