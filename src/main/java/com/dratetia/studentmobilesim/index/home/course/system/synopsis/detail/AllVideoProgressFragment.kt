/*
 * Lists the course videos fetched with the "unfinished" filter, with pull-to-refresh, and starts
 * playback when an item is tapped. fastUI gets the route strings from the hosting RouteActivity,
 * sets up AllVideoProgressAdapter and runs the first fetch through getNetData. showError adjusts
 * the empty-state view when a fetch fails. onClick picks between two player activities, depending
 * on whether the tapped item has a resource id. A "VIDEO_EXIT" event triggers a refetch unless the
 * course state is "end". param and courseAdapter are set only in fastUI, so every other member
 * depends on it having run.
 */
package com.dratetia.studentmobilesim.index.home.course.system.synopsis.detail

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.MP4BaseInfoBean
import com.dratetia.studentmobilesim.data.bean.MenuResourcesBean
import com.dratetia.studentmobilesim.data.bean.MessageEvent
import com.dratetia.studentmobilesim.index.RouteActivity
import com.dratetia.studentmobilesim.index.home.course.system.synopsis.detail.adapter.AllVideoProgressAdapter
import com.dratetia.studentmobilesim.index.player.TangCoursePlayerActivity
import com.dratetia.studentmobilesim.index.player.TangMediaPlayerActivity
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.showErrorView
import kotlinx.coroutines.launch
import unnamed.BaseFragment
import unnamed.CourseRepository
import unnamed.FragmentAllVideoBinding

class AllVideoProgressFragment : BaseFragment<FragmentAllVideoBinding>() {
    /**
     * Obtained in fastUI from ViewModelProvider, scoped to this fragment.
     */
    private lateinit var viewModel: CourseRepository
    /**
     * Passed to fetchAllVideos as the list filter. This is the only value that differs from
     * AllVideoFragment, which asks for "finished".
     */
    private val completeType = "unfinished"
    /**
     * Taken from param[2]. It is sent to whichever player opens, and a value of "end" blocks
     * reloads in subscribeEventBut.
     */
    private var courseState = ""

    /**
     * Indexed route strings: [0] sysCourseId, [1] teachSchemeDetailId, [2] course state. Fewer
     * than three entries make fastUI throw an index error.
     */
    lateinit var param: Array<String>
    private lateinit var courseAdapter: AllVideoProgressAdapter

    override fun fastUI() {
        viewModel = ViewModelProvider(this)[CourseRepository::class.java]
        //获取ID
        activity?.let {
            // Casting requires the host to be a RouteActivity; another host throws
            // ClassCastException.
            val param = (it as RouteActivity).param
            // A null param skips all setup, so the lateinit fields stay unset and no list is
            // fetched.
            if (param != null) {
                this.param = param
                courseState = this.param[2]

                courseAdapter = AllVideoProgressAdapter(this)

                binding.content.refreshLayout.setColorSchemeResources(R.color.news_refresh_color)
                binding.content.recyclerView.layoutManager = LinearLayoutManager(context)
                binding.content.recyclerView.adapter = courseAdapter

                // First fetch. A pull-to-refresh later repeats it with the same ids.
                getNetData(this.param[0], this.param[1])

                //加载监听
                binding.content.refreshLayout.setOnRefreshListener {
                    getNetData(this.param[0], this.param[1])
                }
            }
        }
    }

    override fun getLayoutView(): FragmentAllVideoBinding {
        return FragmentAllVideoBinding.inflate(layoutInflater)
    }

    /**
     * 通过接口获取课程信息列表
     */
    fun getNetData(sysCourseId: String, teachSchemeDetailId: String) {

        // If fetchAllVideos throws, the lines after it never run, and the spinner is left on
        // unless error handling clears it, as showError does.
        lifecycleScope.launch(exceptionHandler) {
            binding.content.refreshLayout.isRefreshing = true

            val list = viewModel.fetchAllVideos(completeType, sysCourseId, teachSchemeDetailId)

            setEnd(true)
            courseAdapter.setData(list)
            // Hides an error view that an earlier failed fetch may have left visible.
            binding.emptyState.layout.visibility = View.GONE
            binding.content.refreshLayout.isRefreshing = false
        }
    }

    override fun onClick(view: View) {
        // Both casts throw if the view lacks either tag or holds a value of another type.
        val bean = view.getTag(R.id.key_video_sysCourse_bean) as MenuResourcesBean
        val pos = view.getTag(R.id.key_value) as Int

        // "waiting" (still transcoding) and "fail" only show a toast and return. Every other
        // state, null included, continues to playback.
        when (bean.transcodeState) {
            "waiting" -> {
                AppUtils.showToast(AppUtils.getInternationalizationString(
                    R.string.tip_transcoding_in,
                    "tip_transcoding_in"
                ))
                return
            }
            "fail" -> {
                AppUtils.showToast(AppUtils.getInternationalizationString(
                    R.string.tip_transcoding_fail,
                    "tip_transcoding_fail"
                ))
                return
            }
        }

        // TextUtils.isEmpty treats null and "" alike. Items without a resource id open
        // TangCoursePlayerActivity with the full bean. The others open TangMediaPlayerActivity
        // with the selected fields copied into MP4BaseInfoBean.
        if (TextUtils.isEmpty(bean.resId)) {
            //跳转TANG播放
            val intent = Intent(activity, TangCoursePlayerActivity::class.java).apply {
                putExtra("CDSysBean", bean)
                putExtra("pos", pos)
                putExtra("teachSchemeDetailId", param[1])
                putExtra("sysCourseId", param[0])
                putExtra("courseState", courseState)
            }
            startActivity(intent)
        } else {
            //跳转MP4播放
            val intent = Intent(activity, TangMediaPlayerActivity::class.java)
            val baseData = MP4BaseInfoBean().apply {
                this.pos = pos
                this.teachSchemeDetailId = param[1]
                this.sysCourseId = param[0]
                this.syscourseMenuId = bean.syscourseMenuId
                this.menuResourcesId = bean.menuResourcesId
                this.videoWherePlayAt = bean.videoWherePlayAt
                // In this branch resId is already non-empty, so the fallback only satisfies the
                // type; a null resFileId becomes "".
                this.resId = bean.resId ?: ""
                this.resFileId = bean.resFileId ?: ""
                this.sysCourseVideoRecordId = bean.syscourseVideoRecordId
            }
            intent.putExtra("data", baseData)
            intent.putExtra("courseState", courseState)
            startActivity(intent)
        }
    }

    override fun showError(errCode: Int, errStr: String?) {
        // Whatever branch runs, including the base-class call, the spinner is switched off
        // afterwards.
        when (errCode) {
            -444 -> {
                // Clearing before the call means showErrorView gets the emptiness of the cleared
                // list.
                courseAdapter.clear()
                binding.emptyState.showErrorView(errCode, courseAdapter.dataList.isEmpty())
            }
            100,
            6005 -> binding.emptyState.showErrorView(errCode, courseAdapter.dataList.isEmpty())
            6006 -> {
                // Sets the no-data icon and message on the empty-state view by hand rather than
                // through showErrorView.
                binding.emptyState.layout.visibility = View.VISIBLE
                binding.emptyState.icon.setImageResource(R.mipmap.ct_no_data)
                binding.emptyState.message.text = AppUtils.getInternationalizationString(
                    R.string.net_context_null,
                    "net_context_null"
                )
            }
            else -> super.showError(errCode, errStr)
        }
        binding.content.refreshLayout.isRefreshing = false
    }

    override fun subscribeEventBut(it: MessageEvent) {
        // On a player exit the list is fetched again with the same ids; when courseState is "end"
        // nothing happens.
        when (it.type) {
            "VIDEO_EXIT" -> if (courseState != "end") getNetData(param[0], param[1])
        }
    }
}
