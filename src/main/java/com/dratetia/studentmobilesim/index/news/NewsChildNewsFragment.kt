/*
 * Shows a paged news list loaded through ArticleRepository and opens a tapped article in
 * WebActivity. fastUI wires the scroll listener, pull-to-refresh, row spacing and adapter, so it
 * must run before any load because getList and showError use the lateinit fields. Each load path
 * (refresh, scroll to bottom, error retry, language change, network reconnect) calls getList,
 * which fetches currPage inside lifecycleScope. Page 1 replaces the list and later pages append to
 * it. The adapter stores each item's id in its row tag, and onClick reads that tag back to build
 * the article URL.
 */
package com.dratetia.studentmobilesim.index.news

import android.content.Intent
import android.graphics.Rect
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseApplication
import com.dratetia.studentmobilesim.data.bean.MessageEvent
import com.dratetia.studentmobilesim.data.bean.NewsNoticeBean
import com.dratetia.studentmobilesim.index.WebActivity
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.ImageUtils
import com.dratetia.studentmobilesim.utils.showErrorView
import kotlinx.coroutines.launch
import unnamed.ArticleRepository
import unnamed.AppContext
import unnamed.BaseFragment
import unnamed.NewsChildNewsBinding
import unnamed.NewsItemBinding

class NewsChildNewsFragment : BaseFragment<NewsChildNewsBinding>() {
    private var currPage = 1
    private lateinit var adapter:MyAdapter
    private lateinit var newsViewModel:ArticleRepository
    override fun getLayoutView() = NewsChildNewsBinding.inflate(layoutInflater)
    override fun fastUI() {
        newsViewModel = ViewModelProvider(this)[ArticleRepository::class.java]
        binding.listLayout.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Loads the next page only at the bottom, while no request is running and isEnd is
                // false. getList keeps isRefreshing true until its result is handled, so repeated
                // scroll events do not fire duplicate requests.
                if (AppUtils.isVisBottom(binding.listLayout.recyclerView) && !binding.listLayout.refreshLayout.isRefreshing && !isEnd()) {
                    currPage++
                    getList()
                }
            }
        })
        binding.listLayout.refreshLayout.setOnRefreshListener {
            currPage = 1
            getList()
        }
        binding.listLayout.refreshLayout.setColorSchemeResources(R.color.colorPrimary)
        binding.listLayout.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.listLayout.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Offsets are in pixels on both sides, so neighbouring rows end up 20 px apart.
                outRect.bottom = 10
                outRect.top = 10
            }
        })
        // The fragment itself is the row click listener, so row taps arrive in onClick with the
        // R.id.mItem id.
        adapter = MyAdapter(this)
        binding.listLayout.recyclerView.adapter = adapter
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v.id == R.id.mItem) {
            // The tag holds the bean id set in onBindViewHolder.
            val url = v.tag.toString()
            val application: BaseApplication = AppContext.getInstance()
            val intent = Intent(application, WebActivity::class.java)
            intent.putExtra("url", ArticleRepository.buildArticleUrl(url))
            v.context.startActivity(intent)
        } else if (v.id == R.id.errorBut) {
            currPage = 1
            getList()
        }
    }

    private fun getList() {
        lifecycleScope.launch(getExceptionHandler()) {
            binding.listLayout.refreshLayout.isRefreshing = true
            val bean = newsViewModel.fetchArticles(currPage, type = "new")
            if (bean.code == 200) {
                // An empty first page is reported as code -444, which clears the list and shows
                // the error view. An empty later page falls through, appends nothing and still
                // updates the end flag.
                if (bean.data?.list.isNullOrEmpty() && currPage == 1) {
                    showError(-444, bean.message)
                    return@launch
                }
                binding.errorLayout.errorLayout.visibility = View.GONE
                bean.data?.let {
                    adapter.setData(it.list,currPage==1)
                    // When the server reports it has served its last page, the end flag is set.
                    // For example, currPage 3 with totalPage 3 sets it and stops further scroll
                    // loads.
                    setEnd(it.currPage==it.totalPage)
                }
                binding.listLayout.refreshLayout.isRefreshing = false
            } else {
                // Undoes the scroll listener's increment so the next scroll retries the same page.
                // For example, a failed page 3 returns currPage to 2.
                if (currPage > 1) currPage--
                showError(bean.code, bean.message)
            }
        }
    }

    override fun upDateLanguage() {
        currPage = 1
        getList()
    }

    /**
     * For -444, the adapter is cleared before showErrorView so that call sees an empty list. For
     * 100 and 6005, existing rows are kept, and only whether the list is empty is passed on.
     */
    override fun showError(code: Int, msg: String?) {
        when (code) {
            -444->{
                adapter.clear()
                showErrorView(binding.errorLayout, code, adapter.dataList.isEmpty())
            }
            100, 6005 -> showErrorView(
                binding.errorLayout,
                code,
                adapter.dataList.isEmpty()
            )
            else -> super.showError(code, msg)
        }
        // Runs after every branch, so the spinner stops for any error code.
        binding.listLayout.refreshLayout.isRefreshing = false
    }

    override fun subscribeEventBut(mMessageEvent: MessageEvent) {
        // After reconnecting, it reloads only when nothing is shown, using the current currPage
        // unchanged.
        if (mMessageEvent.type == Constant.NETCONNEND) {
            if (adapter.dataList.isEmpty())
                getList()
        }
    }

    inner class MyAdapter(val onClick: View.OnClickListener) :
        RecyclerView.Adapter<MyAdapter.ViewHolder>() {
        val dataList = ArrayList<NewsNoticeBean>()

        fun clear (){
            dataList.clear()
            notifyDataSetChanged()
        }

        override fun getItemCount() = dataList.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = NewsItemBinding.inflate(LayoutInflater.from(parent.context))
            binding.root.setOnClickListener(onClick)
            return ViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val bean = dataList[position]
            ImageUtils.showImgUrl(bean.phoneImg, holder.binding.coverImage)
            holder.binding.titleText.text = bean.title
            holder.binding.timeText.text = AppUtils.formatDateServer(bean.publishTime, "yyyy-MM-dd")
            holder.binding.viewNumText.text = bean.viewNum.toString()
            // The pinned flag is compared as the string "1". TextUtils.equals also tolerates a
            // null value here.
            if (TextUtils.equals(bean.top, "1")) {
                holder.binding.topTag.visibility = View.VISIBLE
            } else {
                holder.binding.topTag.visibility = View.GONE
            }
            holder.binding.root.tag = bean.id
        }

        fun setData (data: List<NewsNoticeBean>, isNew: Boolean){
            // isNew is true only for page 1, so a refresh replaces the rows instead of duplicating
            // them.
            if (isNew) dataList.clear()
            dataList.addAll(data)
            notifyDataSetChanged()
        }

        inner class ViewHolder(val binding: NewsItemBinding) : RecyclerView.ViewHolder(binding.root)
    }
}
