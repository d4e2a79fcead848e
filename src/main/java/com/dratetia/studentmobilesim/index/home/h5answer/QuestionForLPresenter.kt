/*
 * Runs the answer screen's network calls on the io scheduler with RxJava and delivers each result
 * to the view on the main thread. Each public method builds a one-shot Observable for one job:
 * fetching the paper URL, getting OSS credentials for a file or audio path, or saving the
 * remaining exam time. The view is held only weakly, so callbacks that arrive after the view is
 * collected are dropped. Subscriptions are not kept, so none can be cancelled.
 */
package com.dratetia.studentmobilesim.index.home.h5answer

import android.text.TextUtils

import com.google.gson.Gson
import com.dratetia.studentmobilesim.basex.BaseBean
import com.dratetia.studentmobilesim.data.network.HttpHelper
import com.dratetia.studentmobilesim.index.mine.personal.STSBean
import com.dratetia.studentmobilesim.utils.oss.OssService

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.lang.ref.WeakReference

class QuestionForLPresenter(qcv: QuestionForLContract.View) : QuestionForLContract.Presenter {
    private val weakReference: WeakReference<QuestionForLContract.View> = WeakReference(qcv)
    private val view: QuestionForLContract.View?
        get() = weakReference.get()

    override fun start() {}
    /**
     * Uses the resubmit endpoint only when resubmitState is true and workOrExam is "exam" or
     * "test". For example, a resubmitted "work" still goes through doPaperPages. A null response
     * skips finishURL but still reaches loadComplete. A thrown exception goes to the empty
     * onError, so neither callback runs.
     */
    fun getUrl(paperId: String = "", planId: String = "", planName: String = "", workOrExam: String = "",
               sysCourseId: String?, resubmitState: Boolean = false) {
        Observable.create { obserable: ObservableEmitter<String> ->
            val resultBeen: String? =
                if (resubmitState
                    && (workOrExam == "exam" || workOrExam == "test")
                ) {
                    HttpHelper.doReSummitPaperPages(paperId, planId, planName, sysCourseId)
                } else {
                    HttpHelper.doPaperPages(paperId, planId, planName, sysCourseId, workOrExam)
                }
            resultBeen?.let {
                obserable.onNext(it)
            }
            obserable.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                Observer<String> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(url: String) {
                    view?.finishURL(url)
                }

                override fun onError(e: Throwable) {}
                override fun onComplete() {
                    view?.loadComplete()
                }
            })
    }


    //获取OSS授权，用于上传文件
    fun saveFile(path: String) {
        // A null credential bean from OssService becomes an error, which the view sees as
        // uploadFail with type 200 and the same path. On success the path is passed back together
        // with the credentials so the view knows which file they are for.
        Observable.create<STSBean.Content> { obs: ObservableEmitter<STSBean.Content> ->
            val ossAuthoBean: STSBean? = OssService.getOssAuthoBean()
            if (ossAuthoBean != null) {
                obs.onNext(ossAuthoBean.content)
            } else {
                obs.onError(Throwable(""))
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<STSBean.Content> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(sts: STSBean.Content) {
                    view?.authorizeFileComplete(sts,path)
                }

                override fun onError(e: Throwable) {
                    view?.uploadFail(200, path)
                }

                override fun onComplete() {}
            })
    }

    //获取OSS授权，用于上传录音文件
    fun saveAudio(path: String) {
        // Works like saveFile, except that success goes to authorizeAudioComplete and failure
        // reports type 100. These distinct type codes let the view tell audio failures from file
        // failures.
        Observable.create<STSBean.Content> { obs: ObservableEmitter<STSBean.Content> ->
            val ossAuthoBean: STSBean? = OssService.getOssAuthoBean()
            if (ossAuthoBean != null) {
                obs.onNext(ossAuthoBean.content)
            } else {
                obs.onError(Throwable(""))
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<STSBean.Content> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(sts: STSBean.Content) {
                    view?.authorizeAudioComplete(sts,path)
                }

                override fun onError(e: Throwable) {
                    view?.uploadFail(100, path)
                }

                override fun onComplete() {}
            })
    }

    /**
     * Signals only failure. A response whose success field is not "yes", or an exception during
     * the call or the parsing, reaches onError, which calls saveTimeFail with the same time and
     * id. On success nothing is emitted and onComplete is never called.
     */
    fun updateExamTimeOfRemains(ansTimeExpend: Long, ansId: String) {
        Observable.create<Boolean> {
            val result = HttpHelper.doUpdateExamTimeOfRemains(ansTimeExpend,ansId)
            val success = Gson().fromJson(result, BaseBean::class.java).success
            if (!TextUtils.equals(success,"yes")){
                it.onError(Throwable())
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {}
                // Never invoked, because the source above emits no value.
                override fun onNext(aBoolean: Boolean) {}
                override fun onError(e: Throwable) {
                    view?.saveTimeFail(ansTimeExpend,ansId)
                }
                override fun onComplete() {}
            })
    }


}
