/*
 * Plays a course video on a SurfaceView and reports how far the student has watched. fastUI first
 * copies the intent extras into the activity's fields. One coroutine then fetches, in order,
 * either the play status or a locally saved position, the video URLs and the subtitles, shows the
 * player fragment, and starts separate loads for slides, notices and a view count. Their results
 * go out as app messages. tmPlayerUtils holds the playback state, getting its seek time before its
 * source and the surface holder from several callbacks. Progress is reported in whole seconds, to
 * the server or to MMKV per course, as chosen by needGetVideoStatus.
 */
package com.dratetia.studentmobilesim.index.player

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import androidx.viewbinding.ViewBindings
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.custom.GIFImageView
import com.dratetia.studentmobilesim.data.bean.MenuResourcesBean
import com.dratetia.studentmobilesim.data.bean.PageBean
import com.dratetia.studentmobilesim.data.bean.ResMediaBean
import com.dratetia.studentmobilesim.data.bean.SubtitleBean
import com.dratetia.studentmobilesim.data.bean.TopMsgBean
import com.dratetia.studentmobilesim.data.bean.VideoPPTBean
import com.dratetia.studentmobilesim.data.bean.VideoStatusBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.MediaUrl
import com.dratetia.studentmobilesim.utils.TangExoPlayerUtils
import com.dratetia.studentmobilesim.utils.showFragmentInActivity

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

import kotlin.math.abs

import unnamed.AppContext
import unnamed.BaseActivity
import unnamed.MmkvStore
import unnamed.PlayerBinding
import unnamed.StudentRepository

class TangCoursePlayerActivity : BaseActivity<PlayerBinding>(), SurfaceHolder.Callback {

    /**
     * Resource passed in as the "CDSysBean" extra. When it is null, no server progress report is
     * sent and only the extras supply the course fields.
     */
    var bean: MenuResourcesBean? = null
    // 上次上报的播放进度
    private var lastProgress: Int = 0

    /**
     * Latest progress-report coroutine. saveProgressExit joins it, so a report already in flight
     * finishes before the exit report is sent.
     */
    private var saveTimeJob: Job? = null

    // 消息通知列表
    var msgList: PageBean<TopMsgBean>? = null

    // 是否是全屏状态
    var playerContentFullscreen: Boolean = false
        set(value) {
            // Repeated assignments of the same value are ignored, so insets are only recomputed on
            // a real change.
            if (field == value) return
            field = value
            // Requests a new inset pass so applyWindowInsetsPadding can drop or restore the top
            // and bottom padding for the new mode.
            ViewCompat.requestApplyInsets(binding.layoutRoot)
        }
    var courseState: String = ""
    // 课程id
    var courseId: String = ""

    // 课程名称
    var courseName: String = ""
    var teachSchemeDetailId: String = ""

    /**
     * Only set from the extras when a bean is present; otherwise it stays 0.
     */
    var pos: Int = 0
    var sysCourseId: String = ""

    /**
     * Assigned in initializeActivity. Every loader launched later depends on it, so
     * initializeActivity must run before loadAllData.
     */
    private lateinit var viewModel: StudentRepository

    // 播放器工具
    var tmPlayerUtils: TangExoPlayerUtils = TangExoPlayerUtils(AppContext.getInstance())

    /**
     * Created lazily and reused, so repeated mode switches keep the same fragment instance.
     */
    private var unifiedFragment: TangCoursePlayerFragment? = null

    override fun pretreatment() {
    }

    override fun fastUI() {
        // Order matters: this sets the fields and viewModel that loadAllData reads.
        initializeActivity()
        loadAllData()
    }

    // 手动绑定布局中的视图
    override fun getLayoutView(): PlayerBinding {
        // Inflated without a parent; the root is cast to ConstraintLayout when the binding is
        // built.
        val view = layoutInflater.inflate(R.layout.player, null, false)
        // id follows the lookup chain so the exception names the first required view that is
        // missing. For example, if progress_bar is absent, id is progress_bar when the throw runs.
        var id = R.id.main_browse_fragment
        if (ViewBindings.findChildViewById<FrameLayout>(view, R.id.main_browse_fragment) != null) {
            id = R.id.progress_bar
            val gifLoading = ViewBindings.findChildViewById<GIFImageView>(view, R.id.progress_bar)
            if (gifLoading != null) {
                id = R.id.surface_view
                val surfaceView = ViewBindings.findChildViewById<SurfaceView>(view, R.id.surface_view)
                if (surfaceView != null) {
                    return PlayerBinding(view as ConstraintLayout, gifLoading, surfaceView)
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // In landscape, back first returns to the small portrait player, and a second back
                // press then exits.
                if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                    goSmallOrFullFragment(true)
                    return
                }
                // In portrait, back does not finish directly; saveProgressExit decides whether and
                // when the activity closes.
                saveProgressExit()
            }
        })
    }

    private fun applyWindowInsetsPadding(
        view: View,
        windowInsets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // 519 为系统栏，128 为刘海屏区域
        val bars = windowInsets.getInsets(519)
        // Left and right padding take the larger of bar and cutout, so content clears both in
        // either mode.
        val cutout = windowInsets.getInsets(128)
        val leftPadding = maxOf(bars.left, cutout.left)
        val rightPadding = maxOf(bars.right, cutout.right)
        var topPadding = 0
        // In fullscreen, top and bottom padding are 0, so the video reaches both edges while the
        // side padding stays.
        val bottomPadding = if (playerContentFullscreen) 0 else bars.bottom
        if (!playerContentFullscreen) {
            topPadding = maxOf(bars.top, cutout.top)
            if (topPadding <= 0) {
                // Used when the insets report no top height, so the portrait layout still clears
                // the status bar.
                topPadding = statusBarHeightFallbackPx()
            }
        }
        view.setPadding(leftPadding, topPadding, rightPadding, bottomPadding)
        // Returning CONSUMED stops child views from applying the same insets a second time.
        return WindowInsetsCompat.CONSUMED
    }

    private fun bindPlayerSurface() {
        tmPlayerUtils.setHolder(binding.surfaceView.holder)
    }

    private fun applySubtitleList(subList: List<SubtitleBean>?) {
        // An empty list is passed on as null, so the player gets the same value for "no subtitles"
        // as for a failed lookup.
        tmPlayerUtils.setSubList(subList?.takeIf { it.isNotEmpty() })
    }

    private fun refreshRootInsets() {
        ViewCompat.requestApplyInsets(binding.layoutRoot)
    }

    private fun initializeActivity() {
        viewModel = ViewModelProvider(this)[StudentRepository::class.java]
        // Registers this activity for surface callbacks, which hand each new or resized holder to
        // the player.
        binding.surfaceView.holder.addCallback(this)
        // Keeps the screen on while this window is shown during playback.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val parcelableExtra = intent.getParcelableExtra<MenuResourcesBean>("CDSysBean")
        val courseId = intent.getStringExtra("courseId") ?: ""
        val courseName = intent.getStringExtra("courseName") ?: ""
        val teachSchemeDetailId = intent.getStringExtra("teachSchemeDetailId") ?: ""
        val pos = intent.getIntExtra("pos", 0)
        val sysCourseId = intent.getStringExtra("sysCourseId") ?: ""
        val courseState = intent.getStringExtra("courseState")

        // Missing string extras become empty strings, so needGetVideoStatus treats them as "no
        // server course".
        parseFromIntent(parcelableExtra, courseId, courseName, teachSchemeDetailId, pos, sysCourseId, courseState ?: "")
        setupRootWindowInsets()
    }

    private fun initializePlayerFragment() {
        unifiedFragment = unifiedFragment ?: TangCoursePlayerFragment()
        // The holder is bound after the next layout pass, once the fragment transaction has placed
        // the views.
        showFragmentInActivity(unifiedFragment!!, R.id.main_browse_fragment)
        binding.layoutRoot.post {
            bindPlayerSurface()
        }
    }

    private fun loadAllData() {
        // The three steps run one after another in a single coroutine, so the fragment appears
        // only after the status, URLs and subtitles have finished.
        lifecycleScope.launch(exceptionHandler) {
            // 获取视频详细信息
            loadEssentialVideoData()

            // 初始化播放器界面
            initializePlayerFragment()

            // 后台加载其他数据
            loadSupplementaryData()
        }
    }

    private suspend fun loadEssentialVideoData() {
        // 获取课程状态并设置播放时间
        if (!needGetVideoStatus()) {
            // Local playback is never seek-locked; in server mode, getVideoStatus decides the
            // lock.
            tmPlayerUtils.setLock(false)
            val key = "com.dratetia.save.native.progress$courseId"
            val time = MmkvStore.mmkv.getInt(key, 0).toLong()
            tmPlayerUtils.setSeekTime(time * 1000)
        } else {
            // 获取视频状态
            getVideoStatus(
                sysCourseId,
                teachSchemeDetailId,
                bean?.menuResourcesId ?: "",
                bean?.syscourseMenuId ?: "",
                courseId
            ).join()

            bean?.let {
                val time = it.videoWherePlayAt
                // videoWherePlayAt is taken as seconds; 90 gives a seek of 90000 ms.
                tmPlayerUtils.setSeekTime(time * 1000L)
            }
        }

        // Seek time is set above, before the data source is given to the player here.
        getVideoPath(courseId, binding.surfaceView.holder).join()
        getSubtitle(courseId) { subList ->
            applySubtitleList(subList)
        }.join()
        // The loading animation is hidden only after the URLs and subtitles have finished.
        binding.gifLoading.visibility = View.GONE
    }

    private fun loadSupplementaryData() {
        // 获取显示的视频ppt
        lifecycleScope.launch(exceptionHandler) {
            getVideoPPT(courseId) { pptList ->
                val pptTimes = ArrayList<Long>()
                for (item in pptList) {
                    pptTimes.add(item.frameStime)
                }
                // A final Long.MAX_VALUE bound gives the last slide an end time. After sorting,
                // pptTimes[i] is the start of pptList[i] and pptTimes[i + 1] is its end. Example:
                // starts 30 and 0 give [0, 30, MAX].
                pptTimes.add(Long.MAX_VALUE)
                pptTimes.sort()
                // The slides are sorted by start time too, so each one keeps its time.
                AppContext.getInstance().postMessage(
                    mapOf("pptList" to pptList.sortedBy { it.frameStime }, "pptTimes" to pptTimes),
                    "PLAYER_PPT_DATA_UPDATE"
                )
            }
        }
        // 加载消息通知
        lifecycleScope.launch(exceptionHandler) {
            getMsgData(courseId) { mLists ->
                msgList = mLists
                AppContext.getInstance().postMessage(msgList, "PLAYER_MSG_DATA_UPDATE")
                // The button message is posted only when the notice list has entries. The data
                // message itself is posted even when the list is empty.
                if (!msgList?.list.isNullOrEmpty()) {
                    AppContext.getInstance().postMessage(null, "PLAYER_SHOW_MSG_BTN")
                }
            }
        }
        // 修改浏览
        lifecycleScope.launch(exceptionHandler) {
            savePlayCount(courseId)
        }
    }

    private fun saveToLocal(endTime: Int) {
        // Stores whole seconds under the same key that loadEssentialVideoData reads on the next
        // launch of this course.
        MmkvStore.putInt(endTime, "com.dratetia.save.native.progress$courseId")
    }

    private fun setupRootWindowInsets() {
        // Lets the layout draw under the system bars; the listener below then adds the padding
        // itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        ViewCompat.setOnApplyWindowInsetsListener(binding.layoutRoot) { view, windowInsets ->
            applyWindowInsetsPadding(view, windowInsets)
        }
        binding.layoutRoot.post {
            // Posted so the first inset pass happens once the root is attached.
            refreshRootInsets()
        }
    }

    private fun statusBarHeightFallbackPx(): Int {
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        // Returns 0 when the platform dimension is not found.
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    /**
     * 是否需要获取视频状态
     */
    fun needGetVideoStatus(): Boolean {
        // Server mode needs a sysCourseId and a course state other than "end". Otherwise progress
        // is kept only on the device.
        return sysCourseId.isNotEmpty() && "end" != courseState
    }

    /**
     *  获取视频播放状态，失败或超时则锁定进度
     */
    fun getVideoStatus(
        sysCourseId: String,
        teachSchemeDetailId: String,
        menuResourcesId: String,
        syscourseMenuId: String,
        courseId: String
    ): Job {
        return lifecycleScope.launch(exceptionHandler) {
            try {
                // If the query fails or takes longer than 4 s, the exception is caught below and
                // the player is locked.
                withTimeout(4 * 1000L) {
                    val status = viewModel.queryPlayStatus(
                        sysCourseId,
                        teachSchemeDetailId,
                        menuResourcesId,
                        syscourseMenuId,
                        "course",
                        courseId
                    )
                    // Locks only when the status string is exactly "disable"; any other value,
                    // including null, unlocks.
                    tmPlayerUtils.setLock(
                        TextUtils.equals(
                            "disable",
                            status
                        )
                    )
                }
            } catch (ignored: Exception) {
                tmPlayerUtils.setLock(true)
            }
        }
    }

    fun getSubtitle(courseId: String, onResult: (List<SubtitleBean>?) -> Unit): Job {
        return lifecycleScope.launch(exceptionHandler) {
            onResult(viewModel.queryVideoData(courseId))
        }
    }

    /**
     * Player positions are in milliseconds and are cut to whole seconds, so 61500 ms is reported
     * as 61.
     */
    fun saveProgressAsync(type: String, flag: String? = null) {
        val currentPos = tmPlayerUtils.getVideoProgress()
        val duration = tmPlayerUtils.getDuration()
        val currentProgress: Int = (currentPos / 1000L).toInt()
        val totalDuration: Int = (duration / 1000L).toInt()
        when (type) {
            "start" -> saveTimeJob = lifecycleScope.launch(exceptionHandler) {
                saveTimeJob?.join()

                bean?.let {
                    viewModel.reportPlayProgress(
                        sysCourseId,
                        totalDuration,
                        0,
                        teachSchemeDetailId,
                        it.menuResourcesId,
                        it.syscourseMenuId,
                        it.courseId,
                        it.syscourseVideoRecordId ?: "",
                        "首次播放"
                    )
                }
            }

            "into" -> {
                // Updating lastProgress here resets the 30-second window used by the "playing"
                // branch.
                lastProgress = currentProgress
                saveTimeJob = lifecycleScope.launch(exceptionHandler) {
                    saveTimeJob?.join()
                    bean?.let {
                        viewModel.reportPlayProgress(
                            sysCourseId,
                            totalDuration,
                            currentProgress,
                            teachSchemeDetailId,
                            it.menuResourcesId,
                            it.syscourseMenuId,
                            it.courseId,
                            it.syscourseVideoRecordId ?: "",
                            "进入"
                        )
                    }
                }
            }

            "end" -> {
                lastProgress = currentProgress
                saveTimeJob = lifecycleScope.launch(exceptionHandler) {
                    saveTimeJob?.join()
                    bean?.let {
                        viewModel.reportPlayProgress(
                            sysCourseId,
                            totalDuration,
                            currentProgress,
                            teachSchemeDetailId,
                            it.menuResourcesId,
                            it.syscourseMenuId,
                            it.courseId,
                            it.syscourseVideoRecordId ?: "",
                            "播放完成"
                        )
                    }
                }
            }

            "playing" -> {
                // In local mode every tick overwrites the stored position, and the server is never
                // contacted.
                if (!needGetVideoStatus()) {
                    saveToLocal(currentProgress)
                    return
                }
                // Skips repeat ticks within the same second.
                if (currentProgress == lastProgress) return
                // Reports only after a jump of 30 s or more, or on reaching the end. With
                // lastProgress 100, a tick at 125 is skipped and a tick at 130 is reported and
                // becomes the new lastProgress. Seeking backwards 30 s also counts.
                if ((abs(currentProgress - lastProgress) >= 30) || (currentProgress == totalDuration)) {
                    lastProgress = currentProgress
                    saveTimeJob = lifecycleScope.launch(exceptionHandler) {
                        saveTimeJob?.join()
                        bean?.let {
                            viewModel.reportPlayProgress(
                                sysCourseId,
                                totalDuration,
                                currentProgress,
                                teachSchemeDetailId,
                                it.menuResourcesId,
                                it.syscourseMenuId,
                                it.courseId,
                                it.syscourseVideoRecordId ?: "",
                                "进度"
                            )
                        }
                    }
                }
            }

            "action" -> {
                // flag supplies the report label; null is sent as an empty string.
                lastProgress = currentProgress
                saveTimeJob = lifecycleScope.launch(exceptionHandler) {
                    saveTimeJob?.join()
                    bean?.let {
                        viewModel.reportPlayProgress(
                            sysCourseId,
                            totalDuration,
                            currentProgress,
                            teachSchemeDetailId,
                            it.menuResourcesId,
                            it.syscourseMenuId,
                            it.courseId,
                            it.syscourseVideoRecordId ?: "",
                            flag ?: ""
                        )
                    }
                }
            }
        }
    }

    /**
     * 退出时 更新视频进度
     */
    fun saveProgressExit() {
        // If the player was never prepared, there is no position worth saving, so the activity
        // closes at once.
        if (!tmPlayerUtils.isPrepare()) {
            finish()
            return
        }
        // 显示加载框
        AppUtils.createProgressDialog(
            this, AppUtils.getInternationalizationString(
                R.string.tip_submitting, "tip_submitting"
            )
        )

        val currentProgress = (tmPlayerUtils.getVideoProgress() / 1000L).toInt()
        val totalDuration = (tmPlayerUtils.getDuration() / 1000L).toInt()

        // A position under one second is not reported; the dialog is dismissed and the activity
        // closes.
        if (currentProgress == 0) {
            AppUtils.dismissProgressDialog()
            finish()
            return
        }

        // Local mode saves to MMKV synchronously and closes without waiting on any network call.
        if (!needGetVideoStatus()) {
            saveToLocal(currentProgress)
            AppUtils.dismissProgressDialog()
            finish()
            return
        }

        lifecycleScope.launch(exceptionHandler) {
            try {
                // The 5 s limit covers both waiting for the pending report and the exit report.
                // Timing out lands in the catch block, which leaves the activity open.
                withTimeout(5 * 1000L) {
                    saveTimeJob?.join()
                    bean?.let {
                        val flag = viewModel.reportPlayProgress(
                            sysCourseId,
                            totalDuration,
                            currentProgress,
                            teachSchemeDetailId,
                            it.menuResourcesId,
                            it.syscourseMenuId,
                            it.courseId,
                            it.syscourseVideoRecordId ?: "",
                            "退出"
                        )
                        // finish runs only when the report returns true. On false, or on any
                        // exception, a toast is shown and the activity stays open so back can be
                        // pressed again. If bean is null, nothing is reported and the activity
                        // closes.
                        if (!flag) {
                            AppUtils.showToast(
                                AppUtils.getInternationalizationString(
                                    R.string.net_update_progress_fail, "net_update_progress_fail"
                                )
                            )
                        } else {
                            finish()
                        }
                    } ?: finish()
                }
            } catch (e: Throwable) {
                AppUtils.showToast(
                    AppUtils.getInternationalizationString(
                        R.string.net_update_progress_fail, "net_update_progress_fail"
                    )
                )
            } finally {
                // Runs on success, failure and timeout, so the submitting dialog never stays on
                // screen.
                AppUtils.dismissProgressDialog()
            }
        }
    }

    /**
     * 获取PPT参数
     */
    fun getVideoPPT(
        courseId: String,
        onResult: (List<VideoPPTBean>) -> Unit
    ): Job {
        return lifecycleScope.launch(exceptionHandler) {
            // A null result throws inside the coroutine and reaches exceptionHandler, so onResult
            // is not called.
            onResult(viewModel.loadPptFrames(courseId)!!)
        }
    }

    fun getVideoPath(courseId: String, surfaceHolder: SurfaceHolder): Job {
        return lifecycleScope.launch(exceptionHandler) {
            val targetPathList: ArrayList<MediaUrl> = ArrayList()
            val sourceBean: VideoStatusBean = viewModel.loadVideoPath(courseId)

            // v1 版本只有单一视频地址
            if (sourceBean.courseVersion == "v1") {
                targetPathList.add(MediaUrl("", "", sourceBean.courseVideoPath))
            } else {
                val videoPathList: List<ResMediaBean>? = sourceBean.courseVideoPathList
                // A null list leaves targetPathList empty, and the player still receives it.
                videoPathList?.forEach { mediaBean: ResMediaBean ->
                    targetPathList.add(
                        MediaUrl(
                            mediaBean.clarityCode ?: "",
                            mediaBean.clarityName ?: "",
                            mediaBean.videoClarityUrl ?: ""
                        )
                    )
                }
            }
            tmPlayerUtils.setDataSource(targetPathList)
            // The holder is passed again after the source is set, so a surface that already exists
            // is used by the new source.
            tmPlayerUtils.setHolder(surfaceHolder)
        }
    }

    /**
     * 加载消息通知
     */
    fun getMsgData(
        courseId: String,
        onResult: (PageBean<TopMsgBean>) -> Unit
    ): Job {
        return lifecycleScope.launch(exceptionHandler) {
            // A null result throws inside the coroutine and reaches exceptionHandler, so onResult
            // is not called.
            onResult(viewModel.loadCourseMessages(courseId)!!)
        }
    }
    override fun surfaceCreated(holder: SurfaceHolder) {
        // Both callbacks pass the holder on, so the player renders to the current surface after it
        // is created or resized.
        tmPlayerUtils.setHolder(holder)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        tmPlayerUtils.setHolder(holder)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
    }

    fun savePlayCount(courseId: String): Job {
        return lifecycleScope.launch(exceptionHandler) {
            // Launched without waiting on its result; loadSupplementaryData uses it to record a
            // view of the course.
            viewModel.checkSuccess(courseId)
        }
    }

    fun goSmallOrFullFragment(isSmall: Boolean) {
        // 判断碎片中是否还有 Fragment
        if (unifiedFragment == null) {
            // Creates and shows the fragment if a mode switch comes before loadAllData has done
            // so.
            initializePlayerFragment()
        }
        unifiedFragment?.switchToMode(isSmall)
        binding.layoutRoot.post {
            // Orientation is changed on the next layout pass, after the fragment has switched
            // modes.
            requestedOrientation = if (isSmall) {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player when the activity is destroyed; the message tells listeners that
        // playback has ended.
        tmPlayerUtils.destroy()
        msgList = null
        AppContext.getInstance().postMessage(null, "VIDEO_EXIT")
    }

    override fun onRestart() {
        super.onRestart()
        // Puts the fullscreen flag back when returning to the landscape player.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    fun parseFromIntent(
        bean: MenuResourcesBean?,
        courseId: String,
        courseName: String,
        teachSchemeDetailId: String,
        pos: Int,
        sysCourseId: String,
        courseState: String
    ) {
        // 设置视频资源
        this.bean = bean
        if (bean != null) {
            // With a bean present, its course id and name take precedence over the separate
            // extras, and only then are teachSchemeDetailId and pos taken.
            this.courseId = bean.courseId
            this.courseName = bean.courseName
            this.teachSchemeDetailId = teachSchemeDetailId
            this.pos = pos
        } else {
            this.courseId = courseId
            this.courseName = courseName
        }
        // Set in both cases, so needGetVideoStatus depends only on the extras, not on the bean.
        this.sysCourseId = sysCourseId
        this.courseState = courseState
    }
}
