/*
 * Shows a paged list of course evaluations in a pull-to-refresh list and lets the user submit a
 * new evaluation for the course held by the host activity. Each network call is an Observable
 * whose subscribe body runs on the IO scheduler, parses the JSON reply with Gson and emits either
 * a result or an error whose message is a key; observers run on the main thread. Every
 * subscription goes into one CompositeDisposable that onDestroy clears. Submitting follows a fixed
 * order: checkEnableEvaluate asks the server whether evaluation is allowed, and only on success
 * does addAskEvaluate open the entry dialog, post the answers, reload the list and broadcast an
 * update event.
 */
package com.dratetia.studentmobilesim.index.home.course.sys.synopsis

import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseApplication
import com.dratetia.studentmobilesim.basex.BaseBean
import com.dratetia.studentmobilesim.basex.BaseFragment
import com.dratetia.studentmobilesim.custom.MessageEvent
import com.dratetia.studentmobilesim.data.network.HttpHelper
import com.dratetia.studentmobilesim.index.home.course.SysCourseBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.DialogUtils

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

class CourseEvaluateFragment : BaseFragment(), View.OnClickListener {

    /**
     * Page number sent to the server. Page 1 has special meaning: an empty first page is reported
     * as CONTENT_NULL, and the adapter replaces its data instead of appending.
     */
    private var currPage = 1 // 当前页面号
    private lateinit var mAdapter: EvaluateAdapter
    /**
     * Course identity used by every request. Each request dereferences it with !!, so no request
     * may run before fastUI has set it.
     */
    var sysBean: SysCourseBean.Content? = null
    /**
     * Holds the subscriptions of all three request types, so that onDestroy can cancel any that
     * are still in flight. clear() disposes them and leaves the container reusable.
     */
    private val disposables = CompositeDisposable()

    override fun getLayoutId(): Int {
        return R.layout.part_pullrefresh_recyclerview_nodata
    }

    override fun onDestroy() {
        // Clearing before super.onDestroy stops pending results from reaching mAdapter or rootView
        // once the fragment is being torn down.
        disposables.clear()
        super.onDestroy()
    }

    /**
     * The order matters: mAdapter is lateinit and is used by the getNetData callbacks, so it is
     * created before the RecyclerView gets it and before the first request starts.
     */
    override fun fastUI() {

        mAdapter = EvaluateAdapter()
        // The non-null cast requires the host to be SystemCourseSynopsisActivity. Any other host,
        // or no host at all, throws here before any request starts.
        sysBean = (activity as SystemCourseSynopsisActivity)?.superBean

        // 设置下拉刷新监听
        rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Going back to page 1 makes the result replace the list rather than append to it,
                // since setData receives currPage == 1.
                currPage = 1
                getNetData()
            }
        })

        // 先显示刷新动画，并做首次刷新
        rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).isRefreshing = true

        // 加载动画颜色
        rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).setColorSchemeResources(R.color.main_blue39)

        // 设置布局管理器
        rootView.findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // 设置适配器
        rootView.findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter

        // First load, with the refresh spinner already switched on above so the user sees progress
        // while it runs.
        getNetData()
    }

    /**
     * Loads page currPage. The possible outcomes are onNext with the page's items, or an error
     * whose message is INTERNT_NO_CONNECT, CONTENT_NULL, the server's errorCode as text, or the
     * net_fail string when the response is null.
     */
    fun getNetData() {

        Observable.create(object : ObservableOnSubscribe<List<AssessmentBean.Content>> {
            @Throws(Exception::class)
            override fun subscribe(it: ObservableEmitter<List<AssessmentBean.Content>>) {

                if (!AppUtils.isNetworkAvailable()) {
                    it.onError(Throwable(Constant.INTERNT_NO_CONNECT))
                    return
                }

                // Both the page number and the page size ("15") are passed as strings.
                var list = HttpHelper.doAllAppraise(sysBean!!.syscourseId, sysBean!!.teachSchemeDetailId, currPage.toString(), "15")
                if (list != null) {
                    // This inner list shadows the raw response string above and holds the parsed
                    // bean.
                    var list = Gson().fromJson(list, AssessmentBean::class.java)

                    if (TextUtils.equals("yes", list?.success)) {   // 成功 yes

                        // Example: page 1 with zero items raises CONTENT_NULL, which lets the
                        // error handler treat the list as empty. Page 2 with zero items emits an
                        // empty list, which the adapter appends with no visible change.
                        if (currPage == 1 && list.content.isEmpty()) {
                            it.onError(Throwable(Constant.CONTENT_NULL))
                        }
                        else {
                            it.onNext(list.content)
                        }
                    }
                    else { // 失败
                        // The error code travels as the Throwable message, so observers can match
                        // it as a string.
                        it.onError(Throwable(list.errorCode.toString()))
                    }
                }
                else {
                    it.onError(Throwable(getString(R.string.net_fail)))
                }

                // When an error was emitted above, RxJava's emitter ignores this call. It only
                // completes the stream after a successful onNext.
                it.onComplete()
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<AssessmentBean.Content>> {

                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onError(e: Throwable) {
                        // The second argument reports whether nothing is on screen. For example, a
                        // failed refresh over existing items passes false.
                        onDataError(e.message, mAdapter.dataList.isEmpty())
                    }

                    override fun onNext(list: List<AssessmentBean.Content>) {

                        // true on page 1 replaces the data, and any other page appends to it.
                        mAdapter.setData(list, currPage == 1)
                        onDataComplete()
                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * 提交评论前的校验
     */
    fun checkEnableEvaluate() {

        // Shows a blocking progress dialog. Both the onError path and the onNext path below
        // dismiss it.
        AppUtils.showProgressDialog(activity, null, true)

        Observable.create(object : ObservableOnSubscribe<Boolean>{
            override fun subscribe(obserable: ObservableEmitter<Boolean>) {

                if (!AppUtils.isNetworkAvailable()) {
                    obserable.onError(Throwable(Constant.INTERNT_NO_CONNECT))
                    return
                }

                var check = HttpHelper.doEnableAppraise(sysBean!!.syscourseId, sysBean!!.teachSchemeDetailId)
                var list = Gson().fromJson(check, BaseBean::class.java)

                if (TextUtils.equals("yes", list?.success)) {

                    // Evaluation is allowed only when content is exactly the string "true". Any
                    // other value, null included, becomes EVALUATEINCOMPLETE.
                    if (TextUtils.equals("true", list?.content ?: null)) {
                        obserable.onNext(true)
                    }
                    else {
                        obserable.onError(Throwable(Constant.EVALUATEINCOMPLETE))
                    }
                }
                else {
                    // A server-side failure carries errorCode as the message, so TOKEN_INVALID can
                    // be recognised below.
                    obserable.onError(Throwable(list.errorCode.toString()))
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Boolean> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onError(e: Throwable) {

                        AppUtils.dismissProgressDialog()

                        // Matches the message against the known keys. Any unmatched message, such
                        // as another server code, falls through to the generic net_fail toast.
                        when(e.message) {
                            Constant.INTERNT_NO_CONNECT -> AppUtils.showToast(AppUtils.getInternationalizationString(R.string.net_unopened, "net_unopened"))
                            Constant.TOKEN_INVALID -> { // 令牌失效

                                // The dialog needs a Context. If the fragment is detached, nothing
                                // is shown.
                                if (context == null) return

                                // Builds the dialog body in code: 14sp text in main_blake66 that
                                // says access is no longer valid.
                                var view = TextView(context)
                                view.setTextColor(ContextCompat.getColor(context!!, R.color.main_blake66))
                                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
                                view.text = AppUtils.getInternationalizationString(R.string.lab_access_is_invalid, "lab_access_is_invalid")

                                DialogUtils().showOneDialog(context, AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"), view,
                                        object : DialogUtils.DialogClick{
                                            override fun onCancel() {

                                            }

                                            // The single button closes the host activity and then
                                            // logs the user out through the application instance.
                                            override fun onbtn1() {
                                                activity?.finish()
                                                BaseApplication.getInstance().logout()
                                            }

                                            override fun onbtn2() {

                                            }
                                        })
                            }
                            Constant.EVALUATEINCOMPLETE -> AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_course_incomplete, "lab_course_incomplete"))
                            else -> {
                                AppUtils.showToast(AppUtils.getInternationalizationString(R.string.net_fail, "net_fail"))
                            }
                        }
                    }

                    override fun onNext(list: Boolean) {

                        AppUtils.dismissProgressDialog()
                        // Reached only when the server allowed evaluation, so the entry dialog
                        // never opens otherwise.
                        addAskEvaluate()
                    }
                })
    }

    // 填写评论前的问答对话框
    fun addAskEvaluate() {

        // The dialog returns the entered text, which must be a JSON array string, and a boolean
        // flag that is passed straight to the server.
        DialogUtils().showAddEvaluateDialog(rootView, activity, object : DialogUtils.DialogClickEvaluate {

            override fun onOk(text: String, boo: Boolean) {

                AppUtils.showProgressDialog(activity, null, true)

                Observable.create(object : ObservableOnSubscribe<Boolean> {
                    override fun subscribe(obserable: ObservableEmitter<Boolean>) {

                        if (!AppUtils.isNetworkAvailable()) {
                            obserable.onError(Throwable(Constant.INTERNT_NO_CONNECT))
                            return
                        }

                        // Parsing happens inside subscribe. If text is not a JSON array, the
                        // thrown exception is routed by Observable.create to onError and ends in
                        // the generic net_fail toast.
                        var check = HttpHelper.doAddAppraise(sysBean!!.syscourseId, boo, sysBean!!.teachSchemeDetailId, JsonParser.parseString(text).asJsonArray)
                        var list = Gson().fromJson(check, BaseBean::class.java)

                        if (TextUtils.equals("yes", list?.success)) {

                            obserable.onNext(true)
                        }
                        else {
                            obserable.onError(Throwable(list.errorCode.toString()))
                        }

                        // On success this follows onNext and triggers onComplete, which dismisses
                        // the progress dialog. After an error it is ignored.
                        obserable.onComplete()
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Observer<Boolean> {
                            // Dismissal happens here on success, because onNext does not dismiss
                            // the dialog itself.
                            override fun onComplete() {
                                AppUtils.dismissProgressDialog()
                            }

                            override fun onSubscribe(d: Disposable) {
                                disposables.add(d)
                            }

                            override fun onError(e: Throwable) {

                                // Error handling matches the handler in checkEnableEvaluate: no
                                // network, expired token with a forced logout dialog, or a generic
                                // failure toast.
                                AppUtils.dismissProgressDialog()

                                when(e.message) {
                                    Constant.INTERNT_NO_CONNECT -> AppUtils.showToast(AppUtils.getInternationalizationString(R.string.net_unopened, "net_unopened"))
                                    Constant.TOKEN_INVALID -> { // 令牌失效

                                        // Without a Context the token dialog cannot be built, so
                                        // it is skipped.
                                        if (context == null) return

                                        var view = TextView(context)
                                        view.setTextColor(ContextCompat.getColor(context!!, R.color.main_blake66))
                                        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
                                        view.text = AppUtils.getInternationalizationString(R.string.lab_access_is_invalid, "lab_access_is_invalid")

                                        DialogUtils().showOneDialog(context, AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"), view,
                                                object : DialogUtils.DialogClick{
                                                    override fun onCancel() {

                                                    }

                                                    // Same logout sequence as the eligibility check:
                                                    // finish the activity, then log out.
                                                    override fun onbtn1() {
                                                        activity?.finish()
                                                        BaseApplication.getInstance().logout()
                                                    }

                                                    override fun onbtn2() {

                                                    }
                                                })
                                    }
                                    Constant.EVALUATEINCOMPLETE -> AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_course_incomplete, "lab_course_incomplete"))
                                    else -> {
                                        AppUtils.showToast(AppUtils.getInternationalizationString(R.string.net_fail, "net_fail"))
                                    }
                                }
                            }

                            override fun onNext(list: Boolean) {

                                // After a successful submit, the spinner is shown and the list is
                                // fetched again so the new evaluation can appear.
                                rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).isRefreshing = true
                                getNetData()
                                // Broadcasts a string-keyed MessageEvent on the default EventBus,
                                // so subscribers elsewhere can refresh data for this course.
                                EventBus.getDefault().post(MessageEvent("SystemCourseSynopsisUpdate"))
                            }
                        })

            }
        })
    }
}
