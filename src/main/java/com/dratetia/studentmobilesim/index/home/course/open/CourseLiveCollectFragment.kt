/*
 * Shows a paged list of the user's collected live courses, with pull-to-refresh, load-more on
 * scroll, collect toggling, opening a course and an error view. fastUI creates the view model and
 * adapter, wires the listeners and starts the first load. getNetData fetches 15 items for
 * currPage: page 1 replaces the adapter's data and later pages append to it. The refresh spinner's
 * isRefreshing flag is shared state, since it also stops a second load-more request while one is
 * running. A collect toggle posts an OPEN_CLASS_COLLECT event, and subscribeEventBut handles it by
 * reloading from page 1.
 */
package com.dratetia.studentmobilesim.index.home.course.open

import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.CourseLiveBean
import com.dratetia.studentmobilesim.data.bean.MessageEvent
import com.dratetia.studentmobilesim.index.home.course.info.CourseLiveDetailActivity
import com.dratetia.studentmobilesim.index.home.course.info.CourseLivePreviewActivity
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.showErrorView
import kotlinx.coroutines.launch
import unnamed.BaseFragment
import unnamed.CourseLiveCollectBinding
import unnamed.CourseRepository
import unnamed.AppContext

class CourseLiveCollectFragment : BaseFragment<CourseLiveCollectBinding>(), View.OnClickListener {

    private lateinit var viewModel: CourseRepository

    private lateinit var adapter: CourseLiveOAdapter
    /**
     * One-based page counter shared by refresh, load-more and event reloads; its value decides
     * whether the adapter replaces or appends data.
     */
    private var currPage = 1

    /*** 1.网络请求 */
    private fun getNetData() {
        lifecycleScope.launch(getExceptionHandler()) {
            binding!!.refreshList.swipeRefresh.isRefreshing = true
            val resp = try {
                viewModel.collectLive(currPage, 15)
            } catch (e: Exception) {
                // On a failed load-more the counter is rolled back so the next bottom scroll asks
                // for the same page again. For example, if page 3 fails, currPage returns to 2 and
                // the next scroll requests 3. Page 1 is never decremented.
                if (currPage > 1) currPage--
                throw e
            }
            // The end is reached when the server's current page equals its page count, e.g. page 4
            // of 4 stops further load-more.
            setEnd(resp.totalPage == resp.currPage)
            binding!!.errorView.layoutError.visibility = View.GONE
            // The second argument is true only for page 1, so a refresh replaces the list instead
            // of appending to it.
            adapter.setData(
                resp.list,
                currPage == 1
            )
            // Clearing the spinner here also releases the load-more guard in the scroll listener.
            // A failed request never reaches this line.
            binding!!.refreshList.swipeRefresh.isRefreshing = false
        }
    }

    /*** 2.初始化 AppBar */
    private fun initAppBar() {
        (binding!!.appBar.leftButton as ImageButton).setImageResource(R.mipmap.ic_back)
        (binding!!.appBar.leftButton as ImageButton).setOnClickListener(this)
        (binding!!.appBar.leftButton as ImageButton).visibility = View.VISIBLE
        (binding!!.appBar.titleText as TextView).text =
            AppUtils.getInternationalizationString(R.string.tit_collect, "tit_collect")
    }

    override fun fastUI() {
        viewModel = ViewModelProvider(this)[CourseRepository::class.java]
        initAppBar()
        adapter = CourseLiveOAdapter(this)
        binding!!.refreshList.recyclerView.adapter = adapter
        getNetData()
        //4.下拉刷新监听
        binding!!.refreshList.swipeRefresh.setOnRefreshListener {
            // A pull-to-refresh always restarts from page 1.
            currPage = 1
            getNetData()
        }
        //5.加载更多监听
        binding!!.refreshList.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (AppUtils.isVisBottom(binding!!.refreshList.recyclerView)) {
                    // The isRefreshing flag acts as an in-flight guard, so repeated onScrolled
                    // calls at the bottom start only one request, and isEnd stops requests after
                    // the last page.
                    if (!binding!!.refreshList.swipeRefresh.isRefreshing && !isEnd()) {
                        // Set before the page is incremented so that scroll callbacks arriving
                        // before the coroutine runs are already blocked.
                        binding!!.refreshList.swipeRefresh.isRefreshing = true
                        currPage++
                        getNetData()
                    }
                }
            }
        })
        binding!!.refreshList.swipeRefresh.isRefreshing = true
        binding!!.refreshList.swipeRefresh.setColorSchemeResources(R.color.news_refresh_color)
        binding!!.refreshList.recyclerView.layoutManager = LinearLayoutManager(context)
    }

    /*** 3.布局绑定 */
    override fun getLayoutView(): CourseLiveCollectBinding? {
        return CourseLiveCollectBinding.inflate(layoutInflater)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.ib_net_error -> {
                // With a network available, tapping the error button does nothing here.
                if (!AppUtils.isNetworkAvailable()) {
                    startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                }
            }
            R.id.cb_collect -> {
                // The checkbox has already toggled when onClick runs, so checked means the user
                // has just collected this course.
                val isChecked = (view as CheckBox).isChecked
                val data = view.getTag(R.id.data) as CourseLiveBean
                lifecycleScope.launch(getExceptionHandler()) {
                    if (isChecked) {
                        //收藏
                        data.liveCollectId = viewModel.fetchLiveCollectId(data.courseLiveId)
                        AppUtils.showToast(AppUtils.getInternationalizationString(R.string.tip_add_success, "tip_add_success"))
                    } else {
                        //取消收藏
                        viewModel.removeLiveCollect(data.liveCollectId)
                        AppUtils.showToast(AppUtils.getInternationalizationString(R.string.tip_del_success, "tip_del_success"))
                    }
                    // Handled in subscribeEventBut below by reloading from page 1, once the
                    // request has succeeded.
                    AppContext.getInstance().postMessage(null, Constant.OPEN_CLASS_COLLECT)
                }
            }
            R.id.bt_start -> {
                val data = view.getTag(R.id.data) as CourseLiveBean
                // The bean is marked before it is passed to either activity.
                data.liveType = "public"
                // Finished courses open the detail screen, and any other stage code opens the
                // preview.
                if (data.courseStageCode == "finish") {
                    val intent = Intent(view.getContext(), CourseLiveDetailActivity::class.java)
                    intent.putExtra("data", data)
                    startActivity(intent)
                } else {
                    val intent = Intent(view.getContext(), CourseLivePreviewActivity::class.java)
                    intent.putExtra("data", data)
                    startActivity(intent)
                }
            }
            else -> {
                super.onClick(view)
            }
        }
    }

    override fun showError(tag: Int, msg: String?) {
        when (tag) {
            100, 6005 -> {
                showErrorView(
                    binding!!.errorView,
                    tag,
                    adapter.dataList.isEmpty()
                )
            }
            -444 -> {
                // For this tag the list is cleared first, so the error view is given an empty-list
                // state.
                adapter.clear()
                showErrorView(
                    binding!!.errorView,
                    tag,
                    adapter.dataList.isEmpty()
                )
            }
            else -> {
                super.showError(tag, msg)
            }
        }
        // Runs for every tag, including those passed to super, so the spinner stops and load-more
        // is unblocked after any reported error.
        binding!!.refreshList.swipeRefresh.isRefreshing = false
    }

    override fun subscribeEventBut(messageEvent: MessageEvent) {
        when (messageEvent.type) {
            Constant.OPEN_CLASS_COLLECT -> {
                // The collect state has changed, so the list is reloaded from page 1.
                currPage = 1
                getNetData()
            }
            else -> return
        }
    }
}
