/*
 * Loads the first page of homework papers and of exam papers for superBean's
 * teach_scheme_detail_id, and shows both in one list through CourseWorkChildAdapter. fastUI must
 * run first, because it sets viewModel, superBean and mAdapter, which getWorkList uses.
 * Pull-to-refresh and a QUESTIONFRAGMENT_UPDATE event both call getWorkList again, which replaces
 * the adapter's data as a whole. showError handles the codes -444, 100 and 6005 itself and passes
 * any other code to BaseFragment.
 */
package com.dratetia.studentmobilesim.index.home.course.system.synopsis

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.CourseSystemListBean
import com.dratetia.studentmobilesim.data.bean.MessageEvent
import com.dratetia.studentmobilesim.data.bean.TagItemBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.showErrorView
import kotlinx.coroutines.launch
import unnamed.BaseFragment
import unnamed.FragmentCourseWorkBinding
import unnamed.PaperRepository

class CourseWorkChildFragment : BaseFragment<FragmentCourseWorkBinding>(), View.OnClickListener {

    private lateinit var viewModel: PaperRepository
    private lateinit var mAdapter: CourseWorkChildAdapter
    private lateinit var superBean: CourseSystemListBean

    override fun getLayoutView(): FragmentCourseWorkBinding {
        return FragmentCourseWorkBinding.inflate(layoutInflater)
    }

    override fun fastUI() {
        viewModel = ViewModelProvider(this).get(PaperRepository::class.java)
        // The host must be SystemCourseSynopsisActivity; with any other activity, this cast
        // throws.
        superBean = (requireActivity() as SystemCourseSynopsisActivity).superBean
        // The adapter gets the activity because onClick starts activities from it and reads its
        // superBean.
        mAdapter = CourseWorkChildAdapter(requireActivity() as SystemCourseSynopsisActivity)
        //列表刷新
        binding.listLayout.swipeRefresh.setOnRefreshListener { getWorkList() }
        binding.listLayout.swipeRefresh.setColorSchemeResources(R.color.color77b997)
        binding.listLayout.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.listLayout.recyclerView.adapter = mAdapter
        getWorkList()
    }

    //获取作业列表
    private fun getWorkList() {
        // Both requests run one after the other in one coroutine. An exception goes to
        // getExceptionHandler() and skips the isRefreshing reset at the end of this block.
        lifecycleScope.launch(getExceptionHandler()) {
            binding.listLayout.swipeRefresh.isRefreshing = true
            // Each request asks for page 1 with 6 items. "homework" is added first, so work rows
            // always come before exam rows.
            val work = viewModel.getPaperPage(1, 6, "homework", superBean.teach_scheme_detail_id)
            val test = viewModel.getPaperPage(1, 6, "exam", superBean.teach_scheme_detail_id)
            val dataList = arrayListOf<Any>()
            work?.let {
                if (!it.list.isNullOrEmpty()) {
                    // A non-empty section becomes a code-100 title, its papers, and a code-200
                    // "show more" row when totalPage exceeds pageSize. For example, totalPage 9
                    // with pageSize 6 adds the row, while 6 with 6 does not. A null or empty
                    // result adds nothing.
                    dataList.add(
                        TagItemBean(
                            AppUtils.getInternationalizationString(R.string.tit_work, "tit_work"),
                            100
                        )
                    )
                    dataList.addAll(it.list)
                    if (it.totalPage > work.pageSize) {
                        dataList.add(
                            TagItemBean(
                                AppUtils.getInternationalizationString(R.string.lab_show_more, "lab_show_more"), 200
                            )
                        )
                    }
                }
            }
            test?.let {
                if (!it.list.isNullOrEmpty()) {
                    dataList.add(
                        TagItemBean(
                            AppUtils.getInternationalizationString(
                                R.string.tit_test_and_evaluate,
                                "tit_test_and_evaluate"
                            ), 100
                        )
                    )
                    dataList.addAll(it.list)
                    if (it.totalPage > it.pageSize) {
                        dataList.add(
                            TagItemBean(
                                AppUtils.getInternationalizationString(R.string.lab_show_more, "lab_show_more"), 200
                            )
                        )
                    }
                }
            }
            // When both sections are empty, the rows already shown are cleared before the
            // empty view is shown.
            if (dataList.isEmpty()) {
                mAdapter.clear()
                // Uses -444, the same code that showError handles by clearing the list.
                binding.emptyState.showErrorView(-444, mAdapter.dataList.isEmpty())
            } else {
                // Hides an empty view left over from an earlier empty or failed load.
                binding.emptyState.container.visibility = View.GONE
                mAdapter.setData(dataList)
            }
            binding.listLayout.swipeRefresh.isRefreshing = false
        }
    }

    /**
     * Every branch ends by stopping the refresh spinner, including codes passed to super.
     */
    override fun showError(errorCode: Int, errorMsg: String?) {
        when (errorCode) {
            -444 -> {
                mAdapter.clear()
                binding.emptyState.showErrorView(errorCode, mAdapter.dataList.isEmpty())
            }
            // Unlike -444, these codes keep any rows already shown, so the isEmpty flag can be
            // false here.
            100, 6005 -> {
                binding.emptyState.showErrorView(errorCode, mAdapter.dataList.isEmpty())
            }
            else -> {
                super.showError(errorCode, errorMsg)
            }
        }
        binding.listLayout.swipeRefresh.isRefreshing = false
    }

    override fun subscribeEventBut(event: MessageEvent) {
        when (event.type) {
            Constant.QUESTIONFRAGMENT_UPDATE -> {
                // Reloads both sections from page 1, replacing all rows.
                getWorkList()
            }
            Constant.NETCONNEND -> {

            }
        }
    }
}
