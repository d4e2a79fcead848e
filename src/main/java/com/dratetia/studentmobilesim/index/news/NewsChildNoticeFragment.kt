/*
 * Shows a paged list of notice articles from ArticleRepository and opens a tapped one in
 * WebActivity. fastUI must run first, since it creates the repository and adapter that getList,
 * showError and subscribeEventBut use. getList loads the page held in currPage and either replaces
 * the adapter's rows (page 1) or appends them. Swipe-to-refresh, the retry button and
 * upDateLanguage reload page 1, while scrolling to the bottom advances the page. Failures step the
 * page back and go through showError, and the adapter draws row 0 in a simple layout and every
 * later row as a month-grouped entry.
 */
package com.dratetia.studentmobilesim.index.news

import android.content.Intent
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
import com.dratetia.studentmobilesim.utils.showErrorView

import kotlinx.coroutines.launch

import unnamed.ArticleRepository
import unnamed.BaseFragment
import unnamed.ItemNewsNoticeListBinding
import unnamed.ItemNewsNoticeSimpleBinding
import unnamed.NewsChildNoticeBinding

class NewsChildNoticeFragment: BaseFragment<NewsChildNoticeBinding>() {

    /**
     * Page of the latest request; starts at 1, grows by one per bottom scroll and is stepped back
     * when a later page fails.
     */
    private var currPage = 1
    private lateinit var newsViewModel: ArticleRepository
    private lateinit var adapter: MyAdapter


    companion object{
        //刷新
        @JvmStatic fun reloadFirstPage(fragment: NewsChildNoticeFragment) {
            // Resetting to page 1 makes getList tell the adapter to drop the existing rows instead
            // of appending to them.
            fragment.currPage = 1
            fragment.getList()
        }
    }

    override fun upDateLanguage() {
        currPage = 1
        getList()
    }

    override fun getLayoutView(): NewsChildNoticeBinding? = NewsChildNoticeBinding.inflate(layoutInflater)

    override fun fastUI() {
        newsViewModel = ViewModelProvider(this)[ArticleRepository::class.java]


        //下拉刷新
        binding.listLayout.refreshLayout.setOnRefreshListener { reloadFirstPage(this) }
        binding.listLayout.refreshLayout.setColorSchemeResources(R.color.main_color)

        binding.listLayout.recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = MyAdapter(this)
        binding.listLayout.recyclerView.adapter = adapter
        binding.listLayout.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The refreshing check blocks a second request while one is in flight, because
                // getList turns the spinner on before fetching; isEnd stops paging past the last
                // page.
                if (AppUtils.isVisBottom(binding.listLayout.recyclerView) && !binding.listLayout.refreshLayout.isRefreshing() && !isEnd()) {
                    currPage += 1
                    getList()
                }
            }
        })

    }

    private fun getList() {

        lifecycleScope.launch(getExceptionHandler()) {
            binding.listLayout.refreshLayout.setRefreshing(true)
            val result = newsViewModel.fetchArticles(currPage, type = "notice")
            if (result.code == 200) {
                // An empty first page counts as no data and goes to showError with -444, which
                // clears the list; an empty later page just appends nothing.
                if (result.data?.list.isNullOrEmpty() && currPage == 1) {
                    showError(-444, result.message)
                } else {
                    binding.errorLayout.errorLayout.visibility = View.GONE
                    result.data?.let { bean ->
                        adapter.setData(bean.list ?: emptyList(), currPage == 1)
                        // The server's page numbers decide the end, so for example page 3 of 3
                        // stops further bottom-scroll loads.
                        setEnd(bean.currPage == bean.totalPage)
                    }

                    binding.listLayout.refreshLayout.setRefreshing(false)
                }
            } else {
                // Steps the page back so the next bottom scroll retries the same page, e.g. a
                // failed page 4 leaves currPage at 3.
                if (currPage > 1) currPage -= 1
                showError(result.code,result.message)
            }
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.errorBut -> {//重新加载
                currPage = 1
                getList()
            }
            R.id.mItem -> {//跳转
                // The tag holds the row's article id, set at the end of onBindViewHolder.
                val noticeUrl: String = v.tag.toString()
                val intent = Intent(BaseApplication.instance, WebActivity::class.java)
                intent.putExtra("url", ArticleRepository.buildArticleUrl(noticeUrl))
                v.context.startActivity(intent)
            }
        }
    }

    override fun showError(errorCode: Int, errorMessage: String?) {
        when (errorCode) {
            // The last argument tells the error view whether any rows are currently shown.
            100, 6005 -> {//网络错误
                //弹框提示
                showErrorView(binding.errorLayout,errorCode,adapter.dataList.isEmpty())
            }

            -444 -> {
                //是否第一次
                adapter.clear()
                // Clearing first makes the emptiness flag true, so the empty-state view is shown
                // for -444.
                showErrorView(binding.errorLayout,errorCode,adapter.dataList.isEmpty())
            }
            else -> super.showError(errorCode, errorMessage)
        }
        // Runs after every branch, stopping the spinner so the scroll listener can load again.
        binding.listLayout.refreshLayout.setRefreshing(false)
    }

    override fun subscribeEventBut(event: MessageEvent) {
        when(event.type) {
            Constant.NETCONNEND -> {
                // Only reloads when nothing is shown, so a reconnect does not refetch a list
                // already on screen.
                if (adapter.dataList.isEmpty()) {
                    getList()
                }
            }
        }
    }


    /**
     * Row clicks go to the fragment's onClick, which reads the id tag each row gets when bound.
     */
    inner class MyAdapter(val onClick: View.OnClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val dataList: ArrayList<NewsNoticeBean> = ArrayList()

        fun clear() {
            dataList.clear()
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Only position 0 yields view type 0, because getItemViewType returns the position
            // itself.
            return if (viewType == 0) {
                val binding = ItemNewsNoticeSimpleBinding.inflate(LayoutInflater.from(parent.context))
                binding.root.setOnClickListener(onClick)
                SimpleNoticeViewHolder(binding)
            } else {
                val binding = ItemNewsNoticeListBinding.inflate(LayoutInflater.from(parent.context))
                binding.root.setOnClickListener(onClick)
                ListNoticeViewHolder(binding)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            val bean = dataList[position]
            if(holder is SimpleNoticeViewHolder){
                holder.binding.tvTitle.text= bean.title
                holder.binding.tvSummary.text= bean.summary
                holder.binding.tvViewNum.text= bean.viewNum.toString()
                holder.binding.tvTime.text= AppUtils.formatDateServer(bean.publishTime, "yyyy-MM-dd")
            }else if(holder is ListNoticeViewHolder) {

                holder.binding.tvTitle.text= bean.title
                holder.binding.tvViewNum.text= bean.viewNum.toString()
                holder.binding.tvTime.text= AppUtils.formatDateServer(bean.publishTime, "yyyy-MM-dd")

                // month acts as a cache on the bean: null means not worked out yet, 13 means same
                // month as the row above, and 1..12 is the month to display.
                if (bean.month != null && bean.month!= 13) {//不是日历
                    val month = bean.month!!
                    holder.binding.tvMonth.text =month.toString()
                    if(month in 1..12){
                        holder.binding.tvMonthName.text= Constant.INSTANCE.monthSim[month - 1]
                    }else{
                        holder.binding.tvMonthName.text= ""
                    }
                } else if (bean.month == 13) { //显示日历
                    holder.binding.tvMonth.text= ""
                    holder.binding.tvMonthName.text= ""
                }else{//显示月 或 日历

                    //根据时间 显示月份
                    val data = holder.binding.tvTime.text.subSequence(0, 7).toString()//yyyy-MM

                        //是否和上一个的月一样 则直接显示日期
                        val preDate = if (position > 1) {
                            // Only rows past position 1 compare with the row above; position 1
                            // gets an empty previous month and so always shows its month, since
                            // row 0 uses the simple layout.
                            val preBean = dataList[position - 1]
                            AppUtils.formatDateServer(preBean.publishTime, "yyyy-MM-dd").substring(0, 7)
                        } else {
                            ""
                        }

                        // Writing the result back to the bean makes later rebinds of this row take
                        // one of the first two branches and skip this comparison.
                        if (data == preDate) { //和上一条是一个月 显示日历
                            bean.month = 13
                        } else { //不是一个月 显示月份
                            bean.month = Integer.parseInt(data.subSequence(5, 7).toString())
                            holder.binding.tvMonth.text= bean.month.toString()
                            if(bean.month!! in 1..12){
                                holder.binding.tvMonthName.text= Constant.INSTANCE.monthSim[bean.month!! - 1]
                            }else{
                                holder.binding.tvMonthName.text= ""
                            }
                        }

                }

                // Source "1" shows the source tag; any other value, null included, hides it.
                if (bean.source == "1") {
                    holder.binding.sourceTag.visibility =View.VISIBLE
                } else {
                    holder.binding.sourceTag.visibility =View.GONE
                }

                // The last row gets rounded bottom corners and no divider, and position 1, the
                // first list-style row, gets rounded top corners; if position 1 is also last, the
                // last-row branch wins.
                if (position == dataList.size - 1) {
                    //最后一个
                    holder.binding.divider.visibility =View.GONE
                    holder.binding.contentLayout.setBackgroundResource(R.drawable.bg_white_bottom_5)
                } else if (position == 1) {
                    holder.binding.contentLayout.setBackgroundResource(R.drawable.bg_white_top_5)
                } else {
                    //其他
                    holder.binding.divider.visibility =View.VISIBLE
                    holder.binding.contentLayout.setBackgroundResource(R.color.white)
                }

            }
            // Set for both layouts so onClick can build the article URL from it.
            holder.itemView.tag = bean.id
        }

        override fun getItemViewType(position: Int): Int {
            return position
        }

        override fun getItemCount(): Int {
            return dataList.size

        }

        inner class SimpleNoticeViewHolder( val binding: ItemNewsNoticeSimpleBinding) : RecyclerView.ViewHolder(binding.root)
        inner class ListNoticeViewHolder( val binding: ItemNewsNoticeListBinding) : RecyclerView.ViewHolder(binding.root)

        //刷新数据
        fun setData(data: List<NewsNoticeBean>, firstPage: Boolean) {

            /**
             * Page 1 replaces the rows and later pages append to them, after which
             * notifyDataSetChanged rebinds every visible row.
             */
            if (firstPage) dataList.clear()
            dataList.addAll(data)
            notifyDataSetChanged()
        }

    }
}
