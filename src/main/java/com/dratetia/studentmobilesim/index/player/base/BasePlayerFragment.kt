/*
 * Provides the shared behaviour of video player screens: subclasses supply the views and UI
 * callbacks, and this class drives the control-panel show and hide animations, seek bar dragging
 * and gesture-based volume, brightness and progress changes. showCtrl, hideCtrl and autoHideCtrl
 * all share controlPanelState and the single controlJob. Launching a new transition cancels the
 * one before it. tmPlayerUtils must be assigned before the user touches the seek bar or the panel,
 * because the listeners read it lazily.
 */
package com.dratetia.studentmobilesim.index.player.base

import android.content.Context
import android.media.AudioManager
import android.provider.Settings
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.SeekBar
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.custom.ControlPanelView
import com.dratetia.studentmobilesim.utils.TangExoPlayerUtils
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.BaseBindingFragment

/**
 * 播放器Fragment基类
 */
abstract class BasePlayerFragment<T : ViewBinding> : BaseBindingFragment<T>() {

    /**
     * Read by the seek bar and panel listeners; touching them before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tmPlayerUtils: TangExoPlayerUtils
    /**
     * Becomes true only when a show coroutine finishes, and false when a hide coroutine finishes,
     * so it lags the visible state by about 300 ms.
     */
    var isShowCtrl: Boolean = false
    /**
     * Guards transitions: showCtrl returns early in SHOWING or SHOWN, and autoHideCtrl does
     * nothing in HIDING or HIDDEN.
     */
    var controlPanelState: ControlPanelState = ControlPanelState.HIDDEN
    /**
     * Target position built up by swipe gestures; onFromUser(true) seeds it from videoProgress,
     * and onFromUser(false) commits it.
     */
    var playingTime: Long = 0
    /**
     * Holds whichever show, hide or auto-hide coroutine is current; each new one cancels the
     * previous.
     */
    var controlJob: Job? = null
    var volumeBrightnessJob: Job? = null

    // 音量和亮度控制
    var audioManager: AudioManager? = null
    /**
     * Kept as a float so fractional gesture steps add up; it is truncated to an int only when
     * applied.
     */
    var currentVolume = 0f
    var maxVolume = 0
    /**
     * Seeded from the system setting; after the first adjustment it stays within 1..255.
     */
    var currentBrightnessValue = 0

    // 控制面板状态枚举
    enum class ControlPanelState {
        SHOWING, SHOWN, HIDING, HIDDEN
    }

    var sbFromUser = false
    /**
     * Marks a pending gesture seek so that onFromUser(false) seeks only if onChangeProgress
     * actually ran.
     */
    var isChangePro = false

    /**
     * 子类必须实现的抽象方法 - 视图相关
     */
    abstract val controlLayout: View?
    abstract val topLayout: View?
    abstract val infoView: View?
    abstract val seekBar: SeekBar?
    abstract val currentTimeView: View?
    abstract val progressBar: View?

    /**
     * 子类必须实现的抽象方法 - 播放器回调
     */
    abstract fun onPlayerPrepared(duration: Long, path: String)
    abstract fun onPlayerPlay()
    abstract fun onPlayerPause()
    abstract fun onProgressUpdate(progress: Long)
    abstract fun onPlayerError(errorCode: Int)
    abstract fun onPlayerCompletion()

    /**
     * 子类必须实现的抽象方法 - UI更新
     */
    abstract fun updateCurrentTime(time: Long)
    abstract fun onSeekBarProgressChanged(progress: Int)
    abstract fun onProgressChanged(progress: Long)
    abstract fun onVolumeChanged()
    abstract fun onBrightnessChanged()

    /**
     * 子类必须实现的抽象方法 - 控制面板相关
     */
    abstract fun shouldHideRightPanel(): Boolean
    abstract fun hideRightPanel()
    abstract fun hideVolumeBrightnessInfo()

    /**
     * 子类必须实现的抽象方法 - 其他
     */
    abstract fun onFastForward()
    abstract fun onFastRewind()

    /**
     * 初始化公共组件和监听器
     */
    override fun fastUI() {
        initializeCommonComponents()
        setupCommonListeners()
    }

    /**
     * 初始化公共组件
     */
    private fun initializeCommonComponents() {
        // 初始化音量亮度控制
        audioManager = requireActivity().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Must follow the audioManager assignment, since it reads the stream volumes from it.
        initVolumeAndBrightness()
    }

    /**
     * 设置公共监听器
     */
    private fun setupCommonListeners() {
        // 设置进度条监听器
        setupSeekBarListener()
    }

    /**
     * 设置进度条监听器
     */
    private fun setupSeekBarListener() {
        // With a null seekBar no listener is installed and dragging has no effect on playback.
        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            var currentProgress = 0

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Ignores progress set from code, so only real drags reach
                // onSeekBarProgressChanged.
                if (fromUser) {
                    currentProgress = progress
                    onSeekBarProgressChanged(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                sbFromUser = true
                // Pauses while dragging, and cancels the pending auto-hide so the panel stays up
                // during the drag.
                tmPlayerUtils.pauseMP()
                infoView?.visibility = View.VISIBLE
                controlJob?.cancel()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                sbFromUser = false
                infoView?.visibility = View.GONE
                // Seeks once on release, then resumes playback and restarts the 3 s hide
                // countdown.
                tmPlayerUtils.setSeeKBarVal(seekBar.progress.toLong())
                tmPlayerUtils.startMP()
                autoHideCtrl()
            }
        })
    }

    /**
     * 统一的自动隐藏控制面板方法
     */
    fun autoHideCtrl() {
        if (controlPanelState != ControlPanelState.HIDING && controlPanelState != ControlPanelState.HIDDEN) {
            controlJob?.cancel()
            // lifecycleScope dispatches on Main.immediate, so the panel is hidden 3 s after the
            // latest call unless another transition replaces the job.
            controlJob = lifecycleScope.launch {
                try {
                    delay(3000L)
                    hideCtrl()
                } catch (e: CancellationException) {
                }
            }
        }
    }

    /**
     * 统一的隐藏控制面板方法
     */
    fun hideCtrl() {
        // Runs when any sign of a visible panel remains, so it still acts on a panel that is only
        // partly shown.
        if (controlLayout?.visibility == View.VISIBLE || 
            topLayout?.visibility == View.VISIBLE || 
            isShowCtrl || 
            (controlPanelState != ControlPanelState.HIDING &&
            controlPanelState != ControlPanelState.HIDDEN)) {
            
            controlJob?.cancel()
            controlJob = lifecycleScope.launch {
                try {
                    controlPanelState = ControlPanelState.HIDING

                    if (shouldHideRightPanel()) {
                        hideRightPanel()
                    } else {
                        // 只有当控制面板确实显示时才执行动画
                        if (isShowCtrl) {
                            controlLayout?.animation = AnimationUtils.loadAnimation(
                                context, R.anim.anim_down_to_down)
                            topLayout?.animation = AnimationUtils.loadAnimation(
                                context, R.anim.anim_top_to_top)
                        }
                        controlLayout?.visibility = View.GONE
                        topLayout?.visibility = View.GONE
                    }
                    
                    delay(300L)
                } catch (e: Exception) {
                    // Rethrowing cancellation leaves the state at HIDING instead of HIDDEN.
                    // showCtrl still accepts HIDING.
                    if (e is CancellationException) throw e
                }

                controlPanelState = ControlPanelState.HIDDEN
                isShowCtrl = false
            }
        }
    }

    /**
     * 统一的显示控制面板方法
     */
    fun showCtrl() {
        // Also skips the cancel, so a running show is never restarted.
        if (controlPanelState == ControlPanelState.SHOWING || controlPanelState == ControlPanelState.SHOWN) {
            return
        }
        
        controlJob?.cancel()
        controlJob = lifecycleScope.launch {
            try {
                controlPanelState = ControlPanelState.SHOWING
                controlLayout?.visibility = View.VISIBLE
                topLayout?.visibility = View.VISIBLE
                
                controlLayout?.animation = AnimationUtils.loadAnimation(
                    context, R.anim.anim_down_to_top)
                topLayout?.animation = AnimationUtils.loadAnimation(
                    context, R.anim.anim_top_to_down)
                
                // The catch absorbs cancellation. When autoHideCtrl cancels this job during the
                // delay, the lines below still run and the state ends as SHOWN.
                delay(300L)
            } catch (e: Exception) {
            }
            
            controlPanelState = ControlPanelState.SHOWN
            isShowCtrl = true
        }
    }

    /**
     * 通用ControlPanelListener实现
     */
    fun createControlPanelListener(): ControlPanelView.ControlPanelListener {
        return object : ControlPanelView.ControlPanelListener {
            override fun onChangeLight(step: Float) {
                // A negative step raises brightness; the magnitude comes from
                // PlayerConstants.getBrightnessStep.
                adjustLight(step < 0, PlayerConstants.getBrightnessStep(step))
                onBrightnessChanged()
            }

            override fun onChangeProgress(fastForward: Boolean) {
                // While the player is locked, progress gestures are ignored entirely.
                if (tmPlayerUtils.isLock) {
                    return
                }
                isChangePro = true
                infoView?.visibility = View.VISIBLE
                // Each callback moves 1000 ms. For example, rewinding from 500 gives -500, which
                // is clamped to 0.
                playingTime = if (fastForward) {
                    playingTime + 1000L
                } else {
                    playingTime - 1000L
                }
                if (playingTime < 0) {
                    playingTime = 0
                }
                // Clamped to duration, so fast-forwarding past the end stops at the last position.
                if (playingTime > tmPlayerUtils.duration) {
                    playingTime = tmPlayerUtils.duration
                }
                onProgressChanged(playingTime)
            }

            override fun onChangeVolume(step: Float) {
                adjustVolume(step < 0, PlayerConstants.getVolumeStep(step))
                onVolumeChanged()
            }

            override fun onClick() {
                if (isShowCtrl) {
                    hideCtrl()
                } else {
                    showCtrl()
                    autoHideCtrl()
                }
            }

            override fun onFromUser(fromUser: Boolean) {
                // true starts a gesture from the current video position; false ends it and seeks
                // to the accumulated playingTime.
                sbFromUser = fromUser
                if (fromUser) {
                    playingTime = tmPlayerUtils.videoProgress
                } else {
                    if (isChangePro) {
                        tmPlayerUtils.setSeeKBarVal(playingTime)
                        isChangePro = false
                    }
                }
            }

            override fun onfastForward() {
                if (tmPlayerUtils.isLock) return
                // Jumps 30000 from videoProgress and passes the value unclamped.
                tmPlayerUtils.setSeeKBarVal(tmPlayerUtils.videoProgress + 30000L)
                onFastForward()
            }

            override fun onfastRewind() {
                if (tmPlayerUtils.isLock) return
                tmPlayerUtils.setSeeKBarVal(tmPlayerUtils.videoProgress - 30000L)
                onFastRewind()
            }
        }
    }

    /**
     * 初始化音量和亮度
     */
    private fun initVolumeAndBrightness() {
        // Reads the system brightness, defaulting to 255 if the setting is absent, and not any
        // window override already in place.
        currentBrightnessValue = Settings.System.getInt(
            requireActivity().contentResolver,
            Settings.System.SCREEN_BRIGHTNESS,
            255
        )
        // Without an AudioManager both values stay 0, so adjustVolume always clamps to 0.
        maxVolume = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ?: 0
        currentVolume = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC)?.toFloat() ?: 0f
    }

    /**
     * 调整音量
     */
    fun adjustVolume(increase: Boolean, step: Float) {
        // For example, with maxVolume 15, 14.5 + 1 = 15.5 is clamped to 15.
        currentVolume = if (increase) {
            currentVolume + step
        } else {
            currentVolume - step
        }
        if (currentVolume < 0) currentVolume = 0f
        if (currentVolume > maxVolume) currentVolume = maxVolume.toFloat()

        // Flags 0 sets the volume without showing the system volume UI.
        audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume.toInt(), 0)
    }

    /**
     * 调整亮度
     */
    fun adjustLight(increase: Boolean, step: Int) {
        activity?.window?.let {
            val params = it.attributes
            if (increase) {
                currentBrightnessValue += step
            } else {
                currentBrightnessValue -= step
            }
            // The lower bound of 1 keeps screenBrightness above 0. For example, 250 + 10 = 260 is
            // clamped to 255, which gives 1.0.
            if (currentBrightnessValue < 1) currentBrightnessValue = 1
            if (currentBrightnessValue > 255) currentBrightnessValue = 255

            params.screenBrightness = currentBrightnessValue.toFloat() / 255
            it.attributes = params
        }
    }

    /**
     * 统一的空闲隐藏信息UI方法
     */
    fun showVolumeBrightnessInfo() {
        // Each call restarts the 500 ms countdown, so the info hides 500 ms after the last volume
        // or brightness change.
        volumeBrightnessJob?.cancel()
        volumeBrightnessJob = lifecycleScope.launch {
            try {
                delay(500L)
                hideVolumeBrightnessInfo()
            } catch (e: CancellationException) {
            }
        }
    }

    /**
     * 资源清理
     */
    override fun onDestroy() {
        super.onDestroy()
        // Cancels both pending countdowns so no hide callbacks run against a destroyed view.
        controlJob?.cancel()
        volumeBrightnessJob?.cancel()
    }
}
