/*
 * Shows the video resources of one course menu as a list and opens a player for the tapped item.
 * fastUI copies the ids from the host activity's intent into the fields, sets up the list, then
 * calls getNetData, which loads the items into CDCourseAdapter. onClick reads the tapped item from
 * the view tags and chooses one of two player activities by whether the item has a resId.
 * showError maps failures onto the error view, and subscribeEventBut loads the list again with the
 * same stored ids when a VIDEO_EXIT event arrives.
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
import com.dratetia.studentmobilesim.index.home.course.system.synopsis.detail.adapter.CDCourseAdapter
import com.dratetia.studentmobilesim.index.player.TangCoursePlayerActivity
import com.dratetia.studentmobilesim.index.player.TangMediaPlayerActivity
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.showErrorView
import kotlinx.coroutines.launch
import unnamed.BaseFragment
import unnamed.CourseRepository
import unnamed.FragmentCdCourseBinding

class CDCourseFragment : BaseFragment<FragmentCdCourseBinding>() {


    /**
     * The four ids start empty and are set once in fastUI, each falling back to an empty string
     * when the host intent lacks that extra; onClick and the reload in subscribeEventBut reuse
     * them.
     */
    var sysCourseId = ""
    var sysCourseMenuId = ""
    var teachSchemeDetailId = ""
    /**
     * Compared with "end" in subscribeEventBut, so a finished course is not reloaded after a video
     * closes; it is also passed on to both players.
     */
    var courseState= ""

    private lateinit var viewModel: CourseRepository
    private lateinit var courseAdapter: CDCourseAdapter

    override fun getLayoutView(): FragmentCdCourseBinding {
        return FragmentCdCourseBinding.inflate(layoutInflater)
    }

    override fun fastUI() { //第一次进入界面
        viewModel = ViewModelProvider(this)[CourseRepository::class.java]

        // Without a host activity there are no extras to read, so setup stops here and no data is
        // loaded.
        val activity = activity ?: return
        sysCourseId = activity.intent.getStringExtra("sysCourseId") ?: ""
        sysCourseMenuId = activity.intent.getStringExtra("sysCourseMenuId") ?: ""
        teachSchemeDetailId = activity.intent.getStringExtra("teachSchemeDetailId") ?: ""
        courseState = activity.intent.getStringExtra("courseState") ?: ""

        courseAdapter = CDCourseAdapter(this)

        binding.listLayout.refreshLayout.setColorSchemeResources(R.color.color_0095ff)

        //列表数据显示框
        binding.listLayout.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@CDCourseFragment.context)
            adapter = courseAdapter
        }
        getNetData(sysCourseId, sysCourseMenuId, teachSchemeDetailId)
    }

    fun getNetData(sysCourseId: String, sysCourseMenuId: String, teachSchemeDetailId: String) {
        // The coroutine is tied to the fragment's lifecycle and its failures go to
        // exceptionHandler; if the fetch throws, the lines after it do not run, so this block does
        // not stop the spinner in that case.
        lifecycleScope.launch(exceptionHandler) {
            binding.listLayout.refreshLayout.isRefreshing = true
            // The first argument fixes the resource type to course videos; the ids go in the order
            // teachSchemeDetailId, sysCourseMenuId, sysCourseId, which differs from this method's
            // parameters.
            val datas = viewModel.fetchMenuResources(
                "course-video",
                teachSchemeDetailId, sysCourseMenuId, sysCourseId
            )
            setEnd(true)
            courseAdapter.setData(datas)
            binding.listLayout.refreshLayout.isRefreshing = false
            // Pull-to-refresh is turned off once the list has loaded, so new loads come only from
            // fastUI and the VIDEO_EXIT event.
            binding.listLayout.refreshLayout.isEnabled = false
        }

    }

    override fun onClick(v: View) {
        when (v.id) {
            else -> {
                // Every click lands here, so each clickable view must carry a MenuResourcesBean
                // under tag_bean and an Int under tag_id, or the cast throws.
                val cdSysBean = v.getTag(R.id.tag_bean) as MenuResourcesBean
                val pos = v.getTag(R.id.tag_id) as Int

                // Only "waiting" and "fail" stop the click with a toast; any other value goes on
                // to open a player.
                when (cdSysBean.transcodeState) {
                    "waiting" -> { //转码中
                        AppUtils.showToast(
                            AppUtils.getInternationalizationString(
                                R.string.tip_transcoding_in,
                                "tip_transcoding_in"
                            )
                        )
                        return
                    }

                    "fail" -> { //转码失败
                        AppUtils.showToast(
                            AppUtils.getInternationalizationString(
                                R.string.tip_transcoding_fail,
                                "tip_transcoding_fail"
                            )
                        )
                        return
                    }
                }

                // TextUtils.isEmpty is true for null or "", so an item whose resId is null or ""
                // opens TangCoursePlayerActivity with the whole bean, while an item with resId
                // "r1" opens TangMediaPlayerActivity with the MP4BaseInfoBean built below.
                if (TextUtils.isEmpty(cdSysBean.resId)) {//老播放器
                    val intent = Intent(activity, TangCoursePlayerActivity::class.java)
                    intent.putExtra("CDSysBean", cdSysBean)
                    intent.putExtra("pos", pos)

                    intent.putExtra("teachSchemeDetailId", teachSchemeDetailId)
                    intent.putExtra("sysCourseId", sysCourseId)
                    intent.putExtra("courseState",courseState)
                    startActivity(intent)

                } else {//播放器
                    var intent = Intent(activity, TangMediaPlayerActivity::class.java)
                    val mp4Bean = MP4BaseInfoBean()
                    mp4Bean.pos = pos
                    mp4Bean.teachSchemeDetailId = teachSchemeDetailId
                    mp4Bean.sysCourseId = sysCourseId
                    // The menu id is taken from the tapped item here, whereas teachSchemeDetailId
                    // and sysCourseId are the fragment's own.
                    mp4Bean.syscourseMenuId = cdSysBean.syscourseMenuId
                    mp4Bean.menuResourcesId = cdSysBean.menuResourcesId

                    mp4Bean.videoWherePlayAt = cdSysBean.videoWherePlayAt

                    mp4Bean.resId = cdSysBean.resId ?: ""
                    // A null resFileId is passed on as "" rather than null; resId cannot be empty
                    // on this branch, so its fallback never applies.
                    mp4Bean.resFileId = cdSysBean.resFileId ?: ""
                    mp4Bean.sysCourseVideoRecordId = cdSysBean.syscourseVideoRecordId
                    intent.putExtra("data", mp4Bean)
                    intent.putExtra("courseState",courseState)
                    startActivity(intent)
                }
            }
        }
    }

    override fun showError(errorCode: Int, msg: String?) {
        // -444 clears the list before showing the error view, so the view is shown for the cleared
        // list; 6005 and 100 keep what is shown and pass whether it is empty; any other code goes
        // to BaseFragment.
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

        // Runs for every code, including those passed to the base class, so the spinner also stops
        // on failures.
        this.binding.listLayout.refreshLayout.isRefreshing = false

    }

    override fun subscribeEventBut(messageEvent: MessageEvent) {
        when (messageEvent.type) {
            "VIDEO_EXIT" -> {
                // A course in state "end" keeps its list after a video closes; any other state
                // fetches the list again with the stored ids.
                if (courseState != "end"){
                    //视频退出
                    getNetData(sysCourseId, sysCourseMenuId, teachSchemeDetailId)
                }

            }
        }


    }


}
