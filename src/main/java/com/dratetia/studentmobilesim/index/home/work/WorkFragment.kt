/*
 * Shows a paged, pull-to-refresh list of homework or exam items filtered by five string
 * parameters, and hands every fetch to WorkPresenter. WorkPresenter answers through
 * getWorkListNext/getWorkListError for page loads and updateNext/updateError for full reloads.
 * getInstance sets the parameters on the new instance, and the instance-state bundle carries them
 * across recreation. currPage is shared state: pull-down resets it to 1, load-more raises it, a
 * failed load lowers it, and the EventBus reload uses it to size its request. fastUI reads
 * mAdapter, which exists only after onCreate has run.
 */
package com.dratetia.studentmobilesim.index.home.work

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseApplication
import com.dratetia.studentmobilesim.basex.BaseFragment
import com.dratetia.studentmobilesim.custom.MessageEvent
import com.dratetia.studentmobilesim.index.home.WorkExamBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.DialogUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 类介绍：   作业\考试 (参数：进行中或已结束、考试类型、分组)
 */
class WorkFragment: BaseFragment(), View.OnClickListener, ContractWork.View {
    /**
     * Created once in onCreate, so rows survive while the view is destroyed and rebuilt.
     */
    private lateinit var mAdapter: WorkAdapter
    override var presenter: WorkPresenter = WorkPresenter(this)
    /**
     * 1-based page of the last requested load; getWorkListNext compares it with 1 to decide how
     * setData treats the rows.
     */
    private var currPage = 1

    //参数
    private var ansStateCode = ""
    private var planSourceType = ""
    private var examTypeCode = ""
    private var syscourseMenuId = ""
    private var teachSchemeDetailId = ""

    companion object {
        /**
         * Each omitted filter defaults to an empty string, which is sent to the request as is.
         */
        fun getInstance(examTypeCode: String, ansStateCode: String = "", planSourceType: String = "",
                        syscourseMenuId: String = "", teachSchemeDetailId: String = "" ): WorkFragment {
            return WorkFragment().apply {
                this.examTypeCode = examTypeCode
                this.ansStateCode = ansStateCode
                this.planSourceType = planSourceType
                this.syscourseMenuId = syscourseMenuId
                this.teachSchemeDetailId = teachSchemeDetailId
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.part_pullrefresh_recyclerview_nodata
    }

    override fun fastUI() {
        // Resetting to page 1 before the request makes getWorkListNext pass true to setData and
        // makes getWorkListError skip the page rollback.
        rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).setOnRefreshListener { currPage = 1; presenter.getWorkList(ansStateCode, currPage,syscourseMenuId = syscourseMenuId, examTypeCode = examTypeCode, planSourceType = planSourceType, teachSchemeDetailId = teachSchemeDetailId) } //下拉动作
        rootView.findViewById<RecyclerView>(R.id.rv_list).addOnScrollListener(object : RecyclerView.OnScrollListener() { //上拉加载
            //RecyclerView滑动的时候触发的事件
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // isVisBottom decides when the list has reached its end.
                if (AppUtils.isVisBottom(rootView.findViewById<RecyclerView>(R.id.rv_list))) {  // 当滚动到底部的时候
                    // Loads more only when no request is in flight (indicator off) and the last
                    // page was full (isEnd false), so repeated scroll events don't request the
                    // same page twice.
                    if (!rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).isRefreshing && !this@WorkFragment.isEnd) {
                        rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).isRefreshing = true
                        // For example, page 2 becomes 3 before the request; getWorkListError takes
                        // it back to 2 if the load fails.
                        currPage++
                        presenter.getWorkList(ansStateCode, currPage,syscourseMenuId = syscourseMenuId, examTypeCode = examTypeCode, planSourceType = planSourceType, teachSchemeDetailId = teachSchemeDetailId)
                    }
                }
            }
        })
        rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).setColorSchemeResources(R.color.main_blue39)
        rootView.findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // Padding values are raw pixels, not dp.
        rootView.findViewById<RecyclerView>(R.id.rv_list).setPadding(0, 40, 0, 0)
        rootView.findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter
        // Fetches only when the adapter is empty; a rebuilt view whose adapter still holds rows
        // shows them without a new request.
        if (mAdapter.dataList.size == 0) {
            rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).isRefreshing = true
            presenter.getWorkList(ansStateCode, currPage,syscourseMenuId = syscourseMenuId, examTypeCode = examTypeCode, planSourceType = planSourceType, teachSchemeDetailId = teachSchemeDetailId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so events reach the fragment for its whole
        // lifetime, even while its view is gone.
        EventBus.getDefault().register(this)
        mAdapter = WorkAdapter(activity!!)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("examTypeCode", examTypeCode)
        outState.putString("ansStateCode", ansStateCode)
        outState.putString("planSourceType", planSourceType)
        outState.putString("syscourseMenuId", syscourseMenuId)
        outState.putString("teachSchemeDetailId", teachSchemeDetailId)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // No bundle means a fresh start, so the values from getInstance stay; missing keys fall
        // back to the same empty defaults.
        if (null == savedInstanceState) {return}
        examTypeCode = savedInstanceState.getString("examTypeCode") ?: ""
        ansStateCode = savedInstanceState.getString("ansStateCode") ?: ""
        planSourceType = savedInstanceState.getString("planSourceType") ?: ""
        syscourseMenuId = savedInstanceState.getString("syscourseMenuId") ?: ""
        teachSchemeDetailId = savedInstanceState.getString("teachSchemeDetailId") ?: ""
    }

    //收到更新消息，刷新
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun Event(messageEvent: MessageEvent) {
        // Runs on an EventBus background thread; upDate does its own thread switching, so the view
        // callbacks still arrive on the main thread.
        if (messageEvent.type == Constant.QUESTIONFRAGMENT_UPDATE) {
            // Passing currPage lets upDate reload every page shown so far in one request.
            presenter.upDate(ansStateCode,currPage,syscourseMenuId = syscourseMenuId, examTypeCode = examTypeCode, planSourceType = planSourceType, teachSchemeDetailId = teachSchemeDetailId)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun getWorkListNext(list: List<WorkExamBean.Content>) {
        // 15 is the page size the presenter requests: 9 rows set isEnd and stop load-more, while
        // exactly 15 leave it false even if nothing follows, so the next load may bring an empty
        // page.
        this.isEnd = list.size < 15
        mAdapter.setData(list, currPage == 1)
        onDataComplete()
    }

    override fun getWorkListError(e: String) {
        // Clearing isEnd lets the next scroll to the bottom retry, and stepping back one page
        // makes that retry request the same page again.
        this.isEnd = false
        if (currPage > 1) currPage--
        onDataError(e, mAdapter.isNull())
    }

    //登录失效时提示，并退出登录
    override fun updateError(e: String) {
        // Only an expired login shows the dialog; any other reload error is ignored here.
        if (e == Constant.TOKEN_INVALID) {
            // No context means the fragment is detached, so no dialog is shown.
            val activity = context ?: return
            val view = TextView(activity).apply {
                setTextColor(ContextCompat.getColor(activity, R.color.main_blake66))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                text = AppUtils.getInternationalizationString(R.string.lab_access_is_invalid,"lab_access_is_invalid")
            }
            DialogUtils().showOneDialog(activity, AppUtils.getInternationalizationString(R.string.lab_tip,"lab_tip"), view, object: DialogUtils.DialogClick {
                // The single button closes the hosting activity before logging out.
                override fun onbtn1() {
                    //相关操作:关闭前页，关闭Home,返回登录
                    this@WorkFragment.activity?.finish()
                    BaseApplication.getInstance().logout()
                }
                override fun onCancel() { }
                override fun onbtn2() { }
            })
        }
    }

    override fun updateNext(it: WorkExamBean?) {
        // Replaces the whole list, since upDate's response covers pages 1 to currPage.
        mAdapter.setData(it!!.content, true)
        mAdapter.notifyDataSetChanged()
    }
}
