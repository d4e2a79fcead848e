/*
 * Loads a paged list of questions and deletes answers. Each call runs HttpHelper and Gson parsing
 * on an IO thread, then delivers the result to the view on the Android main thread. Each method
 * builds its own Observable and subscribes to it at once, so no state is shared between calls
 * except the view reference. Failures reach the observer as a Throwable whose message is a
 * Constant code or the server's errorCode as text.
 */
package com.dratetia.studentmobilesim.index.question

import android.text.TextUtils
import com.google.gson.Gson
import com.dratetia.studentmobilesim.basex.BaseBean
import com.dratetia.studentmobilesim.data.network.HttpHelper
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

class QuestionInteractSearchPresenter(qicv: QuestionInteractSearchContract.View) : QuestionInteractContract.Presenter {
    /**
     * Held weakly so the presenter does not keep a destroyed view alive; once it is collected,
     * view returns null and every callback's ?. call skips delivery.
     */
    private val weakReference = WeakReference<QuestionInteractSearchContract.View>(qicv)
    private val view: QuestionInteractSearchContract.View?
        get() = weakReference.get()
    override fun start() {

    }

    /**
     * isUpdate plays no part in the request and is only handed back to the view with the list or
     * the error. Offline gives INTERNT_NO_CONNECT as the message, and a reply whose success is not
     * "yes" gives its errorCode.
     */
    fun getAllQuestionData(selectType: String, keyWord: String, teachSchemeDetailId: String, lessTypeCode: String, currPage: Int, pageSize: Int,isUpdate:Boolean=false) {
        Observable.create(ObservableOnSubscribe<List<QuestionAnswerBean.Content>> { emitter ->
            if (!AppUtils.isNetworkAvailable()) {
                emitter.onError(Throwable(Constant.INTERNT_NO_CONNECT))
                return@ObservableOnSubscribe
            }
            val data =
                HttpHelper.doQuestionList(selectType, keyWord, teachSchemeDetailId, lessTypeCode, currPage, pageSize)
            // Gson returns null for empty input, which falls to the run branch below and reaches
            // the view as a null message.
            val questionBean = Gson().fromJson(data, QuestionAnswerBean::class.java)
            questionBean?.let {
                if (TextUtils.equals(questionBean.success, "yes")) {
                    // An empty first page is reported as "no content"; empty later pages are passed on
                    if (currPage == 1) {
                        if (it.content.isEmpty()) {
                            emitter.onError(Throwable(Constant.CONTENT_NULL))
                        } else {
                            emitter.onNext(it.content)
                        }
                    } else {
                        // For example, currPage 3 with no items still reaches
                        // onCompleteQuestionList, as an empty list.
                        emitter.onNext(it.content)
                    }
                } else {
                    emitter.onError(Throwable(questionBean.errorCode.toString()))
                }
            } ?: run {
                emitter.onError(Throwable())
            }
            // After an onError above, RxJava drops this call; after onNext it ends the stream.
            emitter.onComplete()
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<List<QuestionAnswerBean.Content>> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: List<QuestionAnswerBean.Content>) {
                    view?.onCompleteQuestionList(t,isUpdate)
                }

                override fun onError(e: Throwable) {
                    view?.onCompleteQuestionError(e.message,isUpdate)
                }

            })
    }

    /**
     * Sends the id, root, left and right values to HttpHelper unchanged. Success notifies the
     * view, while any failure, offline included, only closes the progress dialog and gives the
     * view no error callback.
     */
    fun deleteAnswer(
        sysCourseAskId: String,
        sysCourseAskRoot: String,
        sysCourseAskLeft: Int,
        sysCourseAskRight: Int
    ) {
        Observable.create(ObservableOnSubscribe<Boolean> { emitter ->
            if (!AppUtils.isNetworkAvailable()) {
                emitter.onError(Throwable(Constant.INTERNT_NO_CONNECT))
                return@ObservableOnSubscribe
            }
            val data = HttpHelper.doDeleteAnswer(sysCourseAskId, sysCourseAskRoot, sysCourseAskLeft, sysCourseAskRight)
            val bean = Gson().fromJson(data, BaseBean::class.java)
            if (TextUtils.equals(bean?.success, "yes")) {
                emitter.onNext(true)
            } else {
                emitter.onError(Throwable(bean.errorCode.toString()))
            }
            emitter.onComplete()
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onComplete() {
                    // The dialog is closed on both terminal paths, here and in onError, because
                    // only one of them runs per call.
                    AppUtils.dismissProgressDialog()
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: Boolean) {
                    // Runs before onComplete, so the view is told of the deletion while the
                    // progress dialog is still showing.
                    view?.onCompleteAddDeleteAnswer()
                }

                override fun onError(e: Throwable) {
                    AppUtils.dismissProgressDialog()
                }
            })
    }

}
