/*
 * Shows a paged list of papers filtered by five strings from the fragment arguments, loading pages
 * through PaperRepository.loadPage into PaperAdapter. newInstance stores the filters, onCreate
 * reads them back and builds the adapter, and fastUI then gets the repository and wires refresh,
 * scroll paging and the first load. Every load goes through getList, which shows the spinner,
 * awaits a page, flags the end when fewer than 15 rows arrive and hands the rows to the adapter.
 * Tapping a row opens one of three activities, and an update event reloads every loaded row at
 * once.
 */
package com.dratetia.studentmobilesim.index.paper

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.MessageEvent
import com.dratetia.studentmobilesim.data.bean.PaperBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.showErrorView
import kotlinx.coroutines.launch
import unnamed.BaseFragment
import unnamed.FragmentPagerBinding
import unnamed.PaperRepository

class PagerFragment : BaseFragment<FragmentPagerBinding>(),
    View.OnClickListener {
    private var examTypeCode = ""
    private var ansStateCode = ""
    private var planSourceType = ""
    private var syscourseMenuId = ""
    private var teachSchemeDetailId = ""
    private lateinit var mAdapter: PaperAdapter
    private lateinit var viewModel: PaperRepository
    /**
     * Highest page loaded so far; a refresh resets it to 1, and getList only ever raises it.
     */
    private var currPage = 1
    override fun getLayoutView(): FragmentPagerBinding {
        return FragmentPagerBinding.inflate(layoutInflater)
    }

    /**
     * The parameters shadow the fields, so currPage here is the page being requested, not the
     * highest page loaded.
     */
    private fun getList(
        ansStateCode: String,
        currPage: Int,
        planSourceType: String,
        examTypeCode: String,
        syscourseMenuId: String,
        teachSchemeDetailId: String,
        keyword: String = "",
        pageSize: Int = 15
    ) {
        lifecycleScope.launch(getExceptionHandler()) {
            binding.content.swipeRefresh.isRefreshing = true
            val bean = viewModel.loadPage(
                currPage, pageSize, examTypeCode,
                teachSchemeDetailId, ansStateCode, planSourceType, syscourseMenuId, keyword
            )
            // A page of 12 rows marks the list as ended; a page of 15 leaves scroll paging open.
            setEnd(bean.list.size < 15)
            binding.empty.progress?.visibility = View.GONE
            // The flag is true only for a page 1 request, which covers refresh, the first load and
            // the update reload.
            mAdapter.setData(bean.list, if (currPage == 1) true else false)
            // Only raises the field; a request that throws never reaches this line, so the next
            // scroll asks for the same page again.
            if (currPage > this@PagerFragment.currPage) this@PagerFragment.currPage = currPage
            binding.content.swipeRefresh.isRefreshing = false
        }
    }


    override fun fastUI() {
        // Must be set before getList runs, because the launched coroutine reads viewModel.
        viewModel = ViewModelProvider(this)[PaperRepository::class.java]
        // The adapter is built in onCreate and can already hold rows when the view is rebuilt;
        // those rows are kept instead of being reloaded.
        if (mAdapter.dataList.size == 0) getList(
            ansStateCode,
            currPage,
            planSourceType,
            examTypeCode,
            syscourseMenuId,
            teachSchemeDetailId
        )
        binding.content.swipeRefresh.setOnRefreshListener {
            currPage = 1
            getList(ansStateCode, currPage, planSourceType, examTypeCode, syscourseMenuId, teachSchemeDetailId)
        }
        binding.content.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The spinner serves as the busy flag, since getList turns it on first, so
                // repeated scroll events during a load do not start duplicate requests.
                if (AppUtils.isVisBottom(binding.content.recyclerView) &&
                    !binding.content.swipeRefresh.isRefreshing && !isEnd()
                ) {
                    getList(ansStateCode, currPage + 1, planSourceType, examTypeCode, syscourseMenuId, teachSchemeDetailId)
                }
            }
        })
        if (mAdapter.dataList.size == 0) binding.content.swipeRefresh.isRefreshing = true
        binding.content.swipeRefresh.setColorSchemeResources(R.color.colorAccent)

        binding.content.recyclerView.layoutManager = LinearLayoutManager(context)
        // The top padding is 40 pixels, not dp.
        binding.content.recyclerView.setPadding(0, 40, 0, 0)
        binding.content.recyclerView.adapter = mAdapter
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.click_area -> {
                // Views without a paper tag are ignored.
                val obj = v.getTag(R.id.paper_tag) ?: return
                val bean: PaperBean = obj as PaperBean
                val intent: Intent
                // Any answer state other than empty or "00" opens the web view; unanswered
                // homework opens the work preview, and every other unanswered type opens the exam
                // preview.
                intent = if (bean.ansStateCode != "00" && bean.ansStateCode != "") {
                    Intent(context, PaperWebActivity::class.java)
                } else {
                    if (bean.examTypeCode == "homework") Intent(
                        context,
                        PagerWorkPreviewActivity::class.java
                    ) else Intent(context, PagerExamPreviewActivity::class.java)
                }
                // The tag is cast to Parcelable, so a tag that is not Parcelable throws
                // ClassCastException here.
                intent.putExtra("data", obj as Parcelable?)
                startActivity(intent)
            }
            else -> super.onClick(v)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing key becomes an empty string, and without arguments all five filters stay
        // empty.
        arguments?.let {
            examTypeCode = arguments?.getString("examTypeCode") ?:""
            ansStateCode = arguments?.getString("ansStateCode") ?:""
            planSourceType = arguments?.getString("planSourceType") ?:""
            syscourseMenuId = arguments?.getString("syscourseMenuId") ?:""
            teachSchemeDetailId = arguments?.getString("teachSchemeDetailId") ?:""
        }
            // fastUI reads mAdapter.dataList, so the adapter has to exist before the view is set
            // up.
            mAdapter = PaperAdapter(this)
    }


    /**
     * Codes 100 and 6005 show the error view over the rows already loaded, -444 clears them first
     * so the view sees an empty list, and the spinner stops in every case.
     */
    override fun showError(code: Int, msg: String?) {
        when(code){
            100,6005 ->{
                showErrorView(binding.empty, code, mAdapter.dataList.isEmpty())
            }
            -444 ->{
                mAdapter.clear()
                showErrorView(binding.empty, code, mAdapter.dataList.isEmpty())
            }
            else ->{
                super.showError(code, msg)
            }
        }
        binding.content.swipeRefresh.isRefreshing = false
    }


    companion object {
        /**
         * Only examTypeCode is required; the other filters default to empty, which onCreate treats
         * the same as a missing key.
         */
        fun newInstance(
            examTypeCode: String,
            ansStateCode: String = "",
            planSourceType: String = "",
            syscourseMenuId: String = "",
            teachSchemeDetailId: String = ""
        ): PagerFragment {
            val pagerFragment = PagerFragment()
            val args = Bundle()
            args.putString("examTypeCode", examTypeCode)
            args.putString("ansStateCode", ansStateCode)
            args.putString("planSourceType", planSourceType)
            args.putString("syscourseMenuId", syscourseMenuId)
            args.putString("teachSchemeDetailId", teachSchemeDetailId)
            pagerFragment.arguments = args
            return pagerFragment
        }
    }

    override fun subscribeEventBut(event: MessageEvent) {
        // With currPage 3, this requests page 1 with pageSize 45; currPage stays 3, so the next
        // scroll asks for page 4 with 15 rows.
        if (event.type == Constant.QUESTIONFRAGMENT_UPDATE){
            // Reload every page loaded so far in a single request
            getList(ansStateCode, 1, planSourceType,
                examTypeCode, syscourseMenuId, teachSchemeDetailId,"",pageSize = currPage * 15)
        }
    }
}
