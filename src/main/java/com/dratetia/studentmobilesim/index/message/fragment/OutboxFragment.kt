/*
 * Shows the user's sent messages as a paged list of 15 per page, loaded with fetchMessages on the
 * "send" folder. currPage is the only paging state. Pull-to-refresh and MSGUPDATE reset it to 1,
 * and a scroll to the bottom advances it. getNetData reads it to pick the page and to decide
 * whether rows are replaced. fastUI must run before any load, because it sets the lateinit
 * viewModel. Load errors end in showError, which always stops the spinner.
 */
package com.dratetia.studentmobilesim.index.message.fragment

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.MessageEvent
import com.dratetia.studentmobilesim.data.bean.MsgBean
import com.dratetia.studentmobilesim.index.message.MessageDetailActivity
import com.dratetia.studentmobilesim.index.message.adapter.MsgOutAdapter
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.showErrorView
import kotlinx.coroutines.launch
import unnamed.BaseFragment
import unnamed.OutboxBinding
import unnamed.StudentRemoteSource

class OutboxFragment:BaseFragment<OutboxBinding>(), View.OnClickListener {
    private var currPage = 1
    private lateinit var viewModel: StudentRemoteSource

    lateinit var mAdapter: MsgOutAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
         super.onCreate(savedInstanceState)
        mAdapter = MsgOutAdapter(this)
    }

    override fun getLayoutView(): OutboxBinding {
        return OutboxBinding.inflate(layoutInflater)
    }

    /**
     * Reloads from page 1, as the pull-to-refresh does.
     */
    override fun subscribeEventBut(msg: MessageEvent) {
        if(msg.type == Constant.MSGUPDATE){
            currPage = 1
            getNetData()
        }
    }



    override fun fastUI() {
        viewModel = ViewModelProvider(this).get(StudentRemoteSource::class.java)
        binding.refreshLayout.setOnRefreshListener {
            currPage = 1
            getNetData()
        }
        binding.recyclerView.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                //判断是否滚到底部
                if (AppUtils.isVisBottom(binding.recyclerView) && !binding.refreshLayout.isRefreshing && !isEnd()) { //加载更多功能的代码
                    // The refreshing check stops a second page request from starting while one is
                    // in flight, because getNetData turns the spinner on before fetching.
                    currPage++
                    getNetData()
                }
            }
        })
        binding.recyclerView.adapter = mAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.refreshLayout.setColorSchemeResources(R.color.green_0CD09B)
        getNetData()
    }

    fun getNetData(){
        // Runs in the fragment's lifecycleScope, so the request is cancelled with the fragment,
        // and exceptions rethrown below reach getExceptionHandler().
        lifecycleScope.launch(getExceptionHandler()) {
                binding.refreshLayout.setRefreshing(true)
                val pageBean = try {
                    viewModel.fetchMessages("send",currPage,15,null,null,null,null)
                } catch (e: Exception) {
                    // Undoes the scroll increment so the failed page is asked for again. At page
                    // 3, a failure sets currPage back to 2, and the next bottom scroll requests 3
                    // again.
                    if (currPage > 1) currPage--
                    throw e
                }
                binding.errorView.errorLayout.visibility = View.GONE
                // Passes true only when currPage is 1, which is the fresh load after a refresh or
                // MSGUPDATE. Pages reached by scrolling pass false.
                mAdapter.setData(pageBean.list,currPage==1)
                binding.refreshLayout.setRefreshing(false)
                // With totalPage 4, loading page 4 marks the end and stops bottom-scroll loads
                // until a page-1 load returns a different page number.
                setEnd(pageBean.currPage==pageBean.totalPage)
                binding.errorView.errorLayout.visibility = View.GONE
            }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tryBut-> {
                // With a network available, this button does nothing here.
                if (!AppUtils.isNetworkAvailable()) {
                    startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                }
            }
            R.id.item->{
                // The clicked view must carry a MsgBean tag under R.id.tagObj, or this cast
                // throws.
                val data = v.getTag(R.id.tagObj) as MsgBean
                val bundle = Intent(v.context, MessageDetailActivity::class.java)
                bundle.putExtra("data", data)
                startActivity(bundle)
            }
            else -> {
            }
        }
    }


    override fun showError(type: Int, msg: String?) {
        when (type) {
            -444 -> {
                // The list is emptied first, so the error view is always shown as it is for an
                // empty list.
                mAdapter.clear()
                showErrorView(binding.errorView, type, mAdapter.getDataList().isEmpty())
            }
            100, 6005 -> {
                showErrorView(binding.errorView, type, mAdapter.getDataList().isEmpty())
            }
            else -> {
                super.showError(type, msg)
            }
        }
        // Runs for every error type, so a failed load never leaves refreshing on and blocking the
        // bottom-scroll check.
        binding.refreshLayout.setRefreshing(false)
    }
}
