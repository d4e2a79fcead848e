/*
 * Shows finished lives as a paged list, fetching 15 per page from CourseRepository into a
 * CourseLivePAdapter. fastUI wires the list, starts the first load, and sends both pull-to-refresh
 * (currPage reset to 1) and bottom scrolling (currPage advanced) through getNetData. currPage is
 * the shared state: it picks the page requested, decides the end check and tells the adapter
 * whether this is the first page. The refresh spinner also acts as the busy flag that blocks
 * overlapping page loads. Tapping a row opens CourseLiveDetailActivity with that row's bean.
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
import com.dratetia.studentmobilesim.index.home.course.info.CourseLiveDetailActivity
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.showErrorView
import kotlinx.coroutines.launch
import unnamed.BaseFragment
import unnamed.CourseRepository
import unnamed.FragmentCourseLiveBinding

class CourseLivePEFragment : BaseFragment<FragmentCourseLiveBinding>(), View.OnClickListener {

    private lateinit var viewModel: CourseRepository

    private lateinit var mAdapter: CourseLivePAdapter
    /**
     * 1-based number of the page most recently requested; getNetData steps it back when a later
     * page fails.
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
        // First load runs with currPage at 1, before the refresh and scroll listeners exist.
        getNetData()
        binding.listLayout.refreshLayout.setOnRefreshListener{
            currPage = 1
            getNetData()
        }
        binding.listLayout.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // load the next page once the list is scrolled to its bottom
                if (AppUtils.isVisBottom(binding.listLayout.recyclerView)) {
                    // getNetData sets isRefreshing first, so a scroll while a request is running
                    // starts no second one.
                    if (binding.listLayout.refreshLayout.isRefreshing) return
                    // isEnd reflects the setEnd call made after the last successful page.
                    if (isEnd()) return
                    // Example: with pages 1 and 2 loaded, this moves currPage to 3 and requests
                    // page 3.
                    currPage ++
                    getNetData()
                }
            }
        })
    }

    private fun getNetData() {
        lifecycleScope.launch(exceptionHandler){
            // Raised before the request so the spinner shows and scroll loading stays blocked
            // until it ends.
            binding.listLayout.refreshLayout.isRefreshing = true
            binding.emptyState.errorLayout.visibility = View.GONE
            // 15 items per page, finished lives only
            val bean = try {
                viewModel.fetchLivePage(
                    currPage,
                    15,
                    null,
                    null,
                    "finish",
                    null,
                    null,
                    null
                )
            } catch (e: Exception) {
                // Page 1 never drops to 0; after rollback currPage again names the last page
                // loaded, and the rethrow hands the error to exceptionHandler.
                if (currPage > 1) currPage--
                throw e
            }
            // Example: totalPage 3 after loading page 3 marks the end; totalPage 0 never equals
            // currPage, so an empty result does not.
            setEnd( bean.totalPage == currPage)
            // The flag is true only for page 1, telling the adapter this page starts the list.
            mAdapter.setData(bean.list, currPage == 1)
            binding.listLayout.refreshLayout.isRefreshing = false
        }

    }

    override fun onClick(v: View) {
        when (v!!.id) {
            R.id.dialog_neg_view -> {
                // Wi-Fi settings open only while no network is available; otherwise the tap does
                // nothing.
                if (!AppUtils.isNetworkAvailable()) startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }
            R.id.item_view_id -> {
                // Throws unless the row stored a CourseLiveBean under R.id.AppButton.
                val recordBean = v.getTag(R.id.AppButton) as CourseLiveBean
                val intent = Intent(v.context, CourseLiveDetailActivity::class.java)
                // Sets liveType on the tagged bean itself before it goes into the intent.
                recordBean.liveType = "private"
                intent.putExtra("data", recordBean)
                startActivity(intent)
            }
        }
    }

    override fun showError(error: Int, msg: String?) {
        when (error) {
            100, 6005 -> {
                // The second argument tells showErrorView whether any rows are already shown.
                binding.emptyState.showErrorView(error, mAdapter.dataList.isEmpty())
            }
            -444 -> {
                // Clearing first means showErrorView always receives an empty list for this code.
                mAdapter.clear()
                binding.emptyState.showErrorView(error, mAdapter.dataList.isEmpty())
            }
            else -> {
                super.showError(error, msg)
            }
        }
        // Every branch stops the spinner, which also lets bottom scrolling load pages again.
        binding.listLayout.refreshLayout.isRefreshing = false
    }
}
