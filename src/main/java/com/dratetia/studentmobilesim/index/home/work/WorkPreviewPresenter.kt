/*
 * Loads the preview of one homework paper and runs a countdown for the view. start checks the
 * network, then fetches and parses the preview on an io thread. It then passes the content, a
 * token error or a generic error to the view on the main thread. The view is held only through a
 * weak reference, so callbacks that arrive after it is collected do nothing.
 */
package com.dratetia.studentmobilesim.index.home.work

import com.google.gson.Gson
import com.dratetia.studentmobilesim.data.network.HttpHelper
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import android.text.TextUtils
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class WorkPreviewPresenter(wpcv: WorkPreviewContract.View) : WorkPreviewContract.Presenter {

  private val view: WorkPreviewContract.View?
    get() = weakReference.get()
  private val weakReference: WeakReference<WorkPreviewContract.View> =WeakReference(wpcv)

  override fun start(planId:String,paperId:String,planStartTime:String) {
    Observable.create(ObservableOnSubscribe<WorkPreviewBean.Content> { obserable ->
      if(AppUtils.isNetworkAvailable()){
        val json = HttpHelper.doWorkPreview(planId, paperId, planStartTime)
        if (json != null) {
          val wp = Gson().fromJson(json, WorkPreviewBean::class.java)
          if (TextUtils.equals(wp?.success, "yes"))
            obserable.onNext(wp!!.content)
          else
            obserable.onError(Throwable(if (wp!!.errorCode == 1) Constant.TOKEN_INVALID else "" + wp!!.errorCode))
        } else
          obserable.onError(Throwable(""))
      }
      else{
        obserable.onError(Throwable(Constant.INTERNT_NO_CONNECT))
        return@ObservableOnSubscribe
      }
      // This is also reached after onError, but the emitter ignores a second terminal event, so
      // loadComplete only follows a successful emission.
      obserable.onComplete()
    }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : Observer<WorkPreviewBean.Content> {
          override fun onSubscribe(d: Disposable) {

          }

          override fun onNext(data: WorkPreviewBean.Content) {
            view?.finishData(data)
          }

          override fun onError(e: Throwable) {
            AppUtils.dismissProgressDialog()
            if(Constant.TOKEN_INVALID== e.message)
              view?.tokenInvalid()
            else
              view?.error()
          }

          override fun onComplete() {
            view?.loadComplete()
          }
        })
  }

  fun startTimer(countdown:Long): Disposable {
    var times=countdown
    // The first tick passes the starting value, and each later tick passes one less, e.g. 60, 59,
    // 58; the count goes below zero and keeps ticking until the caller disposes the returned
    // Disposable.
    return Flowable.interval(1, TimeUnit.SECONDS)
        .observeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .onBackpressureLatest()
        .subscribe {
          view?.timer(times--)
        }
  }

  override fun start() {

  }
}
