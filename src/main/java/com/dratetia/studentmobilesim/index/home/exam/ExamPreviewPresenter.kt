/*
 * Loads an exam preview on an io thread and reports it on the main thread to a view held only
 * through a WeakReference. start checks connectivity, fetches JSON through HttpHelper, parses it
 * into ExamPreviewBean and packs chosen fields into a Transmit, which the observer unpacks by
 * position into finishData. Failures become tokenInvalid or error. startTimer runs apart from the
 * request and returns its Disposable for the caller to dispose.
 */
package com.dratetia.studentmobilesim.index.home.exam

import android.text.TextUtils
import com.google.gson.Gson
import com.dratetia.studentmobilesim.basex.Transmit
import com.dratetia.studentmobilesim.data.network.HttpHelper
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class ExamPreviewPresenter(epcv:ExamPreviewContract.View):ExamPreviewContract.Presenter{

    private val weakReference: WeakReference<ExamPreviewContract.View> = WeakReference(epcv)
    private val view: ExamPreviewContract.View?
        get() = weakReference.get()

    override fun start() {
    }

    override fun start(planId:String,paperId:String,planName:String,planStartTime:String) {
        Observable.create(ObservableOnSubscribe<Transmit> { emitter ->
            if(!AppUtils.isNetworkAvailable()){
                emitter.onError(Throwable(Constant.INTERNT_NO_CONNECT))
                return@ObservableOnSubscribe
            }
            var s = HttpHelper.doExamPreview(planId, paperId, planName,planStartTime)
            // If the request returns null nothing is emitted and the stream just completes, so the
            // view gets loadComplete without finishData.
            s?.let {
                var emBase = Gson().fromJson(s, ExamPreviewBean::class.java)
                if(TextUtils.equals(emBase?.success,"yes")){
                    var content = emBase?.content
                    // list: content, total score, exam time, countdown, contains listening
                    emitter.onNext(Transmit(1,"",content!!,content!!.totalScore,content!!.paperExamTime,content!!.countDown,content!!.isContainListen))
                }else{
                    // errorCode 1 is turned into the TOKEN_INVALID message so onError can send it
                    // to tokenInvalid. Any other code travels as its decimal text, for example
                    // "3", and ends in error().
                    emitter.onError(Throwable(if (emBase!!.errorCode == 1) Constant.TOKEN_INVALID else emBase!!.errorCode.toString()))
                }
            }
            emitter.onComplete()
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Transmit> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(tMap: Transmit) {
                    if(tMap.key!=1){
                        view?.error()
                    }else{
                        // Each cast must match the type packed into Transmit at that position.
                        // paperExamTime arrives as an Int and is turned into text, so 90 becomes
                        // "90".
                        view?.finishData((tMap.list[0]) as ExamPreviewBean.Content,
                            (tMap.list[1]) as Double,
                            (tMap.list[2]).toString(),
                            (tMap.list[3]) as Long,
                            (tMap.list[4]) as Boolean
                            )
                    }
                }

                override fun onError(e: Throwable) {
                    // Within this presenter the progress dialog is dismissed only on this error
                    // path, not in onComplete.
                    AppUtils.dismissProgressDialog()
                    if(e.message==Constant.TOKEN_INVALID){
                        view?.tokenInvalid()
                    }else{
                        view?.error()
                    }
                }

                override fun onComplete() {
                    view?.loadComplete()
                }
            })
    }

    fun startTimer(countdown:Long): Disposable {
        // The tick number from interval is ignored. A local copy is decremented per tick instead,
        // so a countdown of 300 passes 300, 299, 298 on successive ticks.
        var timer = countdown
        // The first tick fires one second after subscribing. onBackpressureLatest keeps only the
        // newest tick when the main thread falls behind.
        return Flowable.interval(1, TimeUnit.SECONDS)
            .observeOn(Schedulers.io())
            .onBackpressureLatest()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Long> {
                // Once the view has been collected the tick is skipped and the counter is not
                // decremented.
                if(view!=null){
                    view?.timer(timer--)
                }
            })
    }
}
