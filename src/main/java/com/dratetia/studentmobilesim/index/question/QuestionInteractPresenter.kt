/*
 * Runs the question screen's network requests on the RxJava io scheduler and delivers their
 * results to the view on the main thread. Each request method wraps one HttpHelper call in
 * Observable.create, checks connectivity first, parses the JSON with Gson, and turns a success
 * flag of "yes" into onNext and anything else into onError. The view is held weakly, so results
 * that arrive after it has been collected are dropped. No state is shared between calls: each call
 * passes its own filter and paging values.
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

/**
 * Presenter bound to a single view at construction; start does nothing, so work begins only when
 * one of the request methods is called.
 */
class QuestionInteractPresenter(qicv:QuestionInteractContract.View) : QuestionInteractContract.Presenter {

    /**
     * A weak reference, so the presenter does not keep the view alive after the screen is gone.
     */
    private val weakReference : WeakReference<QuestionInteractContract.View> = WeakReference(qicv)
    /**
     * The view is read from the weak reference on every access, and every callback below
     * uses this value.
     */
    private val view :QuestionInteractContract.View?
        get() = weakReference.get()

    override fun start() {

    }

    /**
     * 获取教学安排列表
     * */
    fun getTeachScheme(){
        Observable.create<List<TeachSchemeBean.Content>> {
            // With no network, the stream fails with the no-connection constant as its message,
            // and no request is sent.
            if (!AppUtils.isNetworkAvailable()){
                it.onError(Throwable(Constant.INTERNT_NO_CONNECT))
            }else {
                val json = HttpHelper.doTeachSchemeList(null,null)
                // Gson returns null for empty input, which is why the result is null-checked
                // before its flag is read.
                val bean = Gson().fromJson<TeachSchemeBean>(json, TeachSchemeBean::class.java)
                if (bean!=null){
                    // Only the exact string "yes" counts as success, and the whole content list is
                    // emitted as a single item.
                    if (TextUtils.equals(bean.success,"yes")){
                        it.onNext(bean.content)
                    }else{
                        it.onError(Throwable())
                    }
                }else{
                    it.onError(Throwable())
                }
                it.onComplete()
            }
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<TeachSchemeBean.Content>>{
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: List<TeachSchemeBean.Content>) {
                        view?.onCompleteTeachScheme(t)
                    }

                    override fun onError(e: Throwable) {
                        // The error's message is not passed on; the view only learns that the list
                        // failed.
                        view?.onCompleteTeachSchemeError()
                    }

                })
    }

    /**
     * 获取所有问题数据
     * */
    fun getAllQuestionData(selectType:String,keyWord:String,teachSchemeDetailId:String,lessTypeCode:String,currPage:Int,pageSize:Int,isUpdate:Boolean = false){
        Observable.create<List<QuestionAnswerBean.Content>>{
            if (!AppUtils.isNetworkAvailable()){
                it.onError(Throwable(Constant.INTERNT_NO_CONNECT))
            }else {
                val json = HttpHelper.doQuestionList(selectType, keyWord, teachSchemeDetailId, lessTypeCode, currPage, pageSize)
                val bean = Gson().fromJson<QuestionAnswerBean>(json, QuestionAnswerBean::class.java)
                if (bean!=null){
                    if (TextUtils.equals(bean.success,"yes")){
                        // An empty first page is reported through the error path with the
                        // empty-content constant as its message. An empty later page, for example
                        // page 4, still goes out as an ordinary empty list.
                        if (currPage==1&&bean.content.isEmpty()){
                            it.onError(Throwable(Constant.CONTENT_NULL))
                        }else if (currPage==bean.currPage){
                            it.onNext(bean.content)
                        }else{
                            it.onNext(ArrayList())
                        }
                    }else{
                        // The server's error code, as text, becomes the message the view receives.
                        it.onError(Throwable(bean.errorCode.toString()))
                    }
                }else{
                    it.onError(Throwable())
                }
            }
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<QuestionAnswerBean.Content>>{
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: List<QuestionAnswerBean.Content>) {
                        // isUpdate is returned unchanged from the call that started the request,
                        // and it defaults to false.
                        view?.onCompleteQuestionList(t,isUpdate)
                    }

                    override fun onError(e: Throwable) {
                        // A Throwable created without a message, as on a null parse, reaches the
                        // view as the text "null" because of toString on the nullable message.
                        view?.onCompleteQuestionError(e.message.toString(),isUpdate)
                    }

                })
    }

    /**
     * 添加回答
     * */
    fun addAnswer(teachSchemeDetailId : String,text : String){
        Observable.create<Boolean> {
            if (!AppUtils.isNetworkAvailable()){
                it.onError(Throwable(Constant.INTERNT_NO_CONNECT))
            }else {
                // Sends the text under the given teachSchemeDetailId; the response carries only a
                // success flag and an error code.
                val json = HttpHelper.doAddAskFrist(teachSchemeDetailId, text)
                val bean = Gson().fromJson(json, BaseBean::class.java)
                if (TextUtils.equals(bean?.success,"yes")){
                    it.onNext(true)
                }else{
                    it.onError(Throwable(bean.errorCode.toString()))
                }

                it.onComplete()
            }
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Boolean>{
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: Boolean) {
                        // Adding and deleting report through the same view callbacks, so the view
                        // cannot tell which of the two finished.
                        view?.onCompleteAddDeleteAnswer()
                    }

                    override fun onError(e: Throwable) {
                        view?.onCompleteAddDeleteAnswerError(e.message)
                    }

                })
    }

    /**
     * 删除回答
     * */
    fun deleteAnswer(sysCourseAskId : String,sysCourseAskRoot : String,sysCourseAskLeft : Int,sysCourseAskRight : Int){
        Observable.create<Boolean> {
            if (!AppUtils.isNetworkAvailable()){
                it.onError(Throwable(Constant.INTERNT_NO_CONNECT))
            }else {
                // The id, root and left/right values go to the server exactly as given; the
                // presenter does not check them.
                val json = HttpHelper.doDeleteAnswer(sysCourseAskId, sysCourseAskRoot, sysCourseAskLeft, sysCourseAskRight)
                val bean = Gson().fromJson(json, BaseBean::class.java)
                if (TextUtils.equals(bean?.success,"yes")){
                    it.onNext(true)
                }else{
                    it.onError(Throwable(bean.errorCode.toString()))
                }

                it.onComplete()
            }
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Boolean>{
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: Boolean) {
                        view?.onCompleteAddDeleteAnswer()
                    }

                    override fun onError(e: Throwable) {
                        view?.onCompleteAddDeleteAnswerError(e.message)
                    }

                })
    }

    /**
     * 更新提问时间
     * */
    fun updateTime(){
        // The response of this request is never read. The update event is posted from the io
        // thread whatever the server answered, and every observer method below is empty.
        Observable.create<Boolean> {
            HttpHelper.doUpdateAskOrReplyTime("q")
            EventBus.getDefault().post(MessageEvent(Constant.QUESTIONUPDATE))
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Boolean>{
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: Boolean) {

                    }

                    override fun onError(e: Throwable) {

                    }

                })
    }
}
