/*
 * Lists lives not yet complete, fetched 15 per page from CourseRepository with the server time
 * passed along, into a CourseLivePAdapter. fastUI sets up the list and triggers the first load; a
 * pull-to-refresh resets currPage to 1 and a bottom scroll increments it, and both then call
 * getNetData. That method reads currPage for the request, for detecting the last page and for the
 * adapter's first-page flag. While the spinner is on, no further page is requested. A row tap
 * opens CourseLivePreviewActivity with the bean tagged on that row.
 */
package com.dratetia.studentmobilesim.index.home.course.live

import android.content.Intent
import android.provider.Settings
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.CourseLiveBean
import com.dratetia.studentmobilesim.index.home.course.info.CourseLivePreviewActivity
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.showErrorView
import kotlinx.coroutines.launch
import unnamed.BaseFragment
import unnamed.CourseRepository
import unnamed.FragmentCourseLiveBinding

class CourseLivePSFragment : BaseFragment<FragmentCourseLiveBinding>(), View.OnClickListener {

    private lateinit var viewModel: CourseRepository

    private lateinit var mAdapter: CourseLivePAdapter
    /**
     * Page counter for paging, starting at 1; a failed later page moves it back by one.
     */
    private var currPage = 1

    override fun getLayoutView(): FragmentCourseLiveBinding =
        FragmentCourseLiveBinding.inflate(layoutInflater)

    override fun fastUI() {
        viewModel = ViewModelProvider(this).get(CourseRepository::class.java)
        mAdapter = CourseLivePAdapter(this)
        binding.listLayout.recyclerView.adapter = mAdapter
        binding.listLayout.refreshLayout.setColorSchemeResources(R.color.color_main)
        binding.listLayout.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Initial load uses page 1 and runs before the listeners are registered.
        getNetData()
        binding.listLayout.refreshLayout.setOnRefreshListener {
            currPage = 1
            getNetData()
        }

        binding.listLayout.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // load the next page once the list is scrolled to its bottom
                if (AppUtils.isVisBottom(binding.listLayout.recyclerView)) {
                    // Skips the load while a request is in flight, since getNetData raises
                    // isRefreshing at its start.
                    if (binding.listLayout.refreshLayout.isRefreshing) return
                    // Once setEnd marks the last page, further scrolling fetches nothing.
                    if (isEnd()) return
                    // Example: after page 4 has loaded, this makes currPage 5 and requests it.
                    currPage ++
                    getNetData()
                }
            }
        })
    }

    private fun getNetData() {
        lifecycleScope.launch(exceptionHandler){
            // Set before the fetch, which both shows progress and blocks scroll-triggered loads.
            binding.listLayout.refreshLayout.isRefreshing = true
            binding.emptyState.errorLayout.visibility = View.GONE

            // 15 items per page, incomplete lives relative to the server time
            val bean = try { viewModel.fetchLivePage(
                currPage,
                15,
                AppUtils.getServerTime(),
                null,
                "incomplete",
                null,
                null,
                null
            ) } catch (e: Exception) {
                // A failed page is requested again by the next bottom scroll.
                if (currPage > 1) currPage--
                throw e
            }
            // The end is reached when the page just loaded equals the server's totalPage, e.g.
            // page 2 of 2; totalPage 0 never matches.
            setEnd(bean.totalPage == currPage)
            // Passes true only for page 1, so the adapter knows the page begins the list.
            mAdapter.setData(bean.list, currPage == 1)
            // Cleared only after a successful page; on failure showError clears it.
            binding.listLayout.refreshLayout.isRefreshing = false
        }

    }

    override fun onClick(v: View) {
        when (v!!.id) {
            R.id.dialog_neg_view -> {
                // Opens Wi-Fi settings only when the network is unavailable.
                if (!AppUtils.isNetworkAvailable()) startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }
            R.id.item_view_id -> {
                // The cast throws unless the row stored a CourseLiveBean under R.id.AppButton.
                val recordBean = v.getTag(R.id.AppButton) as CourseLiveBean
                // liveType is written on the row's own bean object, then the bean is sent as the
                // "data" extra.
                recordBean.liveType = "private"
                val intent = Intent(v.context, CourseLivePreviewActivity::class.java)
                intent.putExtra("data", recordBean)
                startActivity(intent)
            }
        }
    }


    override fun showError(error: Int, msg: String?) {
        when (error) {
            100, 6005 -> {
                // showErrorView is told whether the list currently holds no rows.
                binding.emptyState.showErrorView(error, mAdapter.dataList.isEmpty())
            }
            -444 -> {
                // The adapter is emptied first, so showErrorView is always told the list is empty
                // here.
                mAdapter.clear()
                binding.emptyState.showErrorView(error, mAdapter.dataList.isEmpty())
            }
            else -> {
                // Codes other than 100, 6005 and -444 go to BaseFragment's handling.
                super.showError(error, msg)
            }
        }
        // Runs for every code, stopping the spinner and re-enabling bottom-scroll paging.
        binding.listLayout.refreshLayout.isRefreshing = false
    }
}
