/*
 * Searches articles by keyword, filtered by a type tab and a source tab, and shows them in a paged
 * list with pull-to-refresh and load-more at the bottom. fastUI wires every trigger (refresh,
 * scroll to bottom, filter change, search button, keyboard search) and then runs a first search.
 * Every trigger ends in getDateList, which calls ArticleRepository.fetchArticles in lifecycleScope
 * and either fills the adapter or passes the failure to showError. The listeners share selectType,
 * orgType, currPage and the swipe spinner's refreshing flag. Tapping a list item opens WebActivity
 * with a URL built from that item's tag.
 */
package com.dratetia.studentmobilesim.index.news

import android.content.Intent
import android.graphics.Rect
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.RadioGroup
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.index.WebActivity
import com.dratetia.studentmobilesim.utils.AppUtils

import kotlinx.coroutines.launch

import unnamed.ActivityNewsSearchBinding
import unnamed.ArticleRepository
import unnamed.BaseActivity

class NewsSearchActivity : BaseActivity<ActivityNewsSearchBinding>(), TextView.OnEditorActionListener {
    /**
     * Set by typeGroup to "" for all, "new" or "notice", and sent as the type argument of
     * fetchArticles.
     */
    var selectType = ""
    /**
     * Set by sourceGroup to "" for all, "1" for the in-system tab or "0" for the in-school tab.
     */
    var orgType = ""
    /**
     * The last page that loaded; each fresh search puts it back to 1, and getDateList writes it
     * only when a page loads.
     */
    private var currPage = 1
    private lateinit var adapter: NewsSearchAdapter
    private lateinit var newsViewModel: ArticleRepository
    override fun getLayoutView(): ActivityNewsSearchBinding {
        return ActivityNewsSearchBinding.inflate(layoutInflater)
    }

    /**
     * While true, reaching the bottom of the list does not request another page.
     */
    private var isEnd = false
    override fun fastUI() {
        newsViewModel = ViewModelProvider(this).get(ArticleRepository::class.java)
        initActionBar("")
        adapter = NewsSearchAdapter(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.swipeRefresh.setColorSchemeResources(R.color.news_refresh_color)
        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Adds 20 px above and below each item, so neighbouring items end up 40 px apart.
                outRect.bottom = 20
                outRect.top = 20
            }
        })
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (AppUtils.isVisBottom(binding.recyclerView)) {
                    //滑动底部
                    if (!binding.swipeRefresh.isRefreshing && !isEnd) {
                        binding.swipeRefresh.isRefreshing = true
                        // The next page is requested, and the field only advances to it once that
                        // page has loaded.
                        getDateList(selectType, currPage + 1, binding.toolbar.searchInput.text.toString(), orgType)
                    }
                }
            }
        })
        binding.swipeRefresh.setOnRefreshListener {
            // Unlike search(), this keeps the old rows on screen until page 1 arrives and replaces
            // them.
            currPage = 1
            binding.swipeRefresh.isRefreshing = true
            getDateList(selectType, currPage, binding.toolbar.searchInput.text.toString(), orgType)
        }
        binding.recyclerView.adapter = adapter
        binding.toolbar.searchButton.setImageResource(R.mipmap.ic_search)
        binding.toolbar.searchButton.visibility = View.VISIBLE
        binding.toolbar.searchButton.setOnClickListener(this)
        binding.toolbar.searchInput.setOnEditorActionListener(this)
        binding.typeGroup.setOnCheckedChangeListener { group: RadioGroup, checkedId: Int ->
            when (checkedId) {
                R.id.tabAll -> {
                    selectType = ""
                }

                R.id.tabNews -> {
                    selectType = "new"
                }

                R.id.tabNotice -> {
                    selectType = "notice"
                }
            }
            // Any filter change starts again from page 1 with an emptied list.
            currPage = 1
            search()
        }
        binding.sourceGroup.setOnCheckedChangeListener { _: RadioGroup, checkedId: Int ->
            when (checkedId) {
                R.id.tabAllSource -> orgType = ""
                R.id.tabInSystem -> orgType = "1"
                R.id.tabInSchool -> orgType = "0"
            }
            currPage = 1
            search()
        }
        search()
    }

    private fun search() {
        val str = binding.toolbar.searchInput.text.toString()
        currPage = 1
        // Empties the list at once, so old results disappear before the new request returns.
        adapter.setData(true, ArrayList())
        getDateList(selectType, currPage, str, orgType)
    }

    /**
     * The currPage parameter hides the field, so the field is written through
     * this@NewsSearchActivity only after a page loads.
     */
    fun getDateList(ty: String, currPage: Int, keyStr: String, orgType: String) {
        lifecycleScope.launch(getExceptionHandler()) {
            binding.swipeRefresh.isRefreshing = true
            val re = newsViewModel.fetchArticles(currPage, 15, ty, orgType, keyStr)
            if (re.code == 200) {
                // An empty result counts as "no results" only on page 1. For example, page 1 with
                // an empty list shows the empty state, but page 3 with an empty list adds nothing
                // and sets currPage to 3.
                if ((re.data?.list != null && re.data!!.list.isNotEmpty()) || currPage != 1) {
                    binding.emptyState.container.visibility = View.GONE
                    if ((re.data?.list != null && re.data!!.list.isNotEmpty()) || currPage != 1) {
                        // The flag is true only for page 1. It is the same flag that search() uses
                        // with an empty list to clear the adapter.
                        adapter.setData(currPage == 1, re.data?.list ?: emptyList())
                        this@NewsSearchActivity.currPage = currPage
                        binding.swipeRefresh.isRefreshing = false
                        return@launch
                    } else {
                        showError(-444, re.message)
                        return@launch
                    }
                } else {
                    showError(-444, re.message)
                    return@launch
                }
            } else {
                // A non-200 code goes to showError unchanged, along with the server message.
                showError(re.code, re.message)
            }
        }
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.searchButton -> search()
            R.id.newsItem -> {
                // the clicked item carries its article key in the tag
                val key = view.tag.toString()
                val intent = Intent(this, WebActivity::class.java)
                // WebActivity receives the built article URL under the "url" extra.
                intent.putExtra("url", ArticleRepository.buildArticleUrl(key))
                startActivity(intent)
            }
        }
    }

    override fun onEditorAction(textView: TextView?, i: Int, keyEvent: KeyEvent?): Boolean {
        // Unlike the search button, this path leaves the current rows in place until page 1
        // arrives. Returning false does not consume the action.
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            currPage = 1
            binding.swipeRefresh.isRefreshing = true
            getDateList(selectType, currPage, binding.toolbar.searchInput.text.toString(), orgType)
        }
        return false
    }

    override fun showError(errorCode: Int, errorText: String?) {
        when (errorCode) {
            // -444 marks an empty search result
            -444 -> {
                // An empty result clears the list and shows the localized "nothing found" message
                // in the empty-state container.
                adapter.clear()
                binding.emptyState.container.visibility = View.VISIBLE
                binding.emptyState.message.text =
                    AppUtils.getInternationalizationString(R.string.net_search_null, "net_search_null")
            }

            // Code 614 shows nothing; only the spinner reset below runs.
            614 -> {}

            else -> super.showError(errorCode, errorText)
        }
        // Every error path stops the spinner, and that lets loading at the bottom of the list fire
        // again.
        binding.swipeRefresh.isRefreshing = false
    }

    /**
     * Both "all" tabs use the same tit_tab_all string.
     */
    override fun upDateLanguage() {
        super.upDateLanguage()
        binding.typeTitle.text =
            AppUtils.getInternationalizationString(R.string.tit_type, "tit_type")
        binding.sourceTitle.text =
            AppUtils.getInternationalizationString(R.string.tit_source, "tit_source")
        binding.tabAll.text =
            AppUtils.getInternationalizationString(R.string.tit_tab_all, "tit_tab_all")
        binding.tabNotice.text =
            AppUtils.getInternationalizationString(R.string.tit_notice, "tit_notice")
        binding.tabNews.text = AppUtils.getInternationalizationString(R.string.tit_news, "tit_news")
        binding.tabAllSource.text =
            AppUtils.getInternationalizationString(R.string.tit_tab_all, "tit_tab_all")
        binding.tabInSystem.text =
            AppUtils.getInternationalizationString(R.string.tit_in_system, "tit_in_system")
        binding.tabInSchool.text =
            AppUtils.getInternationalizationString(R.string.tit_in_school, "tit_in_school")
    }
}
