/*
 * Shows a pull-to-refresh list of questions for the course detail held by the host activity.
 * Loading goes through the presenter in pages of 15, and results come back through the contract
 * callbacks into the adapter. Adding a question opens an input dialog. After a successful add, and
 * whenever a QUESTION_INTERACT_DATA_UPDATE event arrives on EventBus, the list reloads. The
 * fragment registers on EventBus in onCreate and unregisters in onDestroy, so events are only
 * delivered in between.
 */
package com.dratetia.studentmobilesim.index.home.course.sys.synopsis

import android.app.Dialog
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseFragment
import com.dratetia.studentmobilesim.custom.MessageEvent
import com.dratetia.studentmobilesim.index.home.course.SysCourseBean
import com.dratetia.studentmobilesim.index.question.QuestionAnswerBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.DialogUtils

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CourseAskFragment : BaseFragment(), View.OnClickListener, CourseQuestionInteractContract.View {

    private lateinit var mAdapter: QuestionAdapter
    private var sysBean: SysCourseBean.Content? = null
    override var presenter = CourseQuestionInteractPresenter(this)

    override fun fastUI() {
        mAdapter = QuestionAdapter(this)
        // The cast throws if the host is not SystemCourseSynopsisActivity; when superBean is null,
        // no request or refresh listener is set up.
        val superBean = (activity as SystemCourseSynopsisActivity).superBean
        sysBean = superBean
        if (superBean != null) {
            rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).setOnRefreshListener {
                // Pull-to-refresh always restarts from the first page.
                currPage = 1
                presenter.getAllQuestionData(superBean.teachSchemeDetailId, currPage, 15)
            }
            presenter.getAllQuestionData(superBean.teachSchemeDetailId, currPage, 15)
        }
        // The spinner is shown only when a load was actually started above.
        rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).isRefreshing = superBean != null
        rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).setColorSchemeResources(R.color.main_blue39)
        rootView.findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rootView.findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.part_pullrefresh_recyclerview_nodata
    }

    /**
     * Starts at 1 and is reset only by refresh in this code.
     */
    var currPage = 1
    fun addAsk() {
        DialogUtils().showEditInputAnswerDialog(rootView, activity, null, AppUtils.getInternationalizationString(R.string.tit_questions, "tit_questions"), object : DialogUtils.DialogClickEditText {
            override fun onOk(dialog: Dialog, inputText: String) {
                AppUtils.showProgressDialog(activity, null, false)
                // With no course detail, an empty id is sent.
                presenter.addAnswer(sysBean?.teachSchemeDetailId ?: "", inputText)
                dialog.dismiss()
            }
        })
    }

    override fun onCompleteQuestionList(dataList: List<QuestionAnswerBean.Content>, isUpdate: Boolean) {
        // A page shorter than 15 marks the end, e.g. 9 rows gives isEnd true.
        isEnd = dataList.size < 15
        mAdapter.setData(isUpdate, dataList)
        onDataComplete()
    }

    override fun onCompleteQuestionError(e: String?, isUpdate: Boolean) {
        // Passes whether the adapter currently holds no data along with the error text.
        onDataError(e, mAdapter.isNull())
    }

    override fun onCompleteAddDeleteAnswer() {
        rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).isRefreshing = true
        // The requested size scales with currPage, e.g. currPage 3 asks for 45 rows, and the
        // trailing true marks the call as an update.
        sysBean?.let { presenter.getAllQuestionData(it.teachSchemeDetailId, currPage, currPage * 15, true) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: MessageEvent) {
        when (messageEvent.type) {
            Constant.QUESTION_INTERACT_DATA_UPDATE -> {
                rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).isRefreshing = true
                sysBean?.let { presenter.getAllQuestionData(it.teachSchemeDetailId, currPage, 15, true) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here lets Event receive posts for the whole fragment lifetime.
        EventBus.getDefault().register(this) // 注册
    }

    override fun onDestroy() {
        super.onDestroy()
        // The check avoids unregistering a subscriber that is not registered.
        if (EventBus.getDefault().isRegistered(this)) // 解绑
            EventBus.getDefault().unregister(this)
    }
}
