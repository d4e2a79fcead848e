/*
 * Shows recommended courses in a two-column grid, with pull-to-refresh and load-more when the list
 * is scrolled to the bottom. Refresh and scroll both adjust currPage and call getNetData, which
 * loads 15 courses for that page in a lifecycle coroutine, marks the end when the returned page
 * equals the total, and passes the list to the adapter. Tapping an item opens the course player
 * with its id and name, and showError controls the empty state and stops the spinner.
 */
package com.dratetia.studentmobilesim.index.home.course.open

import android.content.Intent
import android.provider.Settings
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.CourseBean
import com.dratetia.studentmobilesim.index.player.TangCoursePlayerActivity
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.showErrorView
import kotlinx.coroutines.launch
import unnamed.BaseFragment
import unnamed.CourseListBinding
import unnamed.CourseRepository

class CourseRecFragment : BaseFragment<CourseListBinding>(),
    View.OnClickListener {
    private var currPage = 1
    private lateinit var courseAdapter: CourseRecAdapter
    private lateinit var viewModel: CourseRepository
    
    override fun getLayoutView(): CourseListBinding = CourseListBinding.inflate(layoutInflater)
    override fun fastUI() {
        viewModel = ViewModelProvider(this).get(CourseRepository::class.java)
        // The adapter receives this fragment as its click listener, so item taps arrive in
        // onClick.
        courseAdapter =
            CourseRecAdapter(this)
        //安装适配器
        binding.listLayout.recyclerView.adapter = courseAdapter
        getNetData()
        //监听页面滑动位移
        binding.listLayout.refreshLayout.setOnRefreshListener {
            currPage = 1
            getNetData()
        }
        binding.listLayout.recyclerView.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            /**
             * 页面滑动监听
             * @param recyclerView 列表对象
             * @param dx X滑动位移
             * @param dy Y滑动位移
             */
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                //是否到底了
                if (AppUtils.isVisBottom(binding.listLayout.recyclerView) && !binding.listLayout.refreshLayout.isRefreshing && !isEnd())
                //加载网络数据
                {
                    // Setting isRefreshing before advancing the page keeps further scroll events
                    // out until this load finishes, and isEnd stops requests after the last page.
                    binding.listLayout.refreshLayout.isRefreshing = true
                    currPage++
                    getNetData()
                }
            }
        })
        binding.listLayout.refreshLayout.setColorSchemeResources(R.color.theme_color)
        binding.listLayout.recyclerView.layoutManager = GridLayoutManager(activity, 2)
    }

    private fun getNetData() {
        lifecycleScope.launch(exceptionHandler) {
                binding.listLayout.refreshLayout.isRefreshing = true
                // The requested page is captured so the rollback below undoes only this request's
                // advance. If a pull-to-refresh resets currPage to 1 in the meantime, currPage no
                // longer equals page and is left alone.
                val page = currPage
                val pageBean = try {
                    viewModel.fetchRecCourses(page, 15, null, null)
                } catch (e: Exception) {
                    // A failed later page is requested again on the next load.
                    if (page > 1 && currPage == page) currPage--
                    throw e
                }
                // For example, totalPage 2 with currPage 2 marks the end.
                setEnd(pageBean.totalPage == pageBean.currPage) //设置是否结束
                // The empty state is hidden only after a successful fetch, so an error view stays
                // visible when a load fails.
                binding.emptyState.container.visibility = View.GONE
                courseAdapter.setData(pageBean.list,currPage==1)
                binding.listLayout.refreshLayout.isRefreshing = false
            }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.img_close -> {
                if (!AppUtils.isNetworkAvailable()) startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }
            R.id.rl_item -> {
                // The item view carries its CourseBean under R.id.tag_bean, and only its id and
                // name are passed to the player.
                val bean: CourseBean = v.getTag(R.id.tag_bean) as CourseBean
                val intent = Intent(activity, TangCoursePlayerActivity::class.java)
                intent.putExtra("courseId", bean.courseId)
                intent.putExtra("courseName", bean.courseName)
                startActivity(intent)
            }
            else -> super.onClick(v)
        }
    }

    override fun showError(code: Int, msg: String?) {
        // -444 clears the adapter first, so the error view sees an empty list; 6005 and 100 keep
        // the current items.
        when (code) {
            -444 -> {
                courseAdapter.clear()
                showErrorView(
                    binding.emptyState,
                    code,
                    courseAdapter.dataList.isEmpty()
                )
            }
            6005, 100 -> showErrorView(
                binding.emptyState,
                code,
                courseAdapter.dataList.isEmpty()
            )
            else -> super.showError(code, msg)
        }
        // Runs for every code, so the spinner stops after any error.
        binding.listLayout.refreshLayout.isRefreshing = false
    }
}
