/*
 * Shows the "course-res" resources for one course menu in a list and opens each one in the right
 * way when it is tapped. The host must be SystemCourseDetailActivity: onAttach stores it, and
 * fastUI later reads the course, menu and teaching-scheme ids from it. getNetData fills
 * CDResAdapter from CourseRepository once and then turns off pull-to-refresh. onClick reads the
 * clicked item's bean and picks an action from its file type. Images, gif and txt open the image
 * browser, video and audio are checked for transcoding before playback, apk is ignored, and any
 * other type offers to open an existing local copy or to download the file.
 */
package com.dratetia.studentmobilesim.index.home.course.system.synopsis.detail

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.MP4BaseInfoBean
import com.dratetia.studentmobilesim.data.bean.MenuResourcesBean
import com.dratetia.studentmobilesim.index.home.course.system.synopsis.detail.adapter.CDResAdapter
import com.dratetia.studentmobilesim.index.player.ImageBrowserActivity
import com.dratetia.studentmobilesim.index.player.MP3Activity
import com.dratetia.studentmobilesim.index.player.TangMediaPlayerActivity
import com.dratetia.studentmobilesim.utils.showErrorView
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.DialogUtils
import com.dratetia.studentmobilesim.utils.TCEFileUtils
import com.dratetia.studentmobilesim.utils.download.OpenFileUtils
import kotlinx.coroutines.launch
import unnamed.BaseFragment
import unnamed.CourseRepository
import unnamed.FragmentCdResBinding
import java.util.Locale

/**
 * 学习资料
 */
class CDResFragment : BaseFragment<FragmentCdResBinding>() {

    /**
     * Set in onAttach; the cast throws if the host is any other activity.
     */
    private lateinit var scdActivity: SystemCourseDetailActivity
    private lateinit var viewModel: CourseRepository
    private lateinit var mAdapter: CDResAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        scdActivity = activity as SystemCourseDetailActivity
    }

    override fun fastUI() {
        // viewModel must be assigned before getNetData, because the coroutine started there calls
        // fetchMenuResources on it.
        viewModel = ViewModelProvider(this).get(CourseRepository::class.java)
        // The adapter gets this fragment; onClick below expects a MenuResourcesBean under tag_bean
        // on every clicked view.
        mAdapter = CDResAdapter(this)
        getNetData(scdActivity.sysCourseId,scdActivity.sysCourseMenuId,scdActivity.teachSchemeDetailId)
        binding.listLayout.refreshLayout.setColorSchemeResources(R.color.blue_240)
        binding.listLayout.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.listLayout.recyclerView.adapter = mAdapter
    }

    private fun getNetData(
        sysCourseId: String,
        sysCourseMenuId: String,
        teachSchemeDetailId: String
    ) {
        // If the fetch throws, the steps after it do not run, and the spinner is left on;
        // showError turns it off for every code it handles.
        lifecycleScope.launch(exceptionHandler) {
            binding.listLayout.refreshLayout.isRefreshing = true
            val list = viewModel.fetchMenuResources("course-res", teachSchemeDetailId, sysCourseMenuId, sysCourseId)
            setEnd(true)
            mAdapter.setData(list, true)
            binding.listLayout.refreshLayout.isRefreshing = false
            // Once a load finishes, pull-to-refresh is disabled, so the list is fetched only once
            // per fastUI.
            binding.listLayout.refreshLayout.isEnabled = false
        }
    }

    /**
     * 图片，文档跳转图片浏览界面
     */
    private fun goToImageBrowserActivity(imageUrl: String) {
        // The browser gets a one-item list opened at position 0.
        val arrayList = arrayListOf<String>()
        arrayList.add(imageUrl)
        val intent = Intent(activity, ImageBrowserActivity::class.java)
        intent.putExtra(Constant.IMAGE_DATA, arrayList)
        intent.putExtra(Constant.IMAGE_POS, 0)
        startActivity(intent)
    }

    /**
     * 判断是否可以播放
     */
    private fun isTranscodeReady(transcodeState: String?): Boolean {
        // A null state is treated the same as a failed transcode.
        if (transcodeState == null) {
            AppUtils.showToast(AppUtils.getInternationalizationString(R.string.tip_transcoding_fail,"tip_transcoding_fail"))
            return false
        }

        // Matching is exact and case-sensitive. For example, "none" or "success" falls through to
        // true, "waiting" shows the in-progress toast and returns false, and "failed" or "SUCCESS"
        // shows the failure toast and returns false.
        when (transcodeState) {
            "none", "success" -> { }
            "waiting" -> {
                AppUtils.showToast(AppUtils.getInternationalizationString(R.string.tip_transcoding_in,"tip_transcoding_in"))
                return false
            }
            else -> {
                AppUtils.showToast(AppUtils.getInternationalizationString(R.string.tip_transcoding_fail,"tip_transcoding_fail"))
                return false
            }
        }

        return true
    }

    /**
     * 播放mp3文件
     */
    private fun playMp3(bean: MenuResourcesBean) {
        if (!isTranscodeReady(bean.transcodeState)) {
            return
        }
        val view = TextView(activity)
        view.setTextColor(requireContext().getColor(R.color.black_102))
        view.textSize = 14f
        view.text = bean.resName
        val audioIntent = Intent(activity, MP3Activity::class.java)
        // The first media URL is preferred. If resMediaList is null or empty, or that URL is null
        // or "", the path falls back to resPath.
        val resMediaInfoBean = bean.resMediaList?.firstOrNull()
        var downloadAddress = resMediaInfoBean?.resMediaUrl
        if (TextUtils.isEmpty(downloadAddress)) {
            downloadAddress = bean.resPath
        }

        // MP3Activity gets the title and the chosen address under the keys "name" and "path".
        audioIntent.putExtra("name", bean.resName)
        audioIntent.putExtra("path", downloadAddress)
        startActivity(audioIntent)
    }

    /**
     * 播放mp4文件
     */
    private fun playMp4(bean: MenuResourcesBean) {
        if (!isTranscodeReady(bean.transcodeState)) {
            return
        }
        val videoIntent = Intent(activity, TangMediaPlayerActivity::class.java)
        // Null string fields become "" on the player bean, while resMediaList and the record id
        // are passed through unchanged.
        val mediaBean = MP4BaseInfoBean()
        mediaBean.name = bean.resName ?: ""
        mediaBean.path = bean.resPath ?: ""
        mediaBean.resMediaList = bean.resMediaList
        mediaBean.resId = bean.resId ?: ""
        mediaBean.resFileId = bean.resFileId ?: ""
        mediaBean.sysCourseVideoRecordId = bean.syscourseVideoRecordId

        videoIntent.putExtra("data", mediaBean)
        startActivity(videoIntent)
    }

    override fun getLayoutView(): FragmentCdResBinding =
        FragmentCdResBinding.inflate(layoutInflater)

    /**
     * For -444 the adapter is cleared first, so the empty view always sees an empty list. For 100
     * and 6005 the loaded data is kept, and the view is told whether it is empty. Every code,
     * including delegated ones, ends with the spinner turned off.
     */
    override fun showError(code: Int, message: String?) {
        when (code) {
            -444 -> {
                mAdapter.clear()
                showErrorView(binding.emptyState, code, mAdapter.dataList.isEmpty())
            }
            100,6005 -> {
                showErrorView(binding.emptyState, code, mAdapter.dataList.isEmpty())
            }
            else -> super.showError(code, message)
        }
        binding.listLayout.refreshLayout.isRefreshing = false
    }

    override fun onClick(v: View) {
        // Every clickable view must carry a MenuResourcesBean under tag_bean. A view
        // without one throws here.
        val resDownloadInfoBean = v.getTag(R.id.tag_bean) as MenuResourcesBean
        when(v.id){
            // The download button downloads right away, whatever the file type, with no
            // confirmation dialog.
            R.id.tv_download -> AppUtils.downloadFile(activity, resDownloadInfoBean.resPath ?: "", resDownloadInfoBean.resName ?: "")
            else -> {
                var resPath = resDownloadInfoBean.resPath ?: ""
                // Lowercasing with Locale.ROOT lets "JPG" match "jpg" on any device locale. A null
                // type code matches no branch and falls through to the open-or-download dialog.
                when (resDownloadInfoBean.attachFileTypeCode?.lowercase(Locale.ROOT)) {
                    //安装包不做处理
                    "apk" -> return
                    //图片
                    "bmp", "jpg", "png", "jfif", "jpeg" -> {
                        // Image types use resCover as the image address, while gif and txt below
                        // use resPath.
                        val resPath = resDownloadInfoBean.resCover ?: ""
                        goToImageBrowserActivity(resPath)
                        return
                    }
                    "gif", "txt" -> {
                        val resPath = resDownloadInfoBean.resPath ?: ""
                        goToImageBrowserActivity(resPath)
                        return
                    }
                    //视频
                    "3gp", "avi", "flv", "mkv", "mp4", "mov", "wmv", "webm" -> {
                        playMp4(resDownloadInfoBean)
                        return
                    }
                    //音频
                    "aac", "m4a", "mp3", "wav", "wma" -> {
                        playMp3(resDownloadInfoBean)
                        return
                    }
                }

                // Only types not handled above reach here, such as "pdf" or a null type code.
                val dTvResOpt = TextView(activity)
                dTvResOpt.setTextColor(requireContext().getColor(R.color.black_102))
                dTvResOpt.textSize = 14f
                val path = resPath ?: ""
                // When the file is already on the device, the dialog offers to open it with
                // another app instead of downloading it again.
                val resfile = TCEFileUtils.checkFileAlreadyExists(path)
                if (resfile != null) {
                    dTvResOpt.text =
                        AppUtils.getInternationalizationString(R.string.tit_open_file_by_other,"tit_open_file_by_other")
                    DialogUtils().showTwoBDialog(
                        activity,
                        AppUtils.getInternationalizationString(R.string.lab_tip,"lab_tip"),
                        dTvResOpt,
                        object : DialogUtils.DialogClick {
                            override fun onCancel() {
                            }

                            override fun onbtn1() {
                                try {
                                    // If no app can take the intent, the exception is caught and a
                                    // "not supported" toast is shown.
                                    startActivity(OpenFileUtils.getFileIntent(context, resfile))
                                } catch (e: Exception) {
                                    AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_not_supported,"lab_not_supported"))
                                }
                            }

                            override fun onbtn2() {
                            }
                        })

                    // Returning here keeps the download dialog from also being shown.
                    return
                }
                val value =
                    AppUtils.getInternationalizationString(R.string.unit_download_pre,"unit_download_pre")
                // The "*$*" marker in the localized template is replaced by the resource name. For
                // example, "Download *$*?" with "a.pdf" gives "Download a.pdf?", and a null name
                // removes the marker.
                dTvResOpt.text = value.replace("*$*", resDownloadInfoBean.resName ?: "")
                DialogUtils().showTwoBDialog(
                    activity,
                    AppUtils.getInternationalizationString(R.string.lab_tip,"lab_tip"),
                    dTvResOpt,
                    object : DialogUtils.DialogClick {
                        override fun onCancel() {
                        }

                        override fun onbtn1() {
                            // The first button downloads resPath and saves it under resName;
                            // cancel and the second button do nothing.
                            AppUtils.downloadFile(activity, resDownloadInfoBean.resPath ?: "", resDownloadInfoBean.resName ?: "")
                        }

                        override fun onbtn2() {
                        }
                    })
            }
        }
    }
}
