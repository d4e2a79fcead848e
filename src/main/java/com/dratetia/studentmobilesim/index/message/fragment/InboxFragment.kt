/*
 * Shows received messages as a paged list backed by MsgInAdapter. The adapter is created in
 * onCreate and must exist before fastUI attaches it. fastUI also wires pull-to-refresh to reload
 * page one, adds a scroll listener that asks for the next page at the bottom of the list, and
 * starts the first load. getNetData fetches page currPage, 15 items at a time, replacing the rows
 * for page one and appending otherwise, then records whether the last page was reached. On
 * failure, showError shows an error view for some codes and steps currPage back so the same page
 * can be asked for again. A message-update event reloads page one.
 */
package com.dratetia.studentmobilesim.index.message.fragment

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.MessageEvent
import com.dratetia.studentmobilesim.data.bean.MsgBean
import com.dratetia.studentmobilesim.index.message.MessageDetailActivity
import com.dratetia.studentmobilesim.index.message.adapter.MsgInAdapter
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.showErrorView
import kotlinx.coroutines.launch
import unnamed.BaseFragment
import unnamed.FragmentInboxBinding
import androidx.recyclerview.widget.RecyclerView.OnScrollListener as ScrollListenerBase
import unnamed.StudentRemoteSource

class InboxFragment :BaseFragment<FragmentInboxBinding>(), View.OnClickListener, AppBarLayout.OnOffsetChangedListener {

    private lateinit var viewModel: StudentRemoteSource
    /**
     * Created in onCreate, before fastUI sets it on the RecyclerView.
     */
    lateinit var mAdapter: MsgInAdapter
    /**
     * A page number starting at 1. Scrolling to the bottom raises it, a refresh or update event
     * resets it, and a failed load lowers it.
     */
    private var currPage = 1

    override fun fastUI() {

        viewModel = ViewModelProvider(this).get(StudentRemoteSource::class.java)
        //刷新
        binding.swipeRefresh.setOnRefreshListener { reloadFirstPage() }

        //设置 RecyclerView------滑动监听
        binding.recyclerView.addOnScrollListener(object : ScrollListenerBase() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // All three checks must pass. The spinner doubles as the loading flag, so a
                // request still running blocks another one. Once the last page is reached, isEnd
                // stops further requests.
                if (AppUtils.isVisBottom(binding.recyclerView) && !binding.swipeRefresh.isRefreshing && !isEnd()) {
                    // 设置加载中
                    binding.swipeRefresh.isRefreshing = true
                    // For example, after page 1 has loaded, reaching the bottom asks for page 2.
                    currPage++
                    // 加载
                    getNetData()
                }
            }
        })

        // 设置适配器
        binding.recyclerView.adapter = mAdapter
        //设置布局样式
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        //设置刷新动画色
        binding.swipeRefresh.setColorSchemeResources(R.color.cheng)
        getNetData()
    }

    private fun reloadFirstPage() {
        // Setting the page back to 1 makes getNetData replace the list instead of appending to it.
        currPage = 1
        getNetData()
    }

    override fun getLayoutView(): FragmentInboxBinding {
        return FragmentInboxBinding.inflate(layoutInflater)
    }


    fun getNetData() {
        // If the fetch throws, the lines after it are skipped and the exception goes to
        // exceptionHandler.
        lifecycleScope.launch(exceptionHandler) {
            binding.swipeRefresh.isRefreshing = true
            // Asks for the received box, 15 messages per page.
            val result = viewModel.fetchMessages("receive", currPage, 15, null,null,null,null)
            binding.emptyState.errorLayout.isVisible=false
            // Only page 1 clears the old rows, so later pages are added below the ones already
            // shown.
            mAdapter.setData(result.list, currPage == 1)
            binding.swipeRefresh.isRefreshing = false
            // Uses the page numbers returned by the server. For example, currPage 3 with totalPage
            // 3 marks the end, and scrolling then stops asking for more.
            setEnd(result.currPage == result.totalPage)
            binding.emptyState.errorLayout.isVisible=false
        }
    }


    override fun onClick(view: View) {
        when (view.id) {
            // 恢复网络重试
            R.id.retry -> if (!AppUtils.isNetworkAvailable()) {
                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }
            //进入消息详情
            R.id.item -> startActivity(
                Intent(activity, MessageDetailActivity::class.java).apply {
                    // The message comes from the tag set when the row was bound.
                    putExtra("data", view.getTag(R.id.tagObj) as MsgBean)
                })
        }
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mAdapter = MsgInAdapter(this)
    }

    /**
     * 统一异常处理
     * @param [code] 错误代码
     * @param [message] 错误描述
     * @return Unit
     */
    override fun showError(code: Int, message: String?) {
        when (code) {
            100, 6005 -> {
                    // The error view is told whether the list is empty. Rows already shown are
                    // kept.
                    binding.emptyState.showErrorView(code, mAdapter.getDataList().isNullOrEmpty())
            }
            -444 -> {
                // The list is cleared first, so the error view is always told the list is empty.
                mAdapter.clear()
                binding.emptyState.showErrorView(code, mAdapter.getDataList().isNullOrEmpty())
            }
            else -> super.showError(code, message)
        }
        // Undoes the page increment made by the scroll listener, so the next scroll asks for the
        // same page again. For example, if page 3 fails, currPage goes back to 2. It never drops
        // below 1.
        if (currPage > 1) currPage--
        binding.swipeRefresh.isRefreshing = false
    }

    override fun subscribeEventBut(messageEvent: MessageEvent) {
        when (messageEvent.type) {
            Constant.MSGUPDATE ->{
                // An update event reloads from page 1, which replaces the whole list.
                reloadFirstPage()
            }
        }
    }

}
