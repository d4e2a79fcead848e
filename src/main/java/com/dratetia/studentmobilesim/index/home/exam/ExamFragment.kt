/*
 * Shows a paged, pull-to-refresh list of exams filtered by the five values given to getInstance,
 * and loads it through ExamPresenter. fastUI requests page 1 only when the adapter is empty, then
 * asks for the next page each time the list is scrolled to the bottom. The presenter reports back
 * through getWorkListNext or getWorkListError, which update the adapter, currPage and isEnd. A
 * QUESTIONFRAGMENT_UPDATE event reloads every page shown so far, and the result comes back through
 * updateNext or updateError.
 */
package com.dratetia.studentmobilesim.index.home.exam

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
 *  功能：考试
 */
class ExamFragment : BaseFragment(), View.OnClickListener, ExamContrect.View {
    /**
     * The presenter keeps only a weak reference to this fragment, so its callbacks are dropped
     * once the fragment is gone.
     */
    override var presenter: ExamPresenter = ExamPresenter(this)
    companion object {
        // The filters are written straight into fields rather than into arguments, so they survive
        // recreation only through onSaveInstanceState and onViewStateRestored.
        fun getInstance(
                examTypeCode: String,
                ansStateCode: String = "",
                planSourceType: String = "",
                syscourseMenuId: String = "",
                teachSchemeDetailId: String = ""): ExamFragment {
            val fragment = ExamFragment()
            fragment.examTypeCode = examTypeCode
            fragment.ansStateCode = ansStateCode
            fragment.planSourceType = planSourceType
            fragment.syscourseMenuId = syscourseMenuId
            fragment.teachSchemeDetailId = teachSchemeDetailId
            return fragment
        }
    }

    /**
     * This is the last page requested, starting at 1. Scrolling raises it, a pull-to-refresh
     * resets it, and a failed load lowers it again.
     */
    private var currPage: Int = 1
    private lateinit var mAdapter: ExamAdapter
    private var ansStateCode = ""        //状态
    private var planSourceType = ""      //作业考试筛选入口类型
    private var examTypeCode = ""        //考试类型
    private var syscourseMenuId = ""    //班级id
    private var teachSchemeDetailId = "" //考试作业计划id

    /**
     * mAdapter is lateinit and is created in onCreate, so this must run after onCreate.
     */
    override fun fastUI() {
        // Loading only when the adapter is empty means a rebuilt view that still has its adapter
        // does not fetch page 1 again.
        if (mAdapter.dataList.size==0){
            presenter.getExamList(ansStateCode,currPage,planSourceType, examTypeCode,syscourseMenuId,teachSchemeDetailId)
        }
        rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).setOnRefreshListener {
            // A pull-to-refresh starts again from page 1, and the adapter receives true for
            // currPage == 1.
            currPage = 1
            presenter.getExamList(ansStateCode,currPage,planSourceType, examTypeCode,syscourseMenuId,teachSchemeDetailId)
        }
        rootView.findViewById<RecyclerView>(R.id.rv_list).addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // load the next page once the list is scrolled to the bottom
                if (AppUtils.isVisBottom(rootView.findViewById(R.id.rv_list))) {
                    // While a refresh is showing, a request is already in progress, so further
                    // scroll events do not start a second one.
                    if (!rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).isRefreshing){
                        if (!isEnd){
                            // Turning the spinner on before the request marks the load as busy, so
                            // the check above blocks repeats until the reply arrives.
                            rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).isRefreshing = true
                            currPage++
                            presenter.getExamList(ansStateCode, currPage,planSourceType, examTypeCode,syscourseMenuId,teachSchemeDetailId)
                        }
                    }
                }
            }
        })

        // The spinner is shown for the first load started above.
        if (mAdapter.dataList.size == 0) {
            rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).isRefreshing = true
        }
        rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).setColorSchemeResources(R.color.main_blue39)
        rootView.findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The top padding is given in pixels.
        rootView.findViewById<RecyclerView>(R.id.rv_list).setPadding(0,40,0,0)
        rootView.findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // activity!! throws if the fragment is not attached when it is created.
        mAdapter = ExamAdapter(activity!!)
    }

    /**
     * These keys must match the ones read in onViewStateRestored.
     */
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
        if(savedInstanceState == null) return
        examTypeCode = savedInstanceState.getString("examTypeCode") ?: ""
        ansStateCode = savedInstanceState.getString("ansStateCode") ?: ""
        planSourceType = savedInstanceState.getString("planSourceType")?:""
        syscourseMenuId = savedInstanceState.getString("syscourseMenuId")?:""
        teachSchemeDetailId = savedInstanceState.getString("teachSchemeDetailId")?:""
    }
    /**
     * BACKGROUND runs this off the main thread. That works because upDate does its own threading
     * and delivers its results on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun Event(messageEvent: MessageEvent) {
        if (messageEvent.type == Constant.QUESTIONFRAGMENT_UPDATE) {
            // currPage is passed so that upDate can reload all currPage * 15 items that are loaded
            // so far.
            presenter.upDate(ansStateCode,currPage,planSourceType, examTypeCode,syscourseMenuId,teachSchemeDetailId)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun getWorkListNext(list: List<WorkExamBean.Content>) {
        // The page size is 15, matching the presenter's request. A full page of 15 means more may
        // follow, while 7 items, or the empty list sent for a mismatched page, ends paging.
        isEnd = list.size < 15
        mAdapter.setData(list, currPage == 1)
        onDataComplete()
    }

    override fun getWorkListError(e: String) {
        // Clearing isEnd lets a later scroll retry the request.
        isEnd = false
        // If page 3 fails, currPage drops back to 2, so the next scroll asks for page 3 again.
        // Page 1 is never lowered.
        if (currPage > 1) currPage--
        onDataError(e, mAdapter!!.isNull())
    }

    /**
     * Only TOKEN_INVALID is handled. Any other error code leaves the list as it is, with no
     * message.
     */
    override fun updateError(e: String) {
        when (e) {
            Constant.TOKEN_INVALID -> {
                val activity = context
                if (activity != null) {
                    val invalidContent = TextView(activity)
                    invalidContent.setTextColor(ContextCompat.getColor(activity, R.color.main_blake66))
                    invalidContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    invalidContent.text = AppUtils.getInternationalizationString(R.string.lab_access_is_invalid, "lab_access_is_invalid")
                    DialogUtils().showOneDialog(activity, AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"), invalidContent, object : DialogUtils.DialogClick {
                        override fun onbtn1() {
                            // The first button closes the hosting activity and then logs the user
                            // out. The other two buttons do nothing.
                            getActivity()?.finish()
                            BaseApplication.getInstance().logout()
                        }

                        override fun onCancel() {

                        }

                        override fun onbtn2() {

                        }
                    })

                }
            }
        }
    }

    /**
     * This receives the combined reload from upDate, covering all pages up to currPage.
     */
    override fun updateNext(it: List<WorkExamBean.Content>) {
        mAdapter.upDate(it)
    }
    override fun getLayoutId(): Int {
        return R.layout.part_pullrefresh_recyclerview_nodata
    }
}
