/*
 * Fetches homework or exam lists for a ContractWork.View in RxJava Observables. Each one runs the
 * HTTP call and Gson parsing on the io scheduler and delivers a result or an error string on the
 * Android main thread. getWorkList loads one 15-row page, and upDate reloads every loaded row at
 * once. The view is held only weakly, so its callbacks are skipped once it has been collected.
 */
package com.dratetia.studentmobilesim.index.home.work

import android.text.TextUtils
import com.google.gson.Gson
import com.dratetia.studentmobilesim.data.network.HttpHelper
import com.dratetia.studentmobilesim.index.home.WorkExamBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

class WorkPresenter(cwv: ContractWork.View) : ContractWork.Presenter {

    private val weakReference: WeakReference<ContractWork.View> = WeakReference(cwv)
    /**
     * Read anew for each callback and null once the view has been garbage collected.
     */
    private val view: ContractWork.View? get() = weakReference.get()

    fun getWorkList(ansStateCode: String, currPage: Int, planSourceType: String, examTypeCode: String, syscourseMenuId: String, teachSchemeDetailId: String) {
        Observable.create<List<WorkExamBean.Content>> {
            // Without a network the request is skipped and the view receives INTERNT_NO_CONNECT.
            if (!AppUtils.isNetworkAvailable()) { it.onError(Throwable(Constant.INTERNT_NO_CONNECT)); return@create }
            // Page size 15 must match the "< 15" end check in WorkFragment.getWorkListNext.
            val s = HttpHelper.doWorkOrExamList("", ansStateCode,15, currPage, planSourceType = planSourceType, examTypeCode = examTypeCode, syscourseMenuId = syscourseMenuId, teachSchemeDetailId = teachSchemeDetailId)
            val bean = Gson().fromJson(s, WorkExamBean::class.java)
            if (TextUtils.equals(bean.success, "yes")) {
                // An empty first page goes to getWorkListError as CONTENT_NULL; empty later pages
                // are ordinary results. If the server answers another page (asking 4, receiving
                // 3), an empty list is emitted so rows from that page are not handed to the view.
                if (currPage == 1 && bean.content.isEmpty()) { it.onError(Throwable(Constant.CONTENT_NULL)) }
                else { if (currPage == bean.currPage) {it.onNext(bean.content)} else { it.onNext(ArrayList())}}
            } else { it.onError(Throwable(if (bean.errorCode == 1) Constant.TOKEN_INVALID else bean.errorCode.toString())) }
            // After onError the emitter ignores this call, so only successful paths complete.
            it.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<WorkExamBean.Content>> {
                    override fun onNext(boo:List<WorkExamBean.Content>) { view?.getWorkListNext(boo) }
                    override fun onError(e: Throwable) { view?.getWorkListError(e.message ?: "") }
                    override fun onComplete() { }
                    override fun onSubscribe(d: Disposable) { }
                })
    }

    //一次重新获取已加载的全部数据，刷新
    fun upDate(ansStateCode: String, currPage: Int, planSourceType: String, examTypeCode: String, syscourseMenuId: String, teachSchemeDetailId: String) {
        Observable.create<WorkExamBean> {
            // Page 1 with size currPage * 15: after 3 pages this asks for 45 rows, all loaded rows
            // in one response.
            val s = HttpHelper.doWorkOrExamList("", ansStateCode, currPage * 15, 1,syscourseMenuId = syscourseMenuId, examTypeCode = examTypeCode, planSourceType = planSourceType, teachSchemeDetailId = teachSchemeDetailId)
            val bean = Gson().fromJson(s, WorkExamBean::class.java)
            // Error code 1 maps to TOKEN_INVALID, which WorkFragment.updateError turns into the
            // logout dialog; any other code is passed as its number.
            if (TextUtils.equals(bean.success, "yes")) { it.onNext(bean)} else { it.onError(Throwable(if (bean.errorCode == 1) Constant.TOKEN_INVALID else bean.errorCode.toString())) }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<WorkExamBean> {
                    override fun onNext(it: WorkExamBean) { view?.updateNext(it) }
                    override fun onError(e: Throwable) {view?.updateError(e.message ?: "")}
                    override fun onComplete() { }
                    override fun onSubscribe(d: Disposable) { }
                })
    }

    override fun start() { }
}
