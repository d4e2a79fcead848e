/*
 * Shows a paged, pull-to-refresh list of papers filtered by five string codes from the fragment
 * arguments, and opens a preview or web screen when an item's button is tapped. onCreate reads the
 * arguments and builds the adapter. fastUI then gets the view model, wires refresh and
 * scroll-to-bottom loading, and starts the first load if the adapter is empty. Every load goes
 * through getList, which runs in the lifecycle scope, fetches one page from the view model and
 * hands it to the adapter. currPage tracks the highest page appended so far, and an update event
 * reloads that many pages' worth of rows in one request.
 */
package com.dratetia.studentmobilesim.index.home.paper

import M3.FragmentPagerBinding
import N3.PaperViewModel

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dratetia.studentmobilesim.basex.BaseFragment
import com.dratetia.studentmobilesim.data.bean.MessageEvent
import com.dratetia.studentmobilesim.data.bean.PaperBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.showErrorView

import kotlinx.coroutines.launch

class PagerFragment : BaseFragment<FragmentPagerBinding>(), View.OnClickListener {
    private var examTypeCode = ""//考试类型
    private var ansStateCode = ""//完成状态
    private var planSourceType = ""//发布来源
    private var syscourseMenuId = ""//研修id
    private var teachSchemeDetailId = ""//教学计划id
    /**
     * Last page merged into the list; the refresh listener resets it to 1, and getList raises it
     * only after a later page arrives.
     */
    private var currPage = 1
    private lateinit var viewModel: PaperViewModel
    //适配器
    private lateinit var mAdapter: PaperAdapter

    companion object {
        /**
         * Optional filters default to empty strings, and each value is stored under the key that
         * onCreate reads back.
         */
        fun newInstance(examTypeCode: String, ansStateCode: String = "",planSourceType:String="",syscourseMenuId:String="",teachSchemeDetailId:String=""): PagerFragment {
            val args = Bundle()
            args.putString("examTypeCode", examTypeCode)
            args.putString("ansStateCode", ansStateCode)
            args.putString("planSourceType", planSourceType)
            args.putString("syscourseMenuId", syscourseMenuId)
            args.putString("teachSchemeDetailId",  teachSchemeDetailId)
            val fragment = PagerFragment()
            fragment.arguments = args
            return fragment
        }
    }
    override fun onClick(v: View) {
        when (v.id) {
            // The tapped item's PaperBean is expected as the view tag under R.id.tag; a view with
            // no tag does nothing.
            R.id.btn -> v.getTag(R.id.tag)?.apply {
                val data = v.getTag(R.id.tag) as PaperBean
                val intent = when {
                    // A state code of "00" or empty opens a preview, with homework and every other
                    // exam type using different screens; any other state code opens the web
                    // screen.
                    data.ansStateCode == "00"||data.ansStateCode=="" -> when (examTypeCode) {
                        "homework" -> {
                            Intent(context, PagerWorkPreviewActivity::class.java)
                        }
                        else -> {
                            Intent(context, PagerExamPreviewActivity::class.java)
                        }
                    }
                    else -> Intent(context, PaperWebActivity::class.java)
                }
                // The bean goes in as a Parcelable extra under "data" for the target activity to
                // read back.
                intent.putExtra("data", v.getTag(R.id.tag) as Parcelable)
                startActivity(intent)
            }
            else -> super.onClick(v)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to empty strings, so getList always receives non-null
        // filters.
        examTypeCode = arguments?.getString("examTypeCode") ?: ""
        ansStateCode = arguments?.getString("ansStateCode") ?: ""
        planSourceType= arguments?.getString("planSourceType") ?: ""
        syscourseMenuId= arguments?.getString("syscourseMenuId") ?: ""
        teachSchemeDetailId= arguments?.getString("teachSchemeDetailId") ?: ""
        // The adapter is built here rather than in fastUI, so its data outlives a recreated view.
        mAdapter = PaperAdapter(this)
    }

    override fun fastUI() {
        viewModel = ViewModelProvider(this).get(PaperViewModel::class.java)
        // Only an empty adapter triggers the first load, so a recreated view keeps the items
        // already shown.
        if (mAdapter.getDataList().size == 0)
            getList(
                ansStateCode = ansStateCode,
                currPage = currPage,
                planSourceType = planSourceType,
                examTypeCode = examTypeCode,
                syscourseMenuId = syscourseMenuId,
                teachSchemeDetailId = teachSchemeDetailId
            )
        //刷新列表
        binding.listLayout.swipeRefresh.setOnRefreshListener {
            // Refresh restarts at page 1, the only page for which getList passes true to setData.
            currPage = 1
            getList(ansStateCode,  currPage, planSourceType, examTypeCode, syscourseMenuId, teachSchemeDetailId)
        }
        //列表滚动
        binding.listLayout.rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The next page is requested only at the bottom, with no refresh running and isEnd
                // false; currPage is bumped only when that page arrives.
                if (AppUtils.isVisBottom(binding.listLayout.rvList) && !binding.listLayout.swipeRefresh.isRefreshing && !isEnd) {
                    getList(ansStateCode,  currPage + 1, planSourceType, examTypeCode, syscourseMenuId, teachSchemeDetailId)
                }
            }
        })
        if (mAdapter.getDataList().size == 0)
            binding.listLayout.swipeRefresh.isRefreshing = true
        binding.listLayout.swipeRefresh.setColorSchemeResources(R.color.blue_3d60df);
        binding.listLayout.rvList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.listLayout.rvList.setPadding(0,40,0,0)
        binding.listLayout.rvList.adapter = mAdapter
    }

    private fun getList(
        ansStateCode: String,
        currPage: Int,
        planSourceType: String,
        examTypeCode: String,
        syscourseMenuId :String,
        teachSchemeDetailId :String,
        keyword: String = "",
        pageSize: Int = 15
    ) {
        // The request runs in lifecycleScope, so it stops with the fragment's lifecycle;
        // exceptions go to getExceptionHandler.
        lifecycleScope.launch(getExceptionHandler()) {
            binding.listLayout.swipeRefresh.isRefreshing = true
            val list = viewModel.loadPage(currPage, pageSize, examTypeCode, teachSchemeDetailId, ansStateCode, planSourceType, syscourseMenuId, keyword)
            // A page shorter than 15 rows marks the end; for example, 9 rows stops further scroll
            // loads.
            isEnd = list.list.size < 15
            binding.incNodata.nodataLayout.visibility = View.GONE
            mAdapter.setData(list.list, if (currPage == 1) true else false)
            // A page-1 load leaves currPage alone, so after a refresh it keeps the 1 set by the
            // listener, and after an event reload it keeps the old count.
            if (currPage > 1) this@PagerFragment.currPage = currPage
            binding.listLayout.swipeRefresh.isRefreshing = false
        }
    }

    /**
     * Every branch, the default included, ends by stopping the refresh spinner.
     */
    override fun showError(code: Int, msg: String?) {
        when (code) {
            -444 -> {
                // For -444 the adapter is cleared first, so showErrorView is always told the list
                // is empty.
                mAdapter.clear()
                showErrorView(binding.incNodata, code, mAdapter.dataList.isEmpty())
            }
            6005, 100 -> {
                showErrorView(binding.incNodata, code, mAdapter.dataList.isEmpty())
            }
            else -> super.showError(code, msg)
        }
        binding.listLayout.swipeRefresh.isRefreshing = false
    }

    override fun getLayoutView(): FragmentPagerBinding {
        return FragmentPagerBinding.inflate(layoutInflater)
    }
    override fun subscribeEventBut(messageEvent: MessageEvent) {
        //重新加载当前已加载的全部数据
        if (messageEvent.type == Constant.QUESTIONFRAGMENT_UPDATE) {
            // Fetches page 1 with size currPage*15; for example, three loaded pages reload as 45
            // rows in one request that replaces the list, with currPage unchanged.
            getList(ansStateCode,  1, planSourceType, examTypeCode, syscourseMenuId, teachSchemeDetailId ,"",currPage*15)
        }
    }
}
