/*
 * Searches a paged list of papers by keyword, answer-state filter and an exam type passed in the
 * intent extra "examTypeCode", and opens a screen for the tapped item. Every search, filter change
 * or scroll to the bottom goes through getList, which cancels any load in progress and fetches
 * page currPage from PaperViewModel. Page 1 is passed to the adapter as a fresh start and later
 * pages as additions. The currPage, refreshing and isEnd fields are shared by the scroll listener,
 * the click and editor handlers and the load coroutine, and all of them run on the main thread.
 */
package com.dratetia.studentmobilesim.index.home.paper

import M3.PaperSearchBinding
import N3.PaperViewModel

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseActivity
import com.dratetia.studentmobilesim.data.bean.PaperBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.showErrorView

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PaperSearchActivity : BaseActivity<PaperSearchBinding>(), TextView.OnEditorActionListener {
    private lateinit var viewModel: PaperViewModel
    private lateinit var mAdapter: PaperAdapter
    /**
     * One-based page number for the next request, reset to 1 by every new search or filter.
     */
    private var currPage = 1
    private val pageSize = 15
    /**
     * True while a scroll-triggered next-page load is running, so further scroll events can't
     * start a second load.
     */
    private var refreshing = false
    private var listJob: Job? = null
    /**
     * Set once a page comes back short, which stops further scroll paging until a new search.
     */
    private var isEnd = false
    /**
     * Filter code sent to loadPaperPage, chosen by the radio group; empty when rb1 is checked.
     */
    private var ansStateCode = ""
    private var examTypeCode = ""

    private fun getList() {
        // A newer search or filter cancels an older load, so its late reply can't replace the list.
        listJob?.cancel()
        listJob = lifecycleScope.launch(exceptionHandler) {
            binding.swipeRefresh.isRefreshing = true
            val bean = try {
                viewModel.loadPaperPage(currPage, pageSize, examTypeCode, "", ansStateCode, "", "", binding.searchBar.etSearch.text.toString())
            } catch (e: Exception) {
                // A failed next-page load rolls currPage back so the next scroll asks for the same
                // page again. For example, if loading page 3 fails, currPage returns to 2 and the
                // next scroll raises it to 3. A failed page-1 load leaves currPage at 1. Clearing
                // refreshing lets scrolling retry, and rethrowing hands the error to
                // exceptionHandler.
                if (refreshing && currPage > 1) currPage--
                refreshing = false
                throw e
            }
            // The check uses the literal 15, which matches pageSize. A reply of 15 items keeps
            // paging on, and a reply of 7 ends it.
            isEnd = bean.list.size < 15//当返回的数据小于每页的个数时，表示已经到最后一页
            binding.incNodata.ivImg.visibility = View.GONE
            // The second argument is true only for page 1, so only the first page is marked as a
            // fresh list.
            mAdapter.setData(bean.list, currPage == 1)
            binding.swipeRefresh.isRefreshing = false
            refreshing = false
        }
    }

    override fun getLayoutView(): PaperSearchBinding {
        return PaperSearchBinding.inflate(layoutInflater)
    }

    override fun fastUI() {
        viewModel = ViewModelProvider(this).get(PaperViewModel::class.java)
        examTypeCode = intent.getStringExtra("examTypeCode") ?: ""
        binding.searchBar.ibBack.setOnClickListener(this)
        binding.searchBar.ibSearch.setOnClickListener(this)
        binding.searchBar.ibClear.setOnClickListener(this)
        binding.searchBar.etSearch.setOnEditorActionListener(this)
        //列表滚动事件
        binding.rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // This fires on every scroll step. The refreshing flag limits loading to one page
                // per trip to the bottom, and the page is advanced before getList so the request
                // asks for the new page.
                if (AppUtils.isVisBottom(binding.rvList) && !refreshing && !isEnd) {
                    refreshing = true
                    currPage++
                    getList()
                }
            }
        })
        // The adapter must exist before the getList call below and before any radio change,
        // because the load coroutine calls mAdapter.setData.
        mAdapter = PaperAdapter(this)
        // Any other checked id keeps the previous code. Each change restarts at page 1, so the
        // reply replaces the list instead of adding to it.
        binding.rgState.setOnCheckedChangeListener { _, i ->
            ansStateCode = when (i) {
                R.id.rb1 -> ""
                R.id.rb2 -> "1"
                R.id.rb3 -> "00"
                R.id.rb4 -> "01"
                R.id.rb6 -> "03"
                else -> ansStateCode
            }
            currPage = 1
            getList()
        }
        //监听变化
        binding.searchBar.etSearch.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // The clear button is shown only while the field holds text.
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    binding.searchBar.ibClear.visibility = View.VISIBLE
                } else {
                    binding.searchBar.ibClear.visibility = View.GONE
                }
            }

        })


        binding.searchBar.ibBack.setImageResource(R.mipmap.icon_top_back)
        binding.searchBar.ibBack.visibility = View.VISIBLE
        binding.searchBar.ibSearch.setImageResource(R.mipmap.icon_top_search)
        binding.searchBar.ibSearch.visibility = View.VISIBLE
        binding.swipeRefresh.setColorSchemeResources(R.color.colorPrimary)
        // Pull-to-refresh is disabled. The spinner only shows loading progress from getList.
        binding.swipeRefresh.isEnabled = false
        binding.rvList.setPadding(0, 40, 0, 0)
        //列表
        binding.rvList.layoutManager = LinearLayoutManager(baseContext, RecyclerView.VERTICAL, false)
        getList()
        binding.rvList.adapter = mAdapter

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_name -> {
                // view tag key under which the adapter stores the bound PaperBean
                val data = v.getTag(2131231166) ?: return
                val item = data as PaperBean
                // Items whose ansStateCode is "00" or empty open a preview screen chosen by
                // examTypeCode; all other items open PaperWebActivity. Both paths cast the tagged
                // PaperBean to Parcelable for the extra.
                if (item.ansStateCode == "00" || item.ansStateCode == "") {
                    //打开预览界面
                    val intent = if (examTypeCode == "homework") {
                        Intent(baseContext, PagerWorkPreviewActivity::class.java)
                    } else {
                        Intent(baseContext, PagerExamPreviewActivity::class.java)
                    }
                    intent.putExtra("data", data as Parcelable)
                    startActivity(intent)
                } else {
                    val intent = Intent(baseContext, PaperWebActivity::class.java)
                    intent.putExtra("data", data as Parcelable)
                    startActivity(intent)
                }

            }
            R.id.ib_1 -> {
                // Starting a new search at page 1 makes the result replace the current list.
                currPage = 1
                //隐藏键盘
                val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                if (imm.isActive) {
                    imm.hideSoftInputFromWindow(binding.searchBar.etSearch.applicationWindowToken, 0)
                }

                getList()
            }
            R.id.ib_2 -> {
                // Emptying the field also makes the text watcher hide ibClear.
                binding.searchBar.etSearch.setText("")
            }
            else -> {
                super.onClick(v)
            }
        }
    }

    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (actionId) {
            // The keyboard search action behaves like a fresh search from page 1.
            EditorInfo.IME_ACTION_SEARCH -> {
                currPage = 1
                getList()
            }
        }
        // Returning false leaves the event unconsumed, so the editor's default action handling
        // still runs.
        return false
    }

    override fun showError(error: Int, msg: String?) {
        when (error) {
            -444 -> {
                // For this code the list is emptied before showing the error view, so that view is
                // told the list is empty. For 100 and 6005 the current items stay.
                mAdapter.clear()
                binding.incNodata.showErrorView(error, mAdapter.dataList.isEmpty())
            }
            100, 6005 -> {
                binding.incNodata.showErrorView(error, mAdapter.dataList.isEmpty())
            }
            else -> {
                super.showError(error, msg)
            }
        }
        // The spinner is stopped for every error code, including those passed to the base class.
        binding.swipeRefresh.isRefreshing = false
    }

    override fun upDateLanguage() {
        // Each title and radio label gets its text from AppUtils by the given key.
        AppUtils.textViewSetValue("tit_state", binding.titState)
        AppUtils.textViewSetValue("tit_tab_all", binding.rb1)
        AppUtils.textViewSetValue("tit_tab_answer_no", binding.rb2)
        AppUtils.textViewSetValue("tit_tab_answering", binding.rb3)
        AppUtils.textViewSetValue("tit_tab_complete", binding.rb4)
        AppUtils.textViewSetValue("tit_tab_readed", binding.rb6)
    }
}
