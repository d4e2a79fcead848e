/*
 * Shows a paged, searchable list of papers, filtered by answer state and by an exam type taken
 * from the launching intent, and opens a tapped paper in a preview or web screen. The search
 * button, the keyboard search action, a state tab and a scroll to the bottom each set currPage and
 * then call getList. getList cancels any running load and fetches one page with the current
 * filters and search text. The isEnd and refreshing flags gate the scroll loader, and showError
 * steps currPage back when a next-page load fails.
 */
package com.dratetia.studentmobilesim.index.paper

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.PaperBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.showErrorView
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.ActivityPaperSearchBinding
import unnamed.BaseActivity
import unnamed.PaperRepository

class PaperSearchActivity : BaseActivity<ActivityPaperSearchBinding>(), TextView.OnEditorActionListener {

    /**
     * Set from the last reply: fewer than 15 rows means no more pages. For example, 15 rows keeps
     * paging on, while 9 rows stops further scroll loads.
     */
    private var isEnd = false
    private lateinit var mAdapter: PaperAdapter
    /**
     * True only while a scroll-started next-page load runs. It is cleared after a successful load
     * or in showError.
     */
    private var refreshing = false
    private var listJob: Job? = null
    private lateinit var viewModel: PaperRepository

    private var currPage = 1             // 页索引
    private val pageSize = 15            // 每页大小

    /**
     * "" for the all tab; the other tabs set the codes chosen in the state listener below.
     */
    private var ansStateCode: String = ""           // 答题状态
    /**
     * "" when the extra is missing. The value "homework" sends unanswered papers to the work
     * preview instead of the exam preview.
     */
    private var examTypeCode: String = ""


    /**
     * Loads page currPage with the current filters and the search box text. Callers set currPage
     * first.
     */
    private fun getList() {
        // A newer search or filter cancels an older load, so its late reply can't replace the list.
        listJob?.cancel()
        // Launched with exceptionHandler, so a failed load skips the lines after loadPage and
        // leaves the spinner and flags to showError.
        listJob = lifecycleScope.launch(exceptionHandler) {
            binding.swipeRefresh.isRefreshing = true
            // 拉取数据
            val pageData = viewModel.loadPage(
                currPage,
                pageSize,
                examTypeCode,
                "",
                ansStateCode,
                "",
                "",
                binding.toolbar.edtSearch.text.toString()
            )

            // 判断是否到结尾了
            isEnd = pageData.list.size < 15

            binding.emptyState.errorLayout.visibility = View.GONE

            // The second argument is true only for page 1, telling the adapter whether this is a
            // fresh first page.
            mAdapter.setData(pageData.list, currPage == 1)

            binding.swipeRefresh.isRefreshing = false
            refreshing = false
        }
    }


    override fun fastUI() {
        // 初始化viewModel
        viewModel = ViewModelProvider(this).get(PaperRepository::class.java)

        // 取出参数
        examTypeCode = intent.getStringExtra("examTypeCode") ?: ""

        // These clicks go to onClick. ibAdd gets the search icon below and starts a new search.
        binding.toolbar.ibBack.setOnClickListener(this)
        binding.toolbar.ibAdd.setOnClickListener(this)
        binding.toolbar.ibClear.setOnClickListener(this)
        binding.toolbar.edtSearch.setOnEditorActionListener(this)
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 是否到底部，设置分页
                if (AppUtils.isVisBottom(binding.recyclerView)) {
                    // onScrolled fires repeatedly while the list sits at the bottom. This guard
                    // lets only one page increment happen until that load finishes or fails.
                    if (!refreshing && !isEnd) {
                        refreshing = true
                        currPage++
                        getList()
                    }
                }
            }
        })

        // 初始化适配器
        mAdapter = PaperAdapter(this)

        // 状态切换列表
        binding.stateGroup.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.tab_all -> {
                    ansStateCode = ""
                }
                R.id.tab_answer_no -> {
                    ansStateCode = "1"
                }
                R.id.tab_answering -> {
                    ansStateCode = "00"
                }
                R.id.tab_complete -> {
                    ansStateCode = "01"
                }
                R.id.tab_readed -> {
                    ansStateCode = "03"
                }
            }
            // Any tab change restarts at page 1. isEnd is recomputed when that page arrives.
            currPage = 1
            getList()
        }

        // 输入框数据变化监听器
        binding.toolbar.edtSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // The clear button is shown only while the search box has text.
                if (p0!!.isNotEmpty()) {
                    binding.toolbar.ibClear.visibility = View.VISIBLE
                } else {
                    binding.toolbar.ibClear.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        })

        // 设置初始图标
        binding.toolbar.ibBack.setImageResource(R.drawable.ic_left)
        binding.toolbar.ibBack.visibility = View.VISIBLE
        binding.toolbar.ibAdd.setImageResource(R.drawable.search)
        binding.toolbar.ibAdd.visibility = View.VISIBLE


        // 刷新控件配色，并禁用下拉刷新
        binding.swipeRefresh.setColorSchemeResources(R.color.colorAccent)
        // Pull-to-refresh is off. swipeRefresh only shows the spinner that getList toggles.
        binding.swipeRefresh.isEnabled = false
        // Leaves 40 px above the first list item.
        binding.recyclerView.setPadding(0, 40, 0, 0)
        binding.recyclerView.layoutManager = LinearLayoutManager(baseContext)
        // The first load uses no state filter and an empty search text.
        getList()
        binding.recyclerView.adapter = mAdapter
    }

    override fun getLayoutView(): ActivityPaperSearchBinding {
        return ActivityPaperSearchBinding.inflate(layoutInflater)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // A new search always restarts at page 1.
            R.id.ib_add -> {
                // 重头搜索
                currPage = 1

                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Hides the keyboard before loading so the results are visible.
                if (imm.isActive) {
                    imm.hideSoftInputFromWindow(
                        binding.toolbar.edtSearch
                            .applicationWindowToken, 0
                    )
                }

                getList()
            }
            R.id.ib_clear -> {
                // 清空
                binding.toolbar.edtSearch.setText("")
            }
            // List rows report here. The paper comes from the view's paper_tag tag, and a view
            // without one is ignored.
            R.id.click_area -> {
                // 列表点击属性
                val item = v.getTag(R.id.paper_tag) ?: return
                val model = item as PaperBean

                // "00" or "" means not finished, so the paper opens in a preview screen. Other
                // states, such as "01" or "03", open PaperWebActivity.
                if (model.ansStateCode == "00" ||
                    model.ansStateCode == ""
                ) {
                    // 未应答亦为进行中，进入到答卷中
                    val intent = if (examTypeCode == "homework")
                        Intent(baseContext, PagerWorkPreviewActivity::class.java) else
                        Intent(baseContext, PagerExamPreviewActivity::class.java)
                    // The paper is passed under "data" as a Parcelable.
                    intent.putExtra("data", item as Parcelable)
                    startActivity(intent)
                } else {
                    val intent = Intent(
                        baseContext, PaperWebActivity::class.java
                    )
                    intent.putExtra("data", item as Parcelable)
                    startActivity(intent)
                }
            }
            else -> {
                super.onClick(v)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 设置inset边距
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(top = insets.top, bottom = insets.bottom)

            // Return CONSUMED if you don't want want the window insets to keep passing
            // down to descendant views.
            WindowInsetsCompat.CONSUMED
        }
    }


    override fun onEditorAction(p0: TextView?, p1: Int, p2: KeyEvent?): Boolean {
        // Only the IME search action triggers a reload. Other editor actions are ignored.
        if (p1 == EditorInfo.IME_ACTION_SEARCH) {
            currPage = 1
            getList()
        }
        // Returning false leaves the keyboard's default handling in place.
        return false
    }

    /**
     * -444 empties the list before showing the error view. 100 and 6005 show the error view but
     * keep the loaded rows. Other codes go to the base handling.
     */
    override fun showError(code: Int, msg: String?) {
        when (code) {
            -444 -> {
                mAdapter.clear()
                showErrorView(binding.emptyState, code, mAdapter.dataList.isEmpty())
            }
            100, 6005 -> {
                showErrorView(binding.emptyState, code, mAdapter.dataList.isEmpty())
            }
            else -> {
                super.showError(code, msg)
            }
        }
        binding.swipeRefresh.isRefreshing = false
        // This undoes a failed scroll page. For example, a scroll raises currPage from 2 to 3,
        // page 3 fails, and currPage returns to 2 so the next scroll asks for 3 again.
        if (refreshing && currPage > 1) {
            currPage--
        }
        refreshing = false
    }


    /**
     * Reapplies the state title and tab labels from their text keys, for example after a language
     * change.
     */
    override fun upDateLanguage() {
        AppUtils.textViewSetValue("tit_state", binding.titleState)
        AppUtils.textViewSetValue("tit_tab_all", binding.tabAll)
        AppUtils.textViewSetValue("tit_tab_answer_no", binding.tabAnswerNo)
        AppUtils.textViewSetValue("tit_tab_answering", binding.tabAnswering)
        AppUtils.textViewSetValue("tit_tab_complete", binding.tabComplete)
        AppUtils.textViewSetValue("tit_tab_readed", binding.tabReaded)
    }

}
