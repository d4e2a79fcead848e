/*
 * Lists the live sessions of a course menu and opens a detail or preview screen for the tapped
 * one. The host must be a SystemCourseDetailActivity: onAttach keeps it, and fastUI reads
 * sysCourseMenuId and teachSchemeDetailId from it for the single load in getNetData. onClick takes
 * the session from the view's AppButton tag and leaves other clicks to BaseFragment, while
 * showError maps failures onto the error view.
 */
package com.dratetia.studentmobilesim.index.home.course.system.synopsis.detail

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.CourseLiveBean
import com.dratetia.studentmobilesim.index.home.course.info.CourseLiveDetailActivity
import com.dratetia.studentmobilesim.index.home.course.info.CourseLivePreviewActivity
import com.dratetia.studentmobilesim.index.home.course.live.CourseLivePAdapter
import com.dratetia.studentmobilesim.utils.showErrorView
import kotlinx.coroutines.launch
import unnamed.BaseFragment
import unnamed.CourseRepository
import unnamed.FragmentCdCourseBinding

class CDLiveFragment : BaseFragment<FragmentCdCourseBinding>() {

    /**
     * Set in onAttach, which the fragment lifecycle runs before the UI is built, so fastUI relies
     * on it already being set; any other host type makes the cast throw.
     */
    private lateinit var scdActivity: SystemCourseDetailActivity
    private lateinit var viewModel: CourseRepository
    private lateinit var courseAdapter: CourseLivePAdapter

    override fun getLayoutView(): FragmentCdCourseBinding {
        return FragmentCdCourseBinding.inflate(layoutInflater)
    }

    override fun fastUI() { //第一次进入界面
        viewModel = ViewModelProvider(this)[CourseRepository::class.java]

        courseAdapter = CourseLivePAdapter(this)

        binding.listLayout.refreshLayout.setColorSchemeResources(R.color.color_0095ff)

        //列表数据显示框
        binding.listLayout.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@CDLiveFragment.context)
            adapter = courseAdapter
        }
        getNetData(scdActivity.sysCourseMenuId, scdActivity.teachSchemeDetailId)
    }

    fun getNetData(sysCourseMenuId: String, teachSchemeDetailId: String) {
        lifecycleScope.launch(exceptionHandler) {
            binding.listLayout.refreshLayout.isRefreshing = true
            // Argument order is teachSchemeDetailId then sysCourseMenuId, the reverse of this
            // method's parameters.
            val datas = viewModel.fetchSysCourseLives(teachSchemeDetailId, sysCourseMenuId)
            setEnd(true)
            courseAdapter.setData(datas, true)
            binding.listLayout.refreshLayout.isRefreshing = false
            // The list loads once: pull-to-refresh is disabled after the data arrives, and a fetch
            // that throws skips these lines, leaving showError to stop the spinner.
            binding.listLayout.refreshLayout.isEnabled = false
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        scdActivity = activity as SystemCourseDetailActivity
    }

    override fun onClick(v: View) {
        // Branching on the tag's type means a view without a CourseLiveBean under AppButton falls
        // through to BaseFragment instead of failing a cast.
        when (v.getTag(R.id.AppButton)) {
            is CourseLiveBean -> {
                val itemBean = v.getTag(R.id.AppButton) as CourseLiveBean

                // The tagged bean itself is changed, so the mark also stays on the object held by
                // the tagged view, not only on what goes into the intent.
                itemBean.liveType = "private"

                // TextUtils.equals accepts null, so a session with no stage code counts as not
                // finished and opens the preview; only the exact code "finish" opens the detail
                // screen.
                if (TextUtils.equals(itemBean.courseStageCode, "finish")) { //结束直播，进入直播详情
                    val intent =Intent(v.context, CourseLiveDetailActivity::class.java)
                    intent.putExtra("data",itemBean)
                    startActivity(intent)
                } else {//预览直播
                    val intent =Intent(v.context,CourseLivePreviewActivity::class.java)
                    intent.putExtra("data",itemBean)
                    startActivity(intent)
                }
            }

            else -> super.onClick(v)
        }
    }

    override fun showError(errorCode: Int, msg: String?) {
        // -444 empties the list first, 6005 and 100 show the error view over the current data,
        // other codes go to BaseFragment, and the spinner is stopped in every case.
        when (errorCode) {
            -444 -> { //视图
                courseAdapter.clear()
                val binding = this.binding.errorLayout
                binding.showErrorView(errorCode, courseAdapter.dataList.isEmpty())
            }

            6005, 100 -> { //视图
                val binding = this.binding.errorLayout
                binding.showErrorView(errorCode, courseAdapter.dataList.isEmpty())
            }

            else -> {
                super.showError(errorCode, msg)
            }
        }

        this.binding.listLayout.refreshLayout.isRefreshing = false

    }

}
