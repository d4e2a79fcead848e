/*
 * Runs the playback screen inside TangMediaPlayerActivity: it binds the tang_media_player layout,
 * takes the shared tmPlayerUtils from that activity, and turns player callbacks into view changes.
 * fastUI sets the immersive flags and labels, then wires the click targets and a
 * VideoMediaPlayerListener whose callbacks go to the onPlayer* overrides. Each progress tick
 * updates the seek bar and also checks a lock rule: while tmPlayerUtils.isLock is set, the seek
 * bar stays disabled until 90% of the video has played. Clicks, speed or definition MessageEvents
 * and network events change tmPlayerUtils, and many of them are reported through the activity's
 * saveProgressAsync. Several hard casts mean the host must be a TangMediaPlayerActivity.
 */
package com.dratetia.studentmobilesim.index.player

import android.content.Context
import android.content.pm.ActivityInfo
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.SeekBar
import androidx.lifecycle.lifecycleScope
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.MessageEvent
import com.dratetia.studentmobilesim.index.player.adapter.DefinitionAdapter
import com.dratetia.studentmobilesim.index.player.adapter.MultiplyingAdapter
import com.dratetia.studentmobilesim.index.player.base.BasePlayerFragment
import com.dratetia.studentmobilesim.index.player.base.PlayerConstants
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.MediaUrl
import com.dratetia.studentmobilesim.utils.VideoMediaPlayerListener
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import unnamed.TangMediaPlayerBinding
import unnamed.applyTitleStyle

class TangMediaPlayerFragment : BasePlayerFragment<TangMediaPlayerBinding>(), View.OnClickListener {

    private var mContext: Context? = null
    /**
     * Set only when the network is lost, from tmPlayerUtils.static. It decides whether playback
     * restarts once the connection comes back.
     */
    var wasPlayingBeforeNetworkLost = false
    /**
     * Its speedStr gives the first speed label. It fills the right panel when the speed button is
     * tapped.
     */
    val mulAdapter = MultiplyingAdapter()
    /**
     * Fills the right panel with tmPlayerUtils.pathList when the definition button is tapped.
     */
    val defAdapter = DefinitionAdapter()

    override fun getLayoutView(): TangMediaPlayerBinding =
        TangMediaPlayerBinding.bind(layoutInflater.inflate(R.layout.tang_media_player, null, false))

    override val controlLayout: View get() = binding.rlControl
    override val topLayout: View get() = binding.llTop
    override val progressBar: View get() = binding.gifProgress
    override val infoView: View get() = binding.tvInfo
    override val currentTimeView: View get() = binding.tvCurrentTime
    override val seekBar: SeekBar get() = binding.sbProgress

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // The hard cast throws if another activity hosts this fragment. Every listener and
        // override below reads tmPlayerUtils, so it is assigned here, from the activity's
        // instance, instead of being created by the fragment.
        tmPlayerUtils = (activity as TangMediaPlayerActivity).tmPlayerUtils
    }

    private fun initializeFromActivity() {
    }

    private fun setClick(vararg views: View) {
        views.forEach { it.setOnClickListener(this) }
    }

    override fun fastUI() {
        super.fastUI()
        // The labels are set first and the listeners after, so the title and speed text are in
        // place before any callback can change them.
        setupBasicUI()
        initializeFromActivity()
        setListener()
    }

    private fun setupBasicUI() {
        // Hides the navigation and status bars. The sticky immersive flag lets a swipe show them
        // briefly without clearing the flags.
        activity?.window?.decorView?.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

        val mp4Info = (activity as? TangMediaPlayerActivity)?.mp4Info
        // Falls back to an empty title when the host is not a TangMediaPlayerActivity or has no
        // mp4Info.
        binding.tvTitle.text = mp4Info?.name ?: ""
        binding.tvTitle.applyTitleStyle()
        binding.tvTip.text = AppUtils.getInternationalizationString(R.string.lab_analysis_resource, "lab_analysis_resource")
        binding.tvSpeed.text = mulAdapter.speedStr
    }

    private fun setListener() {
        setClick(
            binding.ivBack, binding.ivClose, binding.tvSpeed, binding.llReplay,
            binding.ivFullScreen, binding.ivPlay, binding.tvDefinition
        )
        setupPlayerListener()
        binding.controlPanel.setControlPanelListener(createControlPanelListener())

        // A tap on the control bar or the top bar shows the controls again and restarts their
        // auto-hide.
        binding.rlControl.setOnClickListener {
            showCtrl()
            autoHideCtrl()
        }
        binding.llTop.setOnClickListener {
            showCtrl()
            autoHideCtrl()
        }
    }

    private fun setupPlayerListener() {
        tmPlayerUtils.setMPListener(object : VideoMediaPlayerListener {
            override fun bufferEnd() {
                // Buffering indicators are left alone while sbFromUser is set, so a drag on the
                // seek bar is not overdrawn by the spinner.
                if (!sbFromUser) {
                    progressBar?.visibility = View.GONE
                    infoView?.visibility = View.GONE
                    binding.gifAudio.visibility = View.VISIBLE
                }
            }

            override fun bufferStart() {
                if (!sbFromUser) {
                    progressBar?.visibility = View.VISIBLE
                    binding.gifAudio.visibility = View.GONE
                }
            }

            override fun buffering(speed: Long) {
                // For example, a speed of 2048 becomes whatever getFileSizeString returns for it,
                // followed by "/S".
                binding.tvInfo.text = "${AppUtils.getFileSizeString(speed)}/S"
            }

            override fun showSubtitle(subtitle: String) {
                super.showSubtitle(subtitle)
            }

            override fun onCompletion() = onPlayerCompletion()

            override fun onError(errorCode: Int) = onPlayerError(errorCode)

            override fun onMPause() {
                super.onMPause()
                onPlayerPause()
            }

            override fun onMPlay() {
                super.onMPlay()
                onPlayerPlay()
            }

            override fun onPrepared(totalDuration: Long, definition: String) {
                onPlayerPrepared(totalDuration, definition)
            }

            override fun onVideoSizeChanged(width: Int, height: Int, extra: Int) {
                (activity as? TangMediaPlayerActivity)?.updateSurfaceDimensionRatio(width, height, extra)
            }

            override fun showProgress(position: Long) {
                // The max is set lazily from the first tick with a 0 max, using the duration cut
                // to Int. After that it stays unchanged.
                if (seekBar?.max == 0) {
                    seekBar?.max = tmPlayerUtils.duration.toInt()
                }
                // While the user drags, only the lock check in onProgressUpdate runs. The bar
                // position and time label are not moved under their finger.
                if (!sbFromUser) {
                    seekBar?.progress = position.toInt()
                    updateCurrentTime(position)
                }
                onProgressUpdate(position)
            }
        })
    }

    override fun onPlayerPrepared(totalDuration: Long, definition: String) {
        // The spinner and total time are only updated when isPrepare is set. The definition and
        // lock handling below run on every callback.
        if (tmPlayerUtils.isPrepare) {
            binding.gifProgress.visibility = View.GONE
            binding.tvInfo.visibility = View.GONE
            binding.tvTotalTime.text = AppUtils.timeLongToString2(tmPlayerUtils.duration)
            showCtrl()
            autoHideCtrl()
        }

        if (tmPlayerUtils.supportClarity()) {
            binding.tvDefinition.visibility = View.VISIBLE
            // The button shows the name of the current pathInfo, so it reflects the definition
            // being played.
            binding.tvDefinition.text = tmPlayerUtils.pathInfo.name
        } else {
            binding.tvDefinition.visibility = View.GONE
        }

        if (tmPlayerUtils.isLock) {
            // A locked video disables seeking and gives the speed adapter mode false. An unlocked
            // one gives it mode true.
            lock()
            mulAdapter.setMode(false)
        } else {
            mulAdapter.setMode(true)
        }
    }

    override fun onPlayerError(errorCode: Int) {
        // Error code -10000 is retried silently by seeking to videoProgress and starting again.
        // Any other code leaves playback stopped and shows the failure text.
        if (errorCode == -10000) {
            // Resume from the last known position
            tmPlayerUtils.setSeeKBarVal(tmPlayerUtils.videoProgress)
            tmPlayerUtils.startMP()
        } else {
            binding.tvInfo.visibility = View.VISIBLE
            binding.tvInfo.text = AppUtils.getInternationalizationString(R.string.lab_failure_resource, "lab_failure_resource")
        }
    }

    override fun onPlayerPlay() {
        binding.ivPlay.setImageResource(R.drawable.ic_c_a_pause)
    }

    override fun onPlayerPause() {
        binding.ivPlay.setImageResource(R.drawable.ic_c_a_play)
    }

    override fun onPlayerCompletion() {
        // Shows the tip overlay with the finished text and the replay button, and hides the tip's
        // loading gif.
        binding.rlTip.visibility = View.VISIBLE
        binding.gifTipLoading.visibility = View.GONE
        binding.tvTip.text = AppUtils.getInternationalizationString(R.string.lab_play_finished, "lab_play_finished")
        binding.llReplay.visibility = View.VISIBLE
        binding.tvReplay.text = AppUtils.getInternationalizationString(R.string.btn_rep_playing, "btn_rep_playing")
    }

    override fun onResume() {
        super.onResume()
        // Playback follows the fragment lifecycle: it starts on every resume and pauses on every
        // pause.
        tmPlayerUtils.startMP()
    }

    override fun onPause() {
        super.onPause()
        tmPlayerUtils.pauseMP()
    }

    override fun onProgressUpdate(position: Long) {
        // When static is set, each progress tick saves "playing" through the activity, so this
        // runs as often as showProgress fires.
        if (tmPlayerUtils.static) {
            (activity as? TangMediaPlayerActivity)?.saveProgressAsync("playing")
        }

        // Seeking is unlocked once 90% of the video has been played
        if (tmPlayerUtils.isLock) {
            // The rate is a percentage of seekBar.max, and a missing seek bar uses 1 in its place.
            // For example, position 54000 with max 60000 gives 90.0, which unlocks. Position 53999
            // gives about 89.998 and stays locked. unLock clears isLock, so this fires only once.
            val rate = (position.toDouble() / (seekBar?.max ?: 1) * 100)
            if (rate >= 90) {
                unLock()
            }
        }
    }

    override fun onProgressChanged(position: Long) {
        // Shows the position against the full duration, for example "01:00/10:00" if
        // timeLongToString formats that way.
        binding.tvInfo.text =
            AppUtils.timeLongToString(position) + "/" + AppUtils.timeLongToString(tmPlayerUtils.duration)
    }

    override fun onSeekBarProgressChanged(progress: Int) {
        // Updates both the current time label and the centre info text while the seek bar moves.
        binding.tvCurrentTime.text = AppUtils.timeLongToString2(progress.toLong())
        binding.tvInfo.text =
            "${AppUtils.timeLongToString(progress.toLong())}/${AppUtils.timeLongToString(tmPlayerUtils.duration)}"
    }

    override fun onVolumeChanged() {
        // The icon depends on whether the result truncates to 0. The same value drives the
        // progress bar.
        val percentage = (currentVolume / maxVolume * 100).toInt()
        if (percentage == 0) {
            binding.ivVolumeBrightness.setImageResource(R.mipmap.ic_volume_off)
        } else {
            binding.ivVolumeBrightness.setImageResource(R.mipmap.ic_volume_on)
        }
        binding.pbVolumeBrightness.progress = percentage
        binding.llVolumeBrightness.visibility = View.VISIBLE
        showVolumeBrightnessInfo()
    }

    override fun onBrightnessChanged() {
        // screenBrightness is a float of 0..1 scaled to 0..100, for example 0.5 becomes 50. A
        // missing window or attributes reads as 0. A negative value, meaning no override, gives a
        // negative progress, which ProgressBar clamps to its minimum.
        val brightness = (activity?.window?.attributes?.screenBrightness ?: 0f) * 100
        binding.pbVolumeBrightness.progress = brightness.toInt()
        binding.ivVolumeBrightness.setImageResource(R.mipmap.ic_light)
        binding.llVolumeBrightness.visibility = View.VISIBLE
        showVolumeBrightnessInfo()
    }

    override fun onFastForward() {
        AppUtils.showToast(AppUtils.getInternationalizationString(R.string.btn_fast_forward, "btn_fast_forward"))
    }

    override fun onFastRewind() {
        AppUtils.showToast(AppUtils.getInternationalizationString(R.string.btn_quick_retreat, "btn_quick_retreat"))
    }

    /**
     * Reports true while the right panel is visible.
     */
    override fun shouldHideRightPanel(): Boolean = binding.rlRightPanel.visibility == View.VISIBLE

    override fun hideRightPanel() {
        // The exit animation is attached before the view goes GONE so that it runs on the way out.
        binding.rlRightPanel.animation = AnimationUtils.loadAnimation(context, R.anim.anim_right_to_right)
        binding.rlRightPanel.visibility = View.GONE
    }

    override fun hideVolumeBrightnessInfo() {
        binding.llVolumeBrightness.visibility = View.GONE
    }

    override fun updateCurrentTime(time: Long) {
        binding.tvCurrentTime.text = AppUtils.timeLongToString2(time)
    }

    private fun showRightPanel() {
        // Stops any pending controlJob before the panel opens.
        controlJob?.cancel()
        lifecycleScope.launch {
            try {
                // The slide-out animations play only if the controls are showing. Both bars are
                // still hidden either way.
                if (isShowCtrl) {
                    binding.rlControl.animation = AnimationUtils.loadAnimation(context, R.anim.anim_down_to_down)
                    binding.llTop.animation = AnimationUtils.loadAnimation(context, R.anim.anim_top_to_top)
                }
                binding.rlControl.visibility = View.GONE
                binding.llTop.visibility = View.GONE
                binding.rlRightPanel.visibility = View.VISIBLE
                binding.rlRightPanel.animation = AnimationUtils.loadAnimation(context, R.anim.anim_right_to_left)
                // isShowCtrl is left true after the bars are hidden.
                isShowCtrl = true
            } catch (e: CancellationException) {
                // Ignore cancellation exceptions
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            // In sensor landscape, back or close only returns to unspecified orientation and
            // resets the full-screen icon. Otherwise the back press goes to the dispatcher, which
            // can leave the screen.
            R.id.back_button, R.id.iv_close -> {
                val activity = activity as? TangMediaPlayerActivity
                if (activity != null && activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                    binding.ivFullScreen.setImageResource(R.drawable.ic_c_i_big)
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                } else {
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
            R.id.iv_play -> {
                showCtrl()
                autoHideCtrl()
                // A set static flag makes the button pause, otherwise it starts. Either way the
                // action is reported with its label.
                if (tmPlayerUtils.static) {
                    tmPlayerUtils.pauseMP()
                    (activity as TangMediaPlayerActivity).saveProgressAsync("action", "暂停")
                } else {
                    tmPlayerUtils.startMP()
                    (activity as TangMediaPlayerActivity).saveProgressAsync("action", "播放")
                }
            }
            R.id.iv_full_screen -> {
                val activity = activity as? TangMediaPlayerActivity
                // Switches between sensor landscape and unspecified orientation, swapping the icon
                // and reporting which way it went. The else branch also runs when the host cast
                // fails, and the hard cast on the report line then throws.
                if (activity != null && activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                    binding.ivFullScreen.setImageResource(R.drawable.ic_c_i_big)
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                    (this.activity as TangMediaPlayerActivity).saveProgressAsync("action", "小屏")
                } else {
                    binding.ivFullScreen.setImageResource(R.drawable.ic_c_i_small)
                    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    (this.activity as TangMediaPlayerActivity).saveProgressAsync("action", "全屏")
                }
            }
            R.id.ll_replay -> {
                // Hides the finished overlay, then calls setTargetPlay(true) before replay().
                binding.rlTip.visibility = View.GONE
                tmPlayerUtils.setTargetPlay(true)
                tmPlayerUtils.replay()
            }
            R.id.tv_definition -> {
                showRightPanel()
                // The panel's RecyclerView is pointed at the definition adapter first, then given
                // the current path list.
                binding.rvRightPanel.adapter = defAdapter
                defAdapter.setData(tmPlayerUtils.pathList)
                (activity as TangMediaPlayerActivity).saveProgressAsync("action", "清晰度")
            }
            R.id.tv_speed -> {
                showRightPanel()
                // The speed adapter keeps its own data, so only the adapter is swapped in here.
                binding.rvRightPanel.adapter = mulAdapter
                (activity as TangMediaPlayerActivity).saveProgressAsync("action", "倍速")
            }
        }
    }

    fun lock() {
        // seekTime of -1000L reports "start"; any other value reports "into". Seeking is then
        // disabled and the lock icon shown.
        if (tmPlayerUtils.seekTime == -1000L) {
            (activity as TangMediaPlayerActivity).saveProgressAsync("start")
        } else {
            (activity as TangMediaPlayerActivity).saveProgressAsync("into")
        }
        binding.sbProgress.setEnabled(false)
        binding.ivLock.visibility = View.VISIBLE
    }

    fun unLock() {
        // Clearing isLock first stops onProgressUpdate from calling this again on later ticks.
        tmPlayerUtils.isLock = false
        (activity as TangMediaPlayerActivity).saveProgressAsync("end")
        AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_seekbar_open, "lab_seekbar_open"))
        binding.sbProgress.setEnabled(true)
        binding.ivLock.visibility = View.GONE
    }

    override fun subscribeEventBut(e: MessageEvent) {
        // The type string picks the handler. A wrong payload type for a speed or definition event
        // throws ClassCastException at the cast.
        when (e.type) {
            "PLAYERINFO_UPDATE_MUL" -> {
                // The label shown is the selected string. PlayerConstants maps that same string to
                // the playback speed value.
                val selectedRate = e.data as String
                binding.tvSpeed.text = selectedRate
                hideCtrl()
                tmPlayerUtils.setPlaybackSpeed(PlayerConstants.getSpeedValue(selectedRate))
            }
            "PLAYERINFO_UPDATE_DEF" -> {
                val selectedDefinition = e.data as MediaUrl
                hideCtrl()
                // The definition is switched before the audio overlay is changed. An "AUDIO" code
                // shows the overlay with the musical gif, and any other code hides it.
                tmPlayerUtils.switchDefinition(selectedDefinition)
                if (selectedDefinition.code == "AUDIO") {
                    binding.rlAudio.visibility = View.VISIBLE
                    binding.gifAudio.setGif(R.drawable.gif_musical)
                } else {
                    binding.rlAudio.visibility = View.GONE
                }
            }
            Constant.NETCONNEND -> {
                // Playback restarts only if it was running when the connection dropped. The tip
                // overlay is cleared either way.
                if (wasPlayingBeforeNetworkLost) {
                    tmPlayerUtils.startMP()
                }
                binding.rlTip.visibility = View.GONE
            }
            Constant.NETCONNECT_LOST -> {
                // This is read before pauseMP so it records the state from before this pause.
                wasPlayingBeforeNetworkLost = tmPlayerUtils.static
                tmPlayerUtils.pauseMP()
                binding.rlTip.visibility = View.VISIBLE
                binding.gifTipLoading.visibility = View.GONE
                binding.tvTip.text = AppUtils.getInternationalizationString(R.string.net_unopened, "net_unopened")
            }
            else -> {}
        }
    }
}
