/*
 * Runs the question-and-answer network calls off the main thread and reports each outcome to a
 * weakly held view. Each public method wraps one blocking HttpHelper call in an Observable.create
 * block. That block first checks connectivity, then parses the JSON reply with Gson. A success
 * field of "yes" becomes onNext, and anything else becomes onError carrying the server errorCode.
 * Work runs on the io scheduler and results arrive on the Android main thread, where an anonymous
 * Observer forwards them to the matching View callback. The methods share no state besides the
 * view reference, so they can be called in any order.
 */
package com.dratetia.studentmobilesim.index.question

import android.text.TextUtils
import com.google.gson.Gson
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseBean
import com.dratetia.studentmobilesim.data.network.HttpHelper
import com.dratetia.studentmobilesim.index.question.QuestionAnswerBean.Content
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

class QuestionAnswer2Presenter(maicv: QuestionAnswer2Contract.View): QuestionAnswer2Contract.Presenter {

    /**
     * Held weakly so a pending request does not keep a destroyed screen alive; once the view is
     * collected, view yields null and the safe calls below skip every callback.
     */
    private val weakReference: WeakReference<QuestionAnswer2Contract.View> = WeakReference(maicv)
    private val view: QuestionAnswer2Contract.View?
        get() = weakReference.get()


    override fun start() {
    }

    //获取提问列表
    fun getQuestionAnswerList(sysCourseAskRoot: String, currPage: Int, pagesize: Int, isUpdate: Boolean = false) {
        // Emits one page of Content; isUpdate plays no part in the request and is only echoed to
        // the view through onCompleteQuestionAns.
        Observable.create(ObservableOnSubscribe<MutableList<Content>> {
            // The connectivity check comes before any HTTP call, and the early return stops the
            // block from requesting or emitting anything after this error.
            if (!AppUtils.isNetworkAvailable()) {
                it.onError(Throwable(Constant.INTERNT_NO_CONNECT))
                return@ObservableOnSubscribe
            }
            val json = HttpHelper.doQuestionAnswerList(sysCourseAskRoot, currPage, pagesize)
            // A null parse result goes to the localized net_fail message below.
            val qs = Gson().fromJson(json, QuestionAnswerBean::class.java)
            if (qs != null) {
                if (TextUtils.equals(qs.success, "yes")) {
                    //如果返回空
                    if (currPage == 1 && qs!!.content.size == 0) {
                        // Only an empty first page counts as no content; an empty later page, e.g.
                        // page 3 with zero items, is emitted as an empty list instead of an error.
                        it.onError(Throwable(Constant.CONTENT_NULL))
                    } else {
                        //判断返回的是否为请求的页
                        if (currPage == qs!!.currPage) {
                            // The server echoes the page it served, and only a match is passed on:
                            // asking for page 3 and getting currPage 2 back delivers the empty
                            // list below instead of page 2's items again.
                            it.onNext(qs.content)
                        } else {
                            it.onNext(arrayListOf())
                        }
                    }
                } else {
                    //服务器异常
                    it.onError(Throwable(qs!!.errorCode.toString()))
                }
            } else {
                it.onError(Throwable(AppUtils.getInternationalizationString(R.string.net_fail, "net_fail")))
            }
            //发布数据完成
            it.onComplete()

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<MutableList<Content>> {
            override fun onNext(list: MutableList<Content>) {
                view?.onCompleteQuestionAns(list, isUpdate)
            }

            override fun onError(e: Throwable) {
                // The message is whatever the Throwable above was built with: the no-connection
                // constant, CONTENT_NULL, the server errorCode as text, or the net_fail string.
                view?.onCompleteQuestionAnsError(e.message)
            }

            // Reached only after a successful onNext, because an RxJava 2 create emitter ignores
            // onComplete once onError has been signalled.
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {

            }

        })

    }

    // 增加提问
    fun addNetASK(sysCourseAskItemId: String, text: String) {
        Observable.create(ObservableOnSubscribe<Boolean> {
            if (!AppUtils.isNetworkAvailable()) {
                it.onError(Throwable(Constant.INTERNT_NO_CONNECT))
                return@ObservableOnSubscribe
            }
            val json = HttpHelper.doAddAsk(sysCourseAskItemId, text)
            val bean = Gson().fromJson(json, BaseBean::class.java)
            // Only the exact string "yes" counts as success; any other value is reported through
            // onError with the errorCode as the message.
            if (TextUtils.equals(bean?.success, "yes")) {
                it.onNext(true)
            } else {
                it.onError(Throwable(bean.errorCode.toString()))
            }


        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Boolean> {
            override fun onNext(boo: Boolean) {
                view?.onCompleteAddAns()
            }

            override fun onError(e: Throwable) {
                view?.onCompleteAddAnsError(e.message)
            }

            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {

            }

        })

    }

    /**
     * On success, emits the askContent that was sent, so onCompleteEditAns receives the submitted
     * text rather than anything parsed from the reply.
     */
    fun editAnswer(sysCourseAskItemId: String, askContent: String) {
        Observable.create(ObservableOnSubscribe<String> {
            if (!AppUtils.isNetworkAvailable()) {
                it.onError(Throwable(Constant.INTERNT_NO_CONNECT))
                return@ObservableOnSubscribe
            }
            val json = HttpHelper.doEditAnswer(sysCourseAskItemId, askContent)
            val bean = Gson().fromJson(json, BaseBean::class.java)
            if (TextUtils.equals(bean?.success, "yes")) {
                it.onNext(askContent)
            } else {
                it.onError(Throwable(bean.errorCode.toString()))
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<String> {
            override fun onNext(str: String) {
                view?.onCompleteEditAns(str)
            }

            override fun onError(e: Throwable) {
                view?.onCompleteEditAnsError(e.message)
            }

            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {

            }

        })
    }

    /**
     * isQuestion is not sent to the server; the observer captures it and passes it unchanged to
     * onCompleteDeleteAns. The id, root and the left and right integers go to doDeleteAnswer as
     * given.
     */
    fun deleteAnswer(sysCourseAskId: String, sysCourseAskRoot: String, sysCourseAskLeft: Int, sysCourseAskRight: Int,
                     isQuestion: Boolean = false) {
        Observable.create(ObservableOnSubscribe<Boolean> {
            obserable ->
            if (!AppUtils.isNetworkAvailable()) {
                obserable.onError(Throwable(Constant.INTERNT_NO_CONNECT))
                return@ObservableOnSubscribe
            }
            val json = HttpHelper.doDeleteAnswer(sysCourseAskId, sysCourseAskRoot, sysCourseAskLeft, sysCourseAskRight)
            val bean = Gson().fromJson(json, BaseBean::class.java)
            if (TextUtils.equals(bean?.success, "yes")) {
                obserable.onNext(true)
            } else {
                obserable.onError(Throwable(bean.errorCode.toString()))
            }
            obserable.onComplete()
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Boolean> {
            override fun onNext(boo: Boolean) {
                view?.onCompleteDeleteAns(isQuestion)
            }

            override fun onError(e: Throwable) {
                view?.onCompleteDeleteAnsError(e.message)
            }

            override fun onComplete() {
                // Runs only after a successful delete, since the emitter drops onComplete after
                // onError; the error path goes only to onCompleteDeleteAnsError.
                AppUtils.dismissProgressDialog()
            }

            override fun onSubscribe(d: Disposable) {

            }

        })
    }

    fun getQuestion(sysCourseAskId: String) {
        Observable.create(ObservableOnSubscribe<Content> {
            obserable ->
            if (!AppUtils.isNetworkAvailable()) {
                obserable.onError(Throwable(Constant.INTERNT_NO_CONNECT))
                return@ObservableOnSubscribe
            }
            val json = HttpHelper.doFindQuestionByAnswer(sysCourseAskId)
            val bean = Gson().fromJson(json, SingleQuestionBean::class.java)
            if (TextUtils.equals(bean?.success, "yes")) {
                obserable.onNext(bean.content)
            } else {
                obserable.onError(Throwable(bean.errorCode.toString()))
            }
            obserable.onComplete()
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Content> {
            override fun onNext(boo: Content) {
                view?.onCompleteQuestion(boo)
            }

            override fun onError(e: Throwable) {
                // The Throwable's message is dropped; the view only learns that the lookup failed.
                view?.onCompleteQuestionError()
            }

            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {

            }

        })
    }

}
