/*
 * Plays a course video inside a fragment and records how far the user has watched, either on the
 * server through StudentRepository or locally in MMKV. fastUI reads the intent bean and registers
 * this activity as the SurfaceView holder callback. A coroutine then sets the lock flag and seek
 * time, gives the data source to TangExoPlayerUtils, and shows TangMediaPlayerFragment.
 * needGetVideoStatus chooses between server and local storage both when loading and when saving.
 * Back presses go through saveProgressExit, which must finish before the activity closes, and
 * onDestroy releases the player.
 */
package com.dratetia.studentmobilesim.index.player

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.custom.GIFImageView
import com.dratetia.studentmobilesim.data.bean.MP4BaseInfoBean
import com.dratetia.studentmobilesim.index.home.course.system.synopsis.detail.resplay.ErrorFragment
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.MediaUrl
import com.dratetia.studentmobilesim.utils.TangExoPlayerUtils
import com.dratetia.studentmobilesim.utils.showFragmentInActivity

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

import kotlin.math.abs

import unnamed.ActivityTangMediaPlayerBinding
import unnamed.AppContext
import unnamed.BaseActivity
import unnamed.MmkvStore
import unnamed.StudentRepository

/**
 * 视频播放器 Activity
 * 
 * 核心职责：
 * 1. 视频数据加载（状态、播放路径）
 * 2. 视频播放控制（SurfaceHolder 管理）
 * 3. 播放进度保存（进入、首次播放、播放中、结束、退出）
 * 4. 进度恢复和本地缓存
 * 5. 使用 Fragment 展示播放界面
 * 6. 返回键处理
 * 
 * 继承自：BaseActivity
 * 实现接口：SurfaceHolder.Callback（监听 Surface 变化）
 * 
 * Intent 参数：
 * - "data"：MP4BaseInfoBean（视频基本信息）
 * - "courseState"：课程状态
 * 
 * 播放流程：
 * ```
 * 1. 接收 Intent 数据（MP4BaseInfoBean）
 * 2. 绑定 SurfaceView（注册 SurfaceHolder.Callback）
 * 3. 加载视频状态（是否锁定、起始播放位置）
 * 4. 加载视频播放链接（DataSource）
 * 5. 创建并展示 TangMediaPlayerFragment
 * 6. 播放过程中保存播放进度
 * 7. 退出时保存最终进度
 * ```
 * 
 * 进度保存：
 * - 需要查询视频状态时（needGetVideoStatus）上报服务器
 * - 否则保存到 MMKV
 */

class TangMediaPlayerActivity : BaseActivity<ActivityTangMediaPlayerBinding>(),
    SurfaceHolder.Callback {

    /**
     * 获取布局视图绑定对象
     *
     * 加载布局 activity_tang_media_player，并查找 FrameLayout（Fragment 容器）、
     * GIFImageView 和 SurfaceView（视频渲染表面）。
     *
     * @return 包含 GIFImageView 和 SurfaceView 的 Binding 对象
     * @throws NullPointerException 缺少必需的视图时
     */
    override fun getLayoutView(): ActivityTangMediaPlayerBinding {
        // The layout is inflated with no parent and attachToRoot false, so the root gets its
        // layout params only when BaseActivity sets it as the content view.
        val root =
            layoutInflater.inflate(R.layout.activity_tang_media_player, null as ViewGroup?, false)
        // missingId is moved forward before each lookup, so the exception names the first view
        // that is missing. For example, if error_mark is absent, the loop stops while missingId
        // still holds error_mark.
        var missingId = R.id.media_player
        val mediaPlayer: FrameLayout? = ViewBindings.findChildViewById(root, R.id.media_player)
        if (mediaPlayer != null) {
            missingId = R.id.error_mark
            val errorMark: GIFImageView? = ViewBindings.findChildViewById(root, R.id.error_mark)
            if (errorMark != null) {
                missingId = R.id.surfaceView
                val surfaceView: SurfaceView? = ViewBindings.findChildViewById(root, R.id.surfaceView)
                if (surfaceView != null) {
                    // The root is cast to ConstraintLayout. A layout whose root is another type
                    // throws ClassCastException here, not the NullPointerException below.
                    return ActivityTangMediaPlayerBinding(root as ConstraintLayout, errorMark, surfaceView)
                }
            }
        }
        throw NullPointerException(("Missing required view with ID: ").plus(root.resources.getResourceName(missingId)))
    }

    /**
     * One player is created per activity instance, using the application context. It is released
     * in onDestroy.
     */
    var tmPlayerUtils: TangExoPlayerUtils = TangExoPlayerUtils(AppContext.getInstance())
    /**
     * mp4Info stays unset when the intent has no "data" extra. Every method that reads it throws
     * UninitializedPropertyAccessException in that case, which is why fastUI checks isInitialized.
     */
    lateinit var mp4Info: MP4BaseInfoBean
    internal lateinit var viewModel: StudentRepository
    /**
     * The fragment is kept here so that repeated calls to initializePlayerFragment show the same
     * instance.
     */
    private var mediaFragment: TangMediaPlayerFragment? = null

    /**
     * 记录最后一次保存进度的时间点（秒）
     * 用于避免频繁保存进度到云端
     */
    private var lastProgress: Int = 0

    /**
     * 最近一次启动的进度保存任务
     *
     * 新的保存任务会先等待上一个任务完成（saveTimeJob?.join()），再上报进度。
     */
    internal var saveTimeJob: Job? = null

    /**
     * A value of "end" makes needGetVideoStatus false, so progress for a finished course goes only
     * to MMKV.
     */
    var courseState: String = ""

    /**
     * 启动异步进度保存任务
     *
     * 保存时机：
     * - into：进入页面 → 上报"进入"状态
     * - start：播放启动 → 上报"首次播放"状态，进度为 0
     * - playing：播放中 → 进度变化达到 30 秒或播放到结尾时上报；不需要上报时保存到本地
     * - end：播放完成 → 上报"播放完成"状态
     * - action：上报 flag 指定的状态
     *
     * @param state 进度状态描述："playing"、"into"、"start"、"end" 或 "action"
     * @param flag "action" 时上报的状态描述
     */
    fun saveProgressAsync(state: String, flag: String? = null) {
        // Positions are in milliseconds and are truncated to whole seconds. For example, 65,900 ms
        // becomes 65.
        val currentProgress = (tmPlayerUtils.getVideoProgress() / 1000).toInt()
        val totalDuration = (tmPlayerUtils.getDuration() / 1000).toInt()

        when (state) {
            "action" -> {
                // Resetting lastProgress here means the next "playing" throttle check measures
                // from this report.
                lastProgress = currentProgress
                saveTimeJob = lifecycleScope.launch(exceptionHandler) {
                    saveTimeJob?.join()
                    viewModel.reportPlayProgress(
                        mp4Info.sysCourseId,
                        totalDuration,
                        currentProgress,
                        mp4Info.teachSchemeDetailId,
                        mp4Info.menuResourcesId,
                        mp4Info.syscourseMenuId,
                        mp4Info.resId,
                        mp4Info.sysCourseVideoRecordId ?: "",
                        flag ?: ""
                    )
                }
                return
            }
            "into", "end" -> {
                lastProgress = currentProgress
                saveTimeJob = lifecycleScope.launch(exceptionHandler) {
                    saveTimeJob?.join()
                    viewModel.reportPlayProgress(
                        mp4Info.sysCourseId,
                        totalDuration,
                        currentProgress,
                        mp4Info.teachSchemeDetailId,
                        mp4Info.menuResourcesId,
                        mp4Info.syscourseMenuId,
                        mp4Info.resId,
                        mp4Info.sysCourseVideoRecordId ?: "",
                        when (state) {
                            "into" -> "进入"
                            "end" -> "播放完成"
                            else -> ""
                        }
                    )
                }
                return
            }
            "playing" -> {
                if (needGetVideoStatus()) {
                    // Worked example: with lastProgress 40, a progress of 69 differs by 29 and is
                    // not reported, while 70 is reported and becomes the new lastProgress.
                    // Reaching totalDuration forces a report even when the gap is under 30, and an
                    // unchanged second never reports.
                    if (currentProgress != lastProgress && (abs(currentProgress - lastProgress) >= 30 || currentProgress == totalDuration)) {
                        lastProgress = currentProgress
                        saveTimeJob = lifecycleScope.launch(exceptionHandler) {
                            saveTimeJob?.join()
                            viewModel.reportPlayProgress(
                                mp4Info.sysCourseId,
                                totalDuration,
                                currentProgress,
                                mp4Info.teachSchemeDetailId,
                                mp4Info.menuResourcesId,
                                mp4Info.syscourseMenuId,
                                mp4Info.resId,
                                mp4Info.sysCourseVideoRecordId ?: "",
                                "进度"
                            )
                        }
                    }
                } else {
                    // Local saves are not throttled: every "playing" call writes the current
                    // second.
                    saveToLocal(currentProgress)
                }
                return
            }
            "start" -> {
                // "start" always reports position 0 whatever the player position is, and it leaves
                // lastProgress unchanged.
                saveTimeJob = lifecycleScope.launch(exceptionHandler) {
                    saveTimeJob?.join()
                    viewModel.reportPlayProgress(
                        mp4Info.sysCourseId,
                        totalDuration,
                        0,
                        mp4Info.teachSchemeDetailId,
                        mp4Info.menuResourcesId,
                        mp4Info.syscourseMenuId,
                        mp4Info.resId,
                        mp4Info.sysCourseVideoRecordId ?: "",
                        "首次播放"
                    )
                }
                return
            }
        }
    }

    /**
     * 退出时的进度保存
     *
     * 执行流程：
     * 1. 检查播放器是否准备好，未准备则直接退出
     * 2. 显示提交中的提示对话框
     * 3. 获取当前播放进度和总时长
     * 4. 进度为0则不上报，直接返回
     * 5. 不需要上报时只保存到本地
     * 6. 否则在 5 秒超时内上报"退出"进度，成功则 finish，失败则提示
     * 7. 最后关闭对话框
     */
    fun saveProgressExit() {
        // 播放器未准备好时直接退出
        if (!tmPlayerUtils.isPrepare()) {
            // An unprepared player finishes the activity before any dialog is shown, so nothing is
            // reported.
            finish()
            return
        }
        AppUtils.createProgressDialog(
            this@TangMediaPlayerActivity,
            AppUtils.getInternationalizationString(R.string.tip_submitting, "tip_submitting")
        )
        // These seconds are truncated the same way as in saveProgressAsync.
        val currentProgress = (tmPlayerUtils.getVideoProgress() / 1000).toInt()
        val totalDuration = (tmPlayerUtils.getDuration() / 1000).toInt()
        // A zero position sends nothing; the dialog is closed and the activity finishes.
        if (currentProgress == 0) {
            AppUtils.dismissProgressDialog()
            finish()
            return
        }
        // Without server reporting, progress is written to MMKV and the activity finishes.
        if (!needGetVideoStatus()) {
            saveToLocal(currentProgress)
            AppUtils.dismissProgressDialog()
            finish()
            return
        }
        // The progress dialog stays open while this coroutine runs and is closed only in the
        // finally block.
        lifecycleScope.launch(exceptionHandler) {
            try {
                // The 5-second limit covers both waiting for the pending saveTimeJob and the "退出"
                // report. On expiry, TimeoutCancellationException is thrown and caught below.
                withTimeout(5000L) {
                    saveTimeJob?.join()
                    val isSuccess = viewModel.reportPlayProgress(
                        mp4Info.sysCourseId,
                        totalDuration,
                        currentProgress,
                        mp4Info.teachSchemeDetailId,
                        mp4Info.menuResourcesId,
                        mp4Info.syscourseMenuId,
                        mp4Info.resId,
                        mp4Info.sysCourseVideoRecordId ?: "",
                        "退出"
                    )
                    // When the report fails, the activity stays open, so another back press
                    // repeats the whole exit save.
                    if (isSuccess) finish() else AppUtils.showToast(
                        AppUtils.getInternationalizationString(
                            R.string.net_update_progress_fail, "net_update_progress_fail"
                        )
                    )
                }
            } catch (e: Throwable) {
                // Catching Throwable covers the timeout and any repository error. Both show the
                // same failure toast and leave the activity running.
                AppUtils.showToast(AppUtils.getInternationalizationString(R.string.net_update_progress_fail, "net_update_progress_fail"))
            } finally {
                // The dialog is closed on success, failure and timeout alike.
                AppUtils.dismissProgressDialog()
            }
        }
    }

    /**
     * 初始化界面并加载数据
     *
     * 初始化步骤（initializeActivity）：
     * 1. 创建 ViewModel 实例
     * 2. 从 Intent 获取 MP4BaseInfoBean 数据对象
     * 3. 获取课程状态（courseState），为 null 时默认为空字符串
     * 4. 数据缺失时显示 ErrorFragment 并返回
     * 5. 注册 SurfaceHolder.Callback
     * 6. 设置屏幕常亮标志
     *
     * Intent 数据获取兼容性：
     * - API 33+：getParcelableExtra("data", MP4BaseInfoBean::class.java)
     * - API < 33：getParcelableExtra("data")
     */
    override fun fastUI() {
        initializeActivity()
        // Without intent data, ErrorFragment is already showing and no loading starts.
        if (!::mp4Info.isInitialized) return
        loadAllData()
    }

    private fun initializeActivity() {
        // The StudentRepository instance is scoped to this activity through ViewModelProvider.
        viewModel = ViewModelProvider(this)[StudentRepository::class.java]
        // Android 13 and later use the typed getParcelableExtra overload; older versions use the
        // untyped call.
        val navParams: MP4BaseInfoBean? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("data", MP4BaseInfoBean::class.java)
            } else intent.getParcelableExtra("data")
        courseState = intent.getStringExtra("courseState") ?: ""
        if (navParams == null) {
            // The error screen goes into the same media_player container that the player fragment
            // would use.
            showFragmentInActivity(ErrorFragment(), R.id.media_player)
            return
        }
        mp4Info = navParams
        // Once registered, surfaceChanged passes the holder to the player each time the surface
        // size or format changes.
        binding.surfaceView.holder.addCallback(this)
        // The keep-screen-on flag stays set for as long as this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setupVideoSizeListener()
    }

    private fun loadAllData() {
        // The steps run one after another in a single coroutine, so the fragment appears only
        // after the lock state, seek time and data source are set. If a step throws,
        // exceptionHandler receives the error and the fragment is not shown.
        lifecycleScope.launch(exceptionHandler) {
            loadEssentialVideoData()
            initializePlayerFragment()
        }
    }

    private fun initializePlayerFragment() {
        // The GIF view is hidden only after data loading has returned.
        binding.gifView.visibility = View.GONE
        if (mediaFragment == null) mediaFragment = TangMediaPlayerFragment()
        showFragmentInActivity(
            mediaFragment!!,
            R.id.media_player
        )
    }

    private fun setupVideoSizeListener() {
    }


    /**
     * The holder is handed to the player on every surface change, not on creation.
     */
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        tmPlayerUtils.setHolder(holder)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
    }


    /**
     * 加载视频播放必需的数据（状态 + 播放URL）
     *
     * 加载流程：
     * 1. 调用 getVideoStatus() 获取锁定状态和初始播放位置
     * 2. 调用 loadVideoPath() 设置视频播放URL列表
     *
     * 两步顺序执行。
     */
    private suspend fun loadEssentialVideoData() {
        // 加载视频状态和锁定状态
        getVideoStatus()
        // The path is loaded second so that the lock flag and seek time are already set on the
        // player before its data source arrives.
        loadVideoPath()
    }

    /**
     * 加载视频播放路径并设置 TangExoPlayerUtils 的 DataSource
     *
     * 加载顺序：
     * 1. resMediaList 不为空：调用 AppUtils.dealUrlData() 处理后使用
     * 2. resId 不为空：通过 getVideoPath() 从服务器加载并等待完成
     * 3. 否则：使用 mp4Info.path
     */
    private suspend fun loadVideoPath() {
        // resMediaList takes priority over resId, and resId takes priority over mp4Info.path.
        if (!mp4Info.resMediaList.isNullOrEmpty()) {
            val dataList = AppUtils.dealUrlData(mp4Info.resMediaList!!)
            tmPlayerUtils.setDataSource(dataList)
            return
        }
        if (!TextUtils.isEmpty(mp4Info.resId)) {
            // join makes loadEssentialVideoData wait for the server path before the fragment is
            // shown.
            getVideoPath(mp4Info.resId, mp4Info.resFileId).join()
            return
        }
        val dataList: ArrayList<MediaUrl> = ArrayList()
        // Only the path is known here, so the first two MediaUrl fields are empty.
        dataList.add(MediaUrl("", "", mp4Info.path))
        tmPlayerUtils.setDataSource(dataList)
    }

    private fun getVideoPath(resId: String, resFileId: String): Job =
        lifecycleScope.launch(exceptionHandler) {
            // When the server returns no media list, a single URL built from resPath is used.
            val videoStatusBean = viewModel.loadResourcePath(resId, resFileId)
            val dataList: ArrayList<MediaUrl> =
                if (videoStatusBean.resMediaList.isNullOrEmpty()) ArrayList<MediaUrl>().apply {
                    add(
                        MediaUrl(
                            "",
                            "",
                            videoStatusBean.resPath
                        )
                    )
                } else AppUtils.dealUrlData(
                    videoStatusBean.resMediaList
                )
            tmPlayerUtils.setDataSource(dataList)
            // The holder is set again only on this server-loaded path, in addition to the
            // setHolder call in surfaceChanged.
            tmPlayerUtils.setHolder(binding.surfaceView.holder)
        }

    /**
     * 获取视频锁定状态并设置初始播放位置
     *
     * 需要查询状态时：
     * - 在 4 秒超时内调用 viewModel.queryPlayStatus() 查询，结果为 "none" 时锁定
     * - 查询失败或超时时锁定
     * - 初始播放位置为 mp4Info.videoWherePlayAt
     *
     * 不需要查询状态时：
     * - 不锁定，初始播放位置取自 MMKV 中保存的本地进度
     */
    private suspend fun getVideoStatus() {
        if (needGetVideoStatus()) {
            try {
                // The status query is limited to 4 seconds. A timeout or any other Exception locks
                // the player in the catch block below.
                withTimeout(4000L) {
                    //查询是否有播放权限
                    val status = viewModel.queryPlayStatus(
                        mp4Info.sysCourseId,
                        mp4Info.teachSchemeDetailId,
                        mp4Info.menuResourcesId,
                        mp4Info.syscourseMenuId,
                        "res",
                        mp4Info.resId
                    )
                    // Only the exact status "none" locks the player; any other returned string
                    // unlocks it.
                    tmPlayerUtils.setLock(TextUtils.equals("none", status))
                }
            } catch (e: Exception) {
                tmPlayerUtils.setLock(true)
            }
        } else {
            //不需要查询状态时，从本地读取进度
            tmPlayerUtils.setLock(false)
            // The key is the fixed prefix plus sysCourseId, and the default is 0. A stored value
            // of 95 seconds becomes a seek time of 95,000 ms.
            tmPlayerUtils.setSeekTime(MmkvStore.mmkv.getInt("com.dratetia.save.native.progress" + mp4Info.sysCourseId, 0) * 1000L)
            // Returning here skips the server start position below.
            return
        }
        // videoWherePlayAt is in seconds and is converted to milliseconds for setSeekTime.
        tmPlayerUtils.setSeekTime(mp4Info.videoWherePlayAt * 1000L)
    }

    /**
     * 将视频播放进度（秒）保存到 MMKV。
     */
    private fun saveToLocal(currentTime: Int) {
        // MmkvStore.putInt takes the value first and the key second. The key matches the one read
        // in getVideoStatus.
        MmkvStore.putInt(currentTime, "com.dratetia.save.native.progress" + mp4Info.sysCourseId)
    }

    // -----------------------------
    // 是否需要获取视频状态的逻辑
    // -----------------------------
    fun needGetVideoStatus(): Boolean {
        // Both conditions must hold. An empty sysCourseId means every such video shares the same
        // local key, the bare prefix.
        return mp4Info.sysCourseId.isNotEmpty() && courseState != "end"
    }

    /**
     * 根据视频尺寸和旋转角度更新 SurfaceView 的宽高比
     */
    fun updateSurfaceDimensionRatio(width: Int, height: Int, rotation: Int) {
        // A zero or negative width or height leaves the current ratio unchanged.
        if (width > 0 && height > 0) {
            // Worked example: a 1920x1080 video rotated 90 degrees gives the ratio "1080:1920".
            // Rotations of 0, 180 or any other value keep width:height.
            val size = when (rotation) {
                90 -> Pair(height, width)
                180 -> Pair(width, height)
                270 -> Pair(height, width)
                else -> Pair(width, height)
            }
            val ratio = "${size.first}:${size.second}"
            val layoutParams = binding.surfaceView.layoutParams as ConstraintLayout.LayoutParams
            // The layout params are reassigned only when the ratio string changes, which avoids a
            // relayout on every call.
            if (layoutParams.dimensionRatio != ratio) {
                layoutParams.dimensionRatio = ratio
                binding.surfaceView.layoutParams = layoutParams
                binding.surfaceView.requestLayout()
            }
        }
    }

    // --- 与 Activity 生命周期交互 ---
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is tied to this activity's lifecycle and is enabled from the start, so it
        // replaces the default back behaviour.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // In sensor-landscape orientation, the back press is consumed and this callback
                // does nothing.
                if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
                    saveProgressExit()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released after super.onDestroy, whether or not the exit progress report
        // succeeded.
        tmPlayerUtils.destroy()
        // A "VIDEO_EXIT" message with a null payload is posted through the application instance.
        AppContext.getInstance().postMessage(null, "VIDEO_EXIT")
    }
}
