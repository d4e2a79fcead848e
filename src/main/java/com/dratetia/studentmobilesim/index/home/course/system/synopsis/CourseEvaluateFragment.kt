/*
 * Shows a paged list of evaluations for the course held by the hosting synopsis activity, and lets
 * the user add one. fastUI takes the course bean from the activity, wires pull-to-refresh and the
 * list, then starts the first load. getNetData fetches a page inside a lifecycle coroutine and
 * fills the adapter. showError picks an error view by code and stops any spinner. addAskEvaluate
 * submits new feedback, then reloads.
 */
package com.dratetia.studentmobilesim.index.home.course.system.synopsis

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.CourseSystemListBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.DialogUtils
import com.dratetia.studentmobilesim.utils.showErrorView
import kotlinx.coroutines.launch
import unnamed.BaseFragment
import unnamed.CourseRepository
import unnamed.FragmentCourseEvaluateBinding

class CourseEvaluateFragment : BaseFragment<FragmentCourseEvaluateBinding>(), View.OnClickListener {
    override fun fastUI() {
        viewModel = ViewModelProvider(this).get(CourseRepository::class.java)
        mAdapter = EvaluateAdapter()
        // The cast requires this fragment to be hosted by SystemCourseSynopsisActivity, and
        // superBean must be non-null by the time getNetData or addAskEvaluate dereference it.
        sysBean = (activity!! as SystemCourseSynopsisActivity).superBean

        // Pull to refresh reloads from the first page
        binding.listLayout.swipeRefresh.setOnRefreshListener {
            currPage = 1
            getNetData()
        }
        binding.listLayout.swipeRefresh.setColorSchemeResources(R.color.news_refresh_color)
        binding.listLayout.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.listLayout.recyclerView.adapter = mAdapter

        getNetData()
    }

    private lateinit var mAdapter: EvaluateAdapter

    lateinit var viewModel: CourseRepository
    private var currPage = 1
    var sysBean: CourseSystemListBean? = null

    override fun showError(code: Int, message: String?) {
        when (code) {
            // For these codes, the second argument tells showErrorView whether the list has
            // nothing to show.
            100, 6005 -> {
                if (mAdapter.dataList.isEmpty()) {
                    binding.emptyState.showErrorView(code, true)
                } else {
                    binding.emptyState.showErrorView(code, false)
                }
            }
            -444 -> {
                // Drop the shown entries before showing the error view
                mAdapter.clear()
                binding.emptyState.showErrorView(code, mAdapter.dataList.isEmpty())
            }
            else -> {
                super.showError(code, message)
            }
        }
        // This runs for every code, so a failed load or submit never leaves the progress dialog or
        // the refresh spinner running.
        AppUtils.dismissProgressDialog()
        binding.listLayout.swipeRefresh.isRefreshing = false
    }

    override fun getLayoutView(): FragmentCourseEvaluateBinding {
        return FragmentCourseEvaluateBinding.inflate(layoutInflater)
    }

    fun getNetData() {
        lifecycleScope.launch(exceptionHandler) {
            binding.listLayout.swipeRefresh.isRefreshing = true
            // Pages are fetched 15 entries at a time for the course and teaching-scheme ids in
            // sysBean.
            val dataBean = viewModel.fetchAppraisals(
                    currPage, 15,
                    sysBean!!.syscourse_id, sysBean!!.teach_scheme_detail_id
            )
            // For example, currPage 3 with totalPage 3 marks the list as ended.
            setEnd(dataBean.currPage == dataBean.totalPage)
            binding.emptyState.errorLayout.visibility = View.GONE
            // The flag is true only for page 1, which is the page the refresh listener asks for.
            mAdapter.setData(dataBean.list, currPage == 1)
            binding.listLayout.swipeRefresh.isRefreshing = false
        }
    }


    fun addAskEvaluate() {
        binding?.apply {
            // The dialog's onOk callback runs only after the user confirms, receiving the entered
            // text and a flag.
            DialogUtils().showAddEvaluateDialog(rootLayout, activity, object : DialogUtils.DialogClickEvaluate {
                override fun onOk(text: String, boo: Boolean) {
                    lifecycleScope.launch(exceptionHandler) {
                        AppUtils.createProgressDialog(activity, null)
                        viewModel.submitCourseFeedback(
                                sysBean!!.syscourse_id,
                                sysBean!!.teach_scheme_detail_id,
                                boo, text
                        )
                        // getNetData launches its own coroutine and returns at once, so the dialog
                        // is dismissed without waiting for the reload.
                        getNetData()
                        AppUtils.dismissProgressDialog()
                    }
                }
            })
        }
    }
}
