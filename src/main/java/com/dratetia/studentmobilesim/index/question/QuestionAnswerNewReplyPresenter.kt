/*
 * Fetches paged question-and-answer lists, posts new asks and reports an ask/reply update time.
 * Each HTTP call runs on an RxJava io thread, and results are delivered on the Android main
 * thread. Each method wraps its blocking HttpHelper call in Observable.create and parses the JSON
 * reply with Gson. A "success" value of "yes" becomes onNext, and anything else becomes onError
 * carrying the server's errorCode as text. Results reach the view only through a WeakReference, so
 * a view that has been collected gets no callback.
 */
package com.dratetia.studentmobilesim.index.question

import android.text.TextUtils
import com.google.gson.Gson
import com.dratetia.studentmobilesim.basex.BaseBean
import com.dratetia.studentmobilesim.custom.MessageEvent
import com.dratetia.studentmobilesim.data.network.HttpHelper
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference

class QuestionAnswerNewReplyPresenter(maicv: QuestionAnswerNewReplyContract.View) : QuestionAnswerNewReplyContract.Presenter {


    /**
     * Holds the view weakly so that a pending request does not keep it alive.
     */
    private val weakReference: WeakReference<QuestionAnswerNewReplyContract.View> = WeakReference(maicv)
    /**
     * Read on each access, so every later callback reads the WeakReference again rather than
     * using a captured value.
     */
    private val view get() = weakReference.get()

    /**
     * Does nothing. Lists load only when getAskswerNewList is called.
     */
    override fun start() {

    }

    /**
     * Emits the list for currPage through onCompleteQuestionAns, passing isUpdate through
     * unchanged. For example, asking for page 1 and getting no content yields an error with
     * CONTENT_NULL. Asking for page 3 but getting currPage 2 back yields an empty list rather than
     * page 2's items.
     */
    fun getAskswerNewList(currPage: Int, pagesize: Int, isUpdate: Boolean = false) {
        Observable.create<Any> {
            // The check runs on the io thread before any request, and the return skips the HTTP
            // call.
            if (!AppUtils.isNetworkAvailable()) {
                it.onError(Throwable(Constant.INTERNT_NO_CONNECT));
                return@create
            }
            val httpData = HttpHelper.doGetAskswerNewList(currPage, pagesize)
            val dataTeachSchemeBean = Gson().fromJson(httpData, AsksDetilsBean::class.java)
            if (TextUtils.equals(dataTeachSchemeBean.success, "yes")) {
                // Only an empty first page is an error. An empty later page whose currPage matches
                // is emitted through onNext as an empty list.
                if (currPage == 1 && dataTeachSchemeBean.content.isEmpty()) {
                    it.onError(Throwable(Constant.CONTENT_NULL));
                } else if (currPage == dataTeachSchemeBean.currPage) {
                    it.onNext(dataTeachSchemeBean.content)
                } else {
                    // The server returned a different page than requested: emit an empty list
                    it.onNext(arrayListOf<AsksDetilsBean.Content>())
                }
            } else {
                it.onError(Throwable(dataTeachSchemeBean.errorCode.toString()));
            }
            it.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(o: Any) {
                        // The upstream emits only lists of Content, so the cast holds for every
                        // value that arrives here.
                        view?.onCompleteQuestionAns(o as MutableList<AsksDetilsBean.Content>, isUpdate)

                    }

                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                        // The view gets the throwable's message, which is either a Constant value
                        // or the server's errorCode as text.
                        view?.onCompleteQuestionAnsError(e.message.toString())
                    }
                })
    }


    /**
     * Posts text as a new ask under sysCourseAskItemId. A "yes" reply triggers onCompleteAddAns,
     * and any other reply triggers onCompleteAddAnsError with the errorCode text.
     */
    fun addNetASK(sysCourseAskItemId: String, text: String) {
        Observable.create<Boolean> {
            if (!AppUtils.isNetworkAvailable()) {
                it.onError(Throwable(Constant.INTERNT_NO_CONNECT));
                return@create
            }
            val httpData = HttpHelper.doAddAsk(sysCourseAskItemId, text)
            val dataTeachSchemeBean = Gson().fromJson(httpData, BaseBean::class.java)
            if (TextUtils.equals(dataTeachSchemeBean?.success, "yes")) {
                it.onNext(true)
            } else {
                it.onError(Throwable(dataTeachSchemeBean.errorCode.toString()));
            }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(o: Any) {
                        view?.onCompleteAddAns()

                    }

                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                        view?.onCompleteAddAnsError(e.message.toString())
                    }
                })
    }

    /**
     * Reports the ask/reply update time to the server and notifies listeners via EventBus.
     */
    fun updateTime() {
        Observable.create<Boolean> {
            // Nothing is emitted to the observer, and an exception from this call reaches an
            // onError that ignores it.
            HttpHelper.doUpdateAskOrReplyTime("a")
            // Posted on the io thread after the HTTP call returns, whatever that call's result.
            EventBus.getDefault().post(MessageEvent(Constant.QUESTIONUPDATE))
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(o: Any) {

                    }

                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                    }
                })
    }

}
