/*
 * Runs the network calls for a course question screen: fetching one page of questions, deleting a
 * reply and adding a reply. Each method builds an RxJava Observable that checks connectivity,
 * calls HttpHelper synchronously on the io scheduler and parses the JSON with Gson. It then emits
 * a result or an error whose message is a Constant code or the server errorCode, and observes on
 * the main thread. The view is held only weakly, so results that arrive after it is collected are
 * dropped.
 */
package com.dratetia.studentmobilesim.index.home.course.sys.synopsis

import android.text.TextUtils
import com.google.gson.Gson
import com.dratetia.studentmobilesim.basex.BaseBean
import com.dratetia.studentmobilesim.data.network.HttpHelper
import com.dratetia.studentmobilesim.index.question.QuestionAnswerBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

class CourseQuestionInteractPresenter : CourseQuestionInteractContract.Presenter {

    /**
     * While a request is in flight the view can still be garbage-collected; view then yields null
     * and each view?. callback does nothing.
     */
    private val weakReference: WeakReference<CourseQuestionInteractContract.View>?
    private val view: CourseQuestionInteractContract.View?
        get() = weakReference?.get()
    override fun start() {}

    constructor(cqicv: CourseQuestionInteractContract.View) {
        weakReference = WeakReference<CourseQuestionInteractContract.View>(cqicv)
    }

    /**
     * 获取问题列表
     */
    fun getAllQuestionData(teachSchemeDetailId: String, currPage: Int, pageSize: Int, isUpdate: Boolean = false) {
        Observable.create(ObservableOnSubscribe<List<QuestionAnswerBean.Content>> { obserable ->
            if (!AppUtils.isNetworkAvailable()) {
                // Offline, the stream errors with INTERNT_NO_CONNECT and returns before any
                // request is made.
                obserable.onError(Throwable(Constant.INTERNT_NO_CONNECT))
                return@ObservableOnSubscribe
            }
            // Only the scheme detail id and paging vary; the other arguments are fixed at "all"
            // and empty strings.
            val jsonData = HttpHelper.doQuestionList("all", "", teachSchemeDetailId, "", currPage, pageSize)
            val questionListCommonBean = Gson().fromJson<QuestionAnswerBean>(jsonData, QuestionAnswerBean::class.java)
            if (questionListCommonBean != null) {
                if (TextUtils.equals(questionListCommonBean?.success, "yes")) { //请求成功
                    // An empty first page is reported through onCompleteQuestionError with
                    // CONTENT_NULL. An empty later page, e.g. currPage=3, is still emitted through
                    // onNext as an empty list.
                    if (currPage == 1 && questionListCommonBean?.content?.isEmpty() == true) //空
                        obserable.onError(Throwable(Constant.CONTENT_NULL))
                    else
                        obserable.onNext(questionListCommonBean?.content!!)
                } else {//请求失败
                    // On a non-"yes" reply the error message is the server errorCode turned into a
                    // string.
                    obserable.onError(Throwable(questionListCommonBean.errorCode.toString()))
                }
            } else
                obserable.onError(Throwable())
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<List<QuestionAnswerBean.Content>> {
                override fun onComplete() {}
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(resultList: List<QuestionAnswerBean.Content>) {
                    // isUpdate is passed back unchanged on both the success and error paths, so
                    // the view gets the same flag it asked with.
                    view?.onCompleteQuestionList(resultList, isUpdate)
                }

                override fun onError(e: Throwable) {
                    view?.onCompleteQuestionError(e?.message, isUpdate)
                }
            })

    }

    /**
     * 删除问题回复
     */
    fun deleteAnswer(sysCourseAskId: String, sysCourseAskRoot: String, sysCourseAskLeft: Int, sysCourseAskRight: Int) {
        Observable.create(ObservableOnSubscribe<Boolean> { obserable ->
            if (!AppUtils.isNetworkAvailable()) {
                obserable.onError(Throwable(Constant.INTERNT_NO_CONNECT))
                return@ObservableOnSubscribe
            }
            val jsonData = HttpHelper.doDeleteAnswer(sysCourseAskId, sysCourseAskRoot, sysCourseAskLeft, sysCourseAskRight)
            val commonBean = Gson().fromJson<BaseBean>(jsonData, BaseBean::class.java)
            // A "yes" reply emits true and then completes.
            if (TextUtils.equals(commonBean?.success, "yes")) { //请求成功
                obserable.onNext(true)
            } else {//请求失败
                obserable.onError(Throwable(commonBean.errorCode.toString()))
            }
            // After onError the emitter is already disposed, so this call has no effect. After
            // onNext it reaches onComplete, which dismisses the progress dialog.
            obserable.onComplete()
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                // The dialog is dismissed both here and in onError, so it closes however the
                // stream ends, including the offline path.
                override fun onComplete() {
                    AppUtils.dismissProgressDialog()
                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(resultList: Boolean) {
                    // Add and delete share this single view callback.
                    view?.onCompleteAddDeleteAnswer()
                }

                override fun onError(e: Throwable) {
                    // No view method is called on failure, so the view receives no error message
                    // for a failed delete.
                    AppUtils.dismissProgressDialog()
                }
            })

    }


    /**
     * 新增问题回复
     */
    fun addAnswer(teachSchemeDetailId: String, text: String) {
        // Follows the same flow as deleteAnswer, but posts the new reply text for the given scheme
        // detail id.
        Observable.create(ObservableOnSubscribe<Boolean> { obserable ->
            if (!AppUtils.isNetworkAvailable()) {
                obserable.onError(Throwable(Constant.INTERNT_NO_CONNECT))
                return@ObservableOnSubscribe
            }
            val jsonData = HttpHelper.doAddAskFrist(teachSchemeDetailId, text)
            val commonBean = Gson().fromJson<BaseBean>(jsonData, BaseBean::class.java)
            if (TextUtils.equals(commonBean?.success, "yes")) { //请求成功
                obserable.onNext(true)
            } else {//请求失败
                obserable.onError(Throwable(commonBean.errorCode.toString()))
            }
            obserable.onComplete()
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onComplete() {
                    AppUtils.dismissProgressDialog()
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(resultList: Boolean) {
                    view?.onCompleteAddDeleteAnswer()
                }

                override fun onError(e: Throwable) {
                    // As with delete, a failed add only closes the dialog and passes no error to
                    // the view.
                    AppUtils.dismissProgressDialog()
                }
            })

    }
}
