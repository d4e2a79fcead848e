/*
 * Shows a paged list of live courses in a vertical list, with pull-to-refresh and load-more when
 * the list is scrolled to the bottom. fastUI sets up the repository and adapter, starts the first
 * load, and wires refresh and scroll listeners that reset or advance currPage before calling
 * getNetData. getNetData fetches 15 courses for currPage in a lifecycle coroutine, records whether
 * the last page was reached and hands the list to the adapter, rethrowing failures to
 * exceptionHandler. Item taps come back to onClick to open a detail or preview screen or to toggle
 * a collect, and a collect event from elsewhere reloads from page one.
 */
package com.dratetia.studentmobilesim.index.home.course.open

import android.content.Intent
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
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
import unnamed.CourseListBinding
import unnamed.CourseRepository
import unnamed.UserSession

class CourseLiveOFragment : BaseFragment<CourseListBinding>(), View.OnClickListener {
    private var currPage = 1
    private lateinit var courseAdapter: CourseLiveOAdapter
    lateinit var viewModel: CourseRepository

    override fun getLayoutView(): CourseListBinding = CourseListBinding.inflate(layoutInflater)

    override fun fastUI() {

        // The repository comes from ViewModelProvider scoped to this fragment and must be set
        // before getNetData runs below.
        viewModel = ViewModelProvider(this).get(CourseRepository::class.java)
        // The adapter receives this fragment, which implements View.OnClickListener, so taps on
        // items are handled in onClick.
        courseAdapter =
            CourseLiveOAdapter(this)
        //安装适配器
        binding.listLayout.recyclerView.adapter = courseAdapter
        getNetData()
        //监听页面滑动位移
        binding.listLayout.refreshLayout.setOnRefreshListener {
            // Pull-to-refresh restarts at page 1, so the adapter gets the first-page flag and the
            // end flag is recomputed.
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
                    // Loading starts only at the bottom, while no load is running and the last
                    // page has not been reached; setting isRefreshing first keeps further scroll
                    // events from requesting the same page twice.
                    binding.listLayout.refreshLayout.isRefreshing = true
                    currPage++
                    getNetData()
                }
            }
        })
        // Shows the spinner for the initial load started above.
        binding.listLayout.refreshLayout.isRefreshing = true
        binding.listLayout.refreshLayout.setColorSchemeResources(R.color.theme_color)
        binding.listLayout.recyclerView.layoutManager = LinearLayoutManager(context)
    }

    private fun getNetData() {
        lifecycleScope.launch(exceptionHandler) {
                binding.listLayout.refreshLayout.isRefreshing = true
                binding.emptyState.container.visibility = View.GONE

                val schoolId = UserSession.getUser().schoolId ?: ""
                val now = AppUtils.getServerTime()
                val pageBean = try {
                    // Requests page currPage with 15 items, filtered by the server time and the
                    // user's school, with the other filters left null.
                    viewModel.fetchFilteredCourses(currPage, 15, null, null, now, null, schoolId, null, null, null)
                } catch (e: Exception) {
                    // Undoes the scroll listener's page advance so the next scroll asks for the
                    // same page again: a failed page 3 leaves currPage at 2. Rethrowing passes the
                    // error on to exceptionHandler.
                    if (currPage > 1) currPage--
                    throw e
                }
                // For example, totalPage 4 and currPage 4 set the end flag, and the scroll
                // listener then stops loading.
                setEnd(pageBean.totalPage == pageBean.currPage) //设置是否结束
                // The second argument is true only for the first page.
                courseAdapter.setData(pageBean.list, currPage==1)
                binding.listLayout.refreshLayout.isRefreshing = false
            }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.img_close -> {
                if (!AppUtils.isNetworkAvailable())
                    startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }
            R.id.bt_start -> {
                // The item stores its CourseLiveBean under R.id.data, and liveType is set to
                // public before the bean is sent as the data extra.
                val bean = v.getTag(R.id.data) as CourseLiveBean
                bean.liveType = "public"
                // TextUtils.equals returns false for a null stage code, so only a finished course
                // opens the detail screen and every other stage opens the preview.
                if (TextUtils.equals(bean.courseStageCode, "finish")) {
                    val intent = Intent(v.context, CourseLiveDetailActivity::class.java)
                    intent.putExtra("data", bean)
                    startActivity(intent)
                } else {
                    val intent = Intent(v.context, CourseLivePreviewActivity::class.java)
                    intent.putExtra("data", bean)
                    startActivity(intent)
                }
            }
            R.id.cb_collect -> {
                val checkBox = v as CheckBox
                // The checked state is read before the coroutine starts, so it reflects the tap
                // that just happened.
                val isCheck = checkBox.isChecked
                val bean = v.getTag(R.id.data) as CourseLiveBean
                lifecycleScope.launch(exceptionHandler) {
                        if (isCheck) {
                            // The returned id is kept on the bean so that a later uncheck can
                            // remove this collect, after which the id is cleared.
                            bean.liveCollectId =
                                viewModel.fetchLiveCollectId((bean.courseLiveId))
                            AppUtils.showToast(
                                AppUtils.getInternationalizationString(
                                    R.string.tip_add_success,
                                    "tip_add_success"
                                )
                            )

                        } else {
                            viewModel.removeLiveCollect((bean.liveCollectId))
                            bean.liveCollectId = ""
                            AppUtils.showToast(
                                AppUtils.getInternationalizationString(
                                    R.string.tip_del_success,
                                    "tip_del_success"
                                )
                            )
                        }
                    }
            }
            else -> super.onClick(v)
        }
    }

    override fun subscribeEventBut(messageEvent: MessageEvent) {
        when (messageEvent.type) {
            // A collect change made elsewhere reloads the list from the first page.
            Constant.OPEN_CLASS_COLLECT -> {
                currPage = 1
                getNetData()
            }
            else -> {
            }
        }
    }

    override fun showError(code: Int, msg: String?) {
        // Only -444 empties the adapter before the error view, so that view always sees an empty
        // list; 6005 and 100 keep the current items.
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
        // Runs for every code, so a failed load always stops the spinner.
        binding.listLayout.refreshLayout.isRefreshing = false
    }
}
