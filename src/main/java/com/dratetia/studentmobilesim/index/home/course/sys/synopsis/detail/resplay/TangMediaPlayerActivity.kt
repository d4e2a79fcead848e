/*
 * Plays a course video on a SurfaceView through VideoPlayerController. fastUI reads an Mp4Info
 * from the "data" extra and shows an error fragment if there is none. Otherwise it shows a loading
 * fragment and, on the main coroutine scope, registers the surface callback, filters and picks a
 * media resource, and hands its URL to the controller. surfaceChanged attaches the surface to the
 * player, and updateVideoSize re-lays the surface when the configuration changes. saveProgress and
 * getVideoLock read mp4Info on the IO dispatcher, so they need fastUI to have set it; onDestroy
 * cancels the scope, releases the player and posts an EventBus message.
 */
package com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail.resplay

import binding.PlayerBinding
import android.content.res.Configuration
import android.util.DisplayMetrics
import android.view.SurfaceHolder
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import common.FragmentUtils
import common.VideoPlayerController
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseActivity
import com.dratetia.studentmobilesim.custom.MessageEvent
import com.dratetia.studentmobilesim.data.bean.CDSysBean
import videoplay.ErrorFragment
import videoplay.LoadingFragment
import videoplay.Mp4Info
import videoplay.ProgressRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import kotlin.coroutines.CoroutineContext

class TangMediaPlayerActivity : BaseActivity(), SurfaceHolder.Callback, CoroutineScope {

    lateinit var mp4Info: Mp4Info
    lateinit var newURLDataList: ArrayList<CDSysBean.MediaRes>
    lateinit var urlPath: String
    lateinit var urlType: String
    private var loadingFragment: LoadingFragment? = null
    private lateinit var binding: PlayerBinding

    private val scope: CoroutineScope = MainScope()
    /**
     * Delegating to MainScope lets plain launch calls in this activity default to the main
     * dispatcher, and scope.cancel in onDestroy cancels all of them.
     */
    override val coroutineContext: CoroutineContext get() = scope.coroutineContext
    // 统一使用 VideoPlayerController 管理播放
    val playerController: VideoPlayerController = VideoPlayerController()
    val progressRepository: ProgressRepository = ProgressRepository()
    override fun createContentView(): View {
        binding = PlayerBinding.inflate(layoutInflater)
        val root = binding.root
        return root
    }

    override fun fastUI() {
        val extra = intent.getSerializableExtra("data")
        // On this path mp4Info stays uninitialized, so saveProgress and getVideoLock must only run
        // after the valid-extra path below.
        if (extra !is Mp4Info) {
            FragmentUtils.replaceFragment(this, ErrorFragment(), R.id.content_frame)
            return
        }
        mp4Info = extra
        // 保持屏幕常亮：播放视频时屏幕不会自动熄灭
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // 开启协程在主线程中执行
        launch (Dispatchers.Main){
            binding.surfaceView.holder.addCallback(this@TangMediaPlayerActivity)
            // 筛选课程sys资源中可播放的链接
            newURLDataList = filterMediaRes(mp4Info.mediaResList)
            // The list is empty when mediaResList is null or has no successful entry with a known
            // tag.
            if (newURLDataList.isEmpty()) {
                // 没有可用的清晰度时使用 mp4Info 中的默认地址
                urlType = "No"
                urlPath = mp4Info.defaultUrl
            } else {
                val mediaRes = pickMediaRes(newURLDataList)
                urlType = mediaRes.resMediaTag
                urlPath = mediaRes.resMediaUrl
            }
            // 使用 VideoPlayerController.setVideoPath 初始化播放器
            playerController.setVideoPath(urlPath)
        }
        val loadingFragment = LoadingFragment()
        this.loadingFragment = loadingFragment
        FragmentUtils.replaceFragment(this, loadingFragment, R.id.content_frame)
    }

    /**
     * 在 IO 线程记录当前播放进度
     */
    fun saveProgress(sync: Boolean = false, playState: String = "playing", submitType: String = "") {
        launch (Dispatchers.IO) {
            // Integer division truncates, for example 65432 becomes 65.
            val position = (playerController.currentPosition / 1000).toInt()
            val duration = (playerController.duration / 1000).toInt()
            // With sync the position is passed twice; otherwise the second value is the duration,
            // so 65 and 300 are sent instead of 65 and 65.
            val pos = if (sync) position else duration

            // 记录播放进度
            progressRepository.saveRecord(mp4Info, position, pos, playState, submitType)
        }
       }

    // 获取视频锁
    suspend fun getVideoLock(): Boolean{
        var result = false
        withContext(Dispatchers.IO){
            // An empty lock id skips the repository call and yields false.
            result = if (mp4Info.videoLockId != ""){
                progressRepository.lockVideo(
                    videoLockId = mp4Info.videoLockId,
                    courseId = mp4Info.courseId,
                    sectionId = mp4Info.sectionId,
                    userId = mp4Info.userId
                )
            }
            else {
                false
            }
        }
        return result
    }

    // 按清晰度从高到低筛选转码成功的资源，并改为显示用的标签
    private fun filterMediaRes(list: List<CDSysBean.MediaRes>?): ArrayList<CDSysBean.MediaRes> {
        // Entries are appended in tag order FHD, HD, SD, FD, AUDIO, keeping only state "success".
        // Tags are renamed in place on the caller's objects. For example, [SD ok, FHD ok, HD
        // failed] gives [1080p, 480p].
        val result = ArrayList<CDSysBean.MediaRes>()
        if (list == null) return result
        for (res in list) {
            if ("FHD" == res.resMediaTag && res.resMediaState == "success") {
                res.resMediaTag = "1080p"
                result.add(res)
            }
        }
        for (res in list) {
            if ("HD" == res.resMediaTag && res.resMediaState == "success") {
                res.resMediaTag = "720p"
                result.add(res)
            }
        }
        for (res in list) {
            if ("SD" == res.resMediaTag && res.resMediaState == "success") {
                res.resMediaTag = "480p"
                result.add(res)
            }
        }
        for (res in list) {
            if ("FD" == res.resMediaTag && res.resMediaState == "success") {
                res.resMediaTag = "360p"
                result.add(res)
            }
        }
        for (res in list) {
            // AUDIO entries keep their original tag, so pickMediaRes only reaches them through its
            // list[0] fallback.
            if ("AUDIO" == res.resMediaTag && res.resMediaState == "success") {
                result.add(res)
            }
        }
        return result
    }

    // 优先选择最低清晰度，都没有时取第一个
    private fun pickMediaRes(list: List<CDSysBean.MediaRes>): CDSysBean.MediaRes {
        // Searches from the lowest resolution up, so [1080p, 480p] yields 480p. The caller only
        // passes a non-empty list, which keeps list[0] valid when every entry is AUDIO.
        for (res in list) {
            if (res.resMediaTag == "360p") return res
        }
        for (res in list) {
            if (res.resMediaTag == "480p") return res
        }
        for (res in list) {
            if (res.resMediaTag == "720p") return res
        }
        for (res in list) {
            if (res.resMediaTag == "1080p") return res
        }
        return list[0]
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        // 当 Surface 尺寸变化时，把 Surface 更新到播放器
        playerController.setDisplay(holder)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
    }

    // 按视频比例在屏幕中居中调整 SurfaceView 的尺寸
    fun updateVideoSize() {
        val dm1 = resources.displayMetrics
        val screenHeight = dm1.heightPixels
        val screeWidth = dm1.widthPixels

        val dm2 = DisplayMetrics()
        windowManager.defaultDisplay.getRealMetrics(dm2)
        val widthPixels = dm2.widthPixels
        val heightPixels = dm2.heightPixels

        // The ratio uses the app's display metrics, while the layout below uses the real display
        // size, which can include system bar areas.
        val screenRatio = screeWidth.toFloat() / screenHeight

        val finalWidth: Float
        val finalHeight: Float

        // Example: a 1080x2340 portrait screen has a ratio of about 0.46. With aspectRatio 1.78
        // and videoWidth 1920, the width is capped at 1080 and the height becomes about 607.
        if (playerController.aspectRatio > screenRatio) {
            finalWidth = playerController.videoWidth.coerceAtMost(screeWidth.toFloat())
            finalHeight = finalWidth / playerController.aspectRatio
        } else {
            finalHeight = playerController.videoHeight.coerceAtMost(screenHeight.toFloat())
            finalWidth = finalHeight * playerController.aspectRatio
        }

        // Only the width-to-height proportion is kept. A wider result fills the real width, and
        // any other result fills the real height; both are centered. The 1080x607 example becomes
        // widthPixels by about 0.56 times widthPixels.
        if (finalWidth > finalHeight) {
            val layoutParams = RelativeLayout.LayoutParams(widthPixels, (finalHeight / finalWidth * widthPixels).toInt())
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            binding.surfaceView.layoutParams = layoutParams
        } else {
            val layoutParams = RelativeLayout.LayoutParams((finalWidth / finalHeight * heightPixels).toInt(), heightPixels)
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            binding.surfaceView.layoutParams = layoutParams
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // 屏幕旋转时更新视频尺寸
        updateVideoSize()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops any pending saveProgress or getVideoLock coroutine before the
        // player is released.
        scope.cancel()
        // 释放播放器资源
        playerController.release()

        // The event is posted on every destroy, including when fastUI took the error path.
        EventBus.getDefault().post(MessageEvent("CDCOURSEFRAGMENT_UPDATE_TIME_PLAY"))
    }
}
