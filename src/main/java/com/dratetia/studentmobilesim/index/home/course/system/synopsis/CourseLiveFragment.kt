/*
 * Shows the live sessions of one teaching-scheme detail in a pull-to-refresh list, using the
 * superBean and courseState copied from the host SystemCourseSynopsisActivity in fastUI. The
 * refresh gesture, the scroll listener and event-bus updates all call getNetData, which fetches
 * the sessions from CourseRepository and replaces the adapter contents. Tapping a tagged session
 * opens a detail or a preview screen depending on its stage.
 */
package com.dratetia.studentmobilesim.index.home.course.system.synopsis

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.CourseLiveBean
import com.dratetia.studentmobilesim.data.bean.CourseSystemListBean
import com.dratetia.studentmobilesim.data.bean.MessageEvent
import com.dratetia.studentmobilesim.index.home.course.info.CourseLiveDetailActivity
import com.dratetia.studentmobilesim.index.home.course.info.CourseLivePreviewActivity
import com.dratetia.studentmobilesim.index.home.course.live.CourseLivePAdapter
import com.dratetia.studentmobilesim.utils.AppCompatActivityExtKt
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import kotlinx.coroutines.launch
import unnamed.BaseFragment
import unnamed.CourseLiveBinding
import unnamed.CourseRepository

/**
 * 直播
 */
class CourseLiveFragment : BaseFragment<CourseLiveBinding>(), View.OnClickListener {
    private lateinit var mAdapter: CourseLivePAdapter
    private var currPage = 1
    private lateinit var viewModel: CourseRepository
    private lateinit var superBean: CourseSystemListBean
    /**
     * Copied from the host in fastUI; when it equals "end", QUESTIONFRAGMENT_UPDATE events no
     * longer reload the list.
     */
    var courseState = ""

    /**
     * Runs on the fragment's lifecycleScope with failures routed to exceptionHandler; a successful
     * load replaces the whole list (setData with true) rather than appending.
     */
    private fun getNetData() {
        lifecycleScope.launch(exceptionHandler) {
            binding.listContainer.refreshLayout.isRefreshing = true
            val result = viewModel.fetchSysCourseLives(
                superBean.teach_scheme_detail_id,
                null
            )

            // Called after each successful load; the scroll listener only requests more while
            // isEnd() is false.
            setEnd(true)
            binding.emptyState.errorLayout.visibility = View.GONE
            mAdapter.setData(result, true)
            binding.listContainer.refreshLayout.isRefreshing = false
        }
    }

    override fun fastUI() {
        viewModel = ViewModelProvider(this).get(CourseRepository::class.java)
        // Both casts assume the fragment sits inside SystemCourseSynopsisActivity; any other host
        // throws ClassCastException here.
        superBean =
            (activity as SystemCourseSynopsisActivity).superBean
        courseState = (activity as SystemCourseSynopsisActivity).courseState
        mAdapter = CourseLivePAdapter(this)
        binding.listContainer.refreshLayout.setOnRefreshListener {
            currPage = 1
            getNetData()
        }
        binding.listContainer.refreshLayout.setColorSchemeResources(R.color.colorLoading);
        binding.listContainer.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.listContainer.recyclerView.adapter = mAdapter
        binding.listContainer.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (AppUtils.isVisBottom(binding.listContainer.recyclerView)) {
                    // isRefreshing stays true while a request runs, so scroll events during a load
                    // start no duplicate request.
                    if (!binding.listContainer.refreshLayout.isRefreshing) if (!isEnd()) {
                        currPage++
                        getNetData()
                    }
                }
            }
        })
        getNetData()
    }

    override fun getLayoutView(): CourseLiveBinding {
        return CourseLiveBinding.inflate(layoutInflater)
    }

    override fun onClick(v: android.view.View) {
        // Only views tagged with a CourseLiveBean under R.id.AppButton are handled here; every
        // other click goes to the base class.
        if (v.getTag(R.id.AppButton) is CourseLiveBean) {
            val data = v.getTag(R.id.AppButton) as CourseLiveBean
            // The bean is changed before it goes into the Intent, so the opened screen receives
            // liveType "private".
            data.liveType = "private"
            // Only a courseStageCode of "finish" opens the detail screen; any other value, null
            // included, opens the preview.
            if (TextUtils.equals(data.courseStageCode, "finish")) {
                val toLiveDetail =
                    Intent(v.context, CourseLiveDetailActivity::class.java)
                toLiveDetail.putExtra("data", data)
                startActivity(toLiveDetail)
            } else {
                val toLiveDetail =
                    Intent(v.context, CourseLivePreviewActivity::class.java)
                toLiveDetail.putExtra("data", data)
                startActivity(toLiveDetail)
            }
        } else {
            super.onClick(v)
        }
    }

    override fun showError(state: Int, msg: String?) {
        // -444 clears the rows first, so showErrorView always gets true for the empty flag; 100
        // and 6005 keep the current rows.
        when (state) {
            -444 -> {
                mAdapter.clear()
                AppCompatActivityExtKt.showErrorView(
                    binding.emptyState,
                    state,
                    mAdapter.dataList.isEmpty()
                )
            }

            100, 6005 ->
                AppCompatActivityExtKt.showErrorView(
                    binding.emptyState,
                    state,
                    mAdapter.dataList.isEmpty()
                )

            else -> super.showError(state, msg)
        }
        // Runs after every branch, including ones handed to super, so the spinner stops whatever
        // the state.
        binding.listContainer.refreshLayout.isRefreshing = false
    }

    override fun subscribeEventBut(ev: MessageEvent) {
        when (ev.type) {
            Constant.QUESTIONFRAGMENT_UPDATE -> {
                if (courseState == "end") {
                    return
                }
                getNetData()
            }

            Constant.NETCONNEND -> {
            }
        }
    }

}
