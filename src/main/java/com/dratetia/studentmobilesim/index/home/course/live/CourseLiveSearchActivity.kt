package com.dratetia.studentmobilesim.index.home.course.live

import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.CourseLiveBean
import com.dratetia.studentmobilesim.index.home.course.info.CourseLiveDetailActivity
import com.dratetia.studentmobilesim.index.home.course.info.CourseLivePreviewActivity
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.showErrorView
import kotlinx.coroutines.launch
import unnamed.BaseActivity
import unnamed.CourseRepository
import unnamed.CourseSearchBinding

/**
 * The search of the live courses, opened by the search button of the live courses page: the
 * student's lives whose name holds the keyword, in the live page's rows, 15 a page. A row opens
 * the preview, or the detail of a finished live, as the page's two tabs do.
 */
class CourseLiveSearchActivity : BaseActivity<CourseSearchBinding>(), TextView.OnEditorActionListener {

    private lateinit var viewModel: CourseRepository
    private lateinit var mAdapter: CourseLivePAdapter
    private var currPage = 1
    private var isEnd = false

    override fun getLayoutView(): CourseSearchBinding = CourseSearchBinding.inflate(layoutInflater)

    override fun fastUI() {
        with(binding.toolbar.backButton) {
            setImageResource(R.mipmap.ic_back)
            setOnClickListener(this@CourseLiveSearchActivity)
            visibility = View.VISIBLE
        }
        binding.toolbar.etSearch.hint =
            AppUtils.getInternationalizationString(R.string.tit_search_live, "tit_search_live")
        binding.toolbar.etSearch.setOnEditorActionListener(this)
        viewModel = ViewModelProvider(this).get(CourseRepository::class.java)
        mAdapter = CourseLivePAdapter(this)
        binding.listLayout.recyclerView.adapter = mAdapter
        binding.listLayout.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.listLayout.refreshLayout.setColorSchemeResources(R.color.color_main)
        binding.listLayout.refreshLayout.setOnRefreshListener {
            currPage = 1
            getNetData()
        }
        binding.listLayout.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (AppUtils.isVisBottom(binding.listLayout.recyclerView) &&
                    !binding.listLayout.refreshLayout.isRefreshing && !isEnd
                ) {
                    currPage++
                    getNetData()
                }
            }
        })
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) return false
        currPage = 1
        getNetData()
        return true
    }

    private fun getNetData() {
        lifecycleScope.launch(exceptionHandler) {
            binding.listLayout.refreshLayout.isRefreshing = true
            binding.emptyState.errorLayout.visibility = View.GONE
            val keyword = binding.toolbar.etSearch.text.toString()
            val bean = try {
                viewModel.fetchLivePage(currPage, 15, null, null, null, null, null, null, keyword)
            } catch (e: Exception) {
                if (currPage > 1) currPage--
                throw e
            }
            isEnd = bean.totalPage == currPage
            mAdapter.setData(bean.list, currPage == 1)
            binding.listLayout.refreshLayout.isRefreshing = false
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.header_btn_left -> finish()
            R.id.item_view_id -> {
                val bean = v.getTag(R.id.AppButton) as CourseLiveBean
                bean.liveType = "private"
                // Finished lives open the detail, the others the preview, as on the live page.
                val target = if (TextUtils.equals(bean.courseStageCode, "finish"))
                    CourseLiveDetailActivity::class.java else CourseLivePreviewActivity::class.java
                startActivity(Intent(this, target).putExtra("data", bean))
            }
            else -> super.onClick(v)
        }
    }

    override fun showError(what: Int, error: String?) {
        when (what) {
            100, 6005 -> binding.emptyState.showErrorView(what, mAdapter.dataList.isEmpty())
            -444 -> {
                mAdapter.clear()
                binding.emptyState.showErrorView(what, true)
            }
            else -> super.showError(what, error)
        }
        binding.listLayout.refreshLayout.isRefreshing = false
    }
}
