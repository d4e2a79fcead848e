/*
 * Fetches exam lists for ExamFragment on the io scheduler with HttpHelper, parses the JSON with
 * Gson, and delivers the result on the main thread. getExamList loads one 15-item page. upDate
 * reloads everything loaded so far as a single larger page 1. Both turn a failed reply into a
 * message string: TOKEN_INVALID for errorCode 1, otherwise the numeric code as text. Callbacks are
 * skipped silently when the view has already been released.
 */
package com.dratetia.studentmobilesim.index.home.exam

import android.text.TextUtils
import com.google.gson.Gson
import com.dratetia.studentmobilesim.data.network.HttpHelper
import com.dratetia.studentmobilesim.index.home.WorkExamBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

class ExamPresenter(ecv:ExamContrect.View):ExamContrect.Presenter {

    /**
     * A weak reference keeps a pending request from holding the fragment in memory.
     */
    private val weakReference:WeakReference<ExamContrect.View> = WeakReference(ecv)
    private val view:ExamContrect.View?
        get() = weakReference.get()
    override fun start() {

    }

    fun getExamList(ansStateCode: String, currPage:Int,planSourceType:String,examTypeCode:String,syscourseMenuId:String,teachSchemeDetailId:String) {
        Observable.create(object : ObservableOnSubscribe<List<WorkExamBean.Content>> {
            override fun subscribe(e: ObservableEmitter<List<WorkExamBean.Content>>) {
                var examList = ArrayList<WorkExamBean.Content>()

                // When there is no network, the request is never sent and the view gets
                // INTERNT_NO_CONNECT.
                if (!AppUtils.isNetworkAvailable()){
                    e.onError(Throwable(Constant.INTERNT_NO_CONNECT))
                    return
                }
                // The page size of 15 must stay equal to the size < 15 test in the fragment's
                // getWorkListNext.
                val response = HttpHelper.doWorkOrExamList("",ansStateCode, 15, currPage,planSourceType,examTypeCode, syscourseMenuId, teachSchemeDetailId)
                val workExamBean = Gson().fromJson(response, WorkExamBean::class.java)
                if (TextUtils.equals(workExamBean.success, "yes")) {
                    // An empty first page is reported as CONTENT_NULL, an error. An empty later
                    // page is delivered as a list, so the fragment sets isEnd.
                    if (currPage == 1 && workExamBean.content.isEmpty()) {
                        e.onError(Throwable(Constant.CONTENT_NULL))
                    } else {
                        // a page other than the requested one yields an empty list
                        if (currPage == workExamBean.currPage) {
                            e.onNext(workExamBean.content)
                        } else {
                            e.onNext(examList)
                        }
                    }
                } else {
                    // For example, errorCode 1 becomes TOKEN_INVALID and errorCode 5 becomes "5".
                    e.onError(Throwable(if (workExamBean.errorCode == 1) Constant.TOKEN_INVALID else workExamBean.errorCode.toString()))
                }
                // After onError, the emitter ignores this call, so the observer sees either an
                // error or a completion, never both.
                e.onComplete()
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<WorkExamBean.Content>> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(e: List<WorkExamBean.Content>) {
                        view?.getWorkListNext(e)
                    }

                    override fun onError(e: Throwable) {
                        // A Throwable with no message reaches the view as an empty string.
                        view?.getWorkListError(e.message?:"")
                    }

                    override fun onComplete() {
                    }
                })
    }

    /**
     * With currPage 3, this requests 45 items as page 1. There is no network check here, and
     * Observable.create passes any exception thrown by the request or the parsing to onError.
     */
    fun upDate(ansStateCode: String, currPage:Int,planSourceType:String,examTypeCode:String,syscourseMenuId:String,teachSchemeDetailId:String) {
        Observable
                .create<List<WorkExamBean.Content>> { e ->
                    // reload every page loaded so far as a single page
                    val contents = HttpHelper.doWorkOrExamList("",ansStateCode, currPage * 15, 1,planSourceType,examTypeCode, syscourseMenuId, teachSchemeDetailId)
                    val bean = Gson().fromJson(contents, WorkExamBean::class.java)
                    if (TextUtils.equals(bean.success, "yes")) {
                        // Unlike getExamList, an empty result is passed on as an ordinary list and
                        // is not treated as an error.
                        e.onNext(bean.content)
                    } else {
                        e.onError(Throwable(if (bean.errorCode == 1) Constant.TOKEN_INVALID else bean.errorCode.toString()))
                    }
                    e.onComplete()
                }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<WorkExamBean.Content>> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: List<WorkExamBean.Content>) {
                        view?.updateNext(t)
                    }

                    override fun onError(e: Throwable) {
                        // Error strings go to updateError, which acts only on TOKEN_INVALID.
                        view?.updateError(e.message?:"")
                    }

                    override fun onComplete() {
                    }
                })
    }
}
