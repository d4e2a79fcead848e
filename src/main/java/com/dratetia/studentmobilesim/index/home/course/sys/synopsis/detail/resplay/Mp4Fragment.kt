/*
 * Runs a full-screen video player screen on top of VideoMediaPlayerUtils. Player events arrive
 * through a ZMPUListener and update the seek bar, time labels and status text. Taps, seek-bar
 * drags and ControlPanelView gestures are turned back into player calls. The host activity is cast
 * to MP4Activity to size the video, save progress and switch orientation. A lock mode, started by
 * lock() and ended in showProgress when progress reaches 900 on the 0–1000 seek scale, blocks
 * skipping ahead until then. All show/hide timing of the control bars and the volume/brightness
 * panel goes through CtrlHandler messages, and the listeners are only installed by fastUI.
 */
package com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail.resplay

import android.content.pm.ActivityInfo
import android.media.AudioManager
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseFragment
import com.dratetia.studentmobilesim.custom.ControlPanelView
import com.dratetia.studentmobilesim.custom.PlayButton
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.VideoMediaPlayerUtils

import java.lang.ref.WeakReference

import pl.droidsonroids.gif.GifImageView

class Mp4Fragment : BaseFragment(), View.OnClickListener {
    /**
     * Message codes for CtrlHandler: show or hide the control bars (ctrlShow/ctrlHide) and the
     * volume/brightness panel (lvShow/lvHide).
     */
    private val ctrlShow = 1
    private val ctrlHide = 2
    private val lvShow = 3
    private val lvHide = 4


    /**
     * True while rl_ctrl and rl_top are visible; CtrlHandler uses it to animate only on a real
     * change of state, and onClick uses it to toggle.
     */
    private var isShowCtrl = false

    /**
     * Set while the user drags the seek bar or a gesture is in progress, so showProgress stops
     * overwriting the bar under the finger.
     */
    private var sbFromUser = false

    /**
     * Marks that onChangeProgress moved playingTime during the current gesture, so the seek is
     * applied only when the gesture ends.
     */
    private var isChangePro = false

    var maxVolume = 0
    var audioManager: AudioManager? = null
    var currentVolume = 0f
    /**
     * Target position in milliseconds for gesture seeking; captured from the player at gesture
     * start and stepped by 1000 ms per onChangeProgress call.
     */
    private var playingTime: Long = 0
    /**
     * Window brightness on a 1–255 scale, seeded from the system setting in fastUI and changed
     * only for this window by adjustLight.
     */
    var nowbrightnessvalue = 0




    /**
     * Every playback action and every callback in this fragment goes through this player wrapper
     * from getMPU().
     */
    private var vedioMediaPlayerUtils: VideoMediaPlayerUtils = VideoMediaPlayerUtils.getMPU()

    var resName: String = ""
    /**
     * Resume position in seconds; onPrepared multiplies it by 1000 before seeking.
     */
    var videoWherePlayAt: Int = 0

    /**
     * Counter for periodic progress saves while locked; it is never reset (see showProgress).
     */
    var beat =5f

    /**
     * Besides wiring listeners, shows the controls at once, which schedules their 3-second
     * auto-hide, and hides the navigation and status bars in sticky immersive mode.
     */
    override fun fastUI() {
        setLinister()
        ctrlHandler.sendEmptyMessage(ctrlShow)
        rootView.findViewById<TextView>(R.id.tv_title).text = resName

        activity?.window?.decorView?.systemUiVisibility = android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                android.view.View.SYSTEM_UI_FLAG_FULLSCREEN or
                android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

        // Falls back to 255 when the setting is missing. audioManager is not assigned in this
        // class, so if it is still null here, maxVolume and currentVolume stay 0.
        nowbrightnessvalue = Settings.System.getInt(activity!!.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 255)
        maxVolume = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ?: 0
        currentVolume = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC)?.toFloat() ?: 0f
        rootView.findViewById<TextView>(R.id.tv_info).text = AppUtils.getInternationalizationString(R.string.lab_analysis_resource, "lab_analysis_resource")
    }

    /**
     * Enters lock mode on the view side: the seek bar stops taking touches and the lock icon
     * shows. The player's own lock flag is read through getLockProcess and is cleared in
     * showProgress.
     */
    fun lock() {
        rootView.findViewById<SeekBar>(R.id.mediacontroller_seekbar).isEnabled = false
        rootView.findViewById<ImageView>(R.id.iv_lock).visibility = View.VISIBLE
    }

    private fun setLinister() {
        vedioMediaPlayerUtils.setZMPUListener(object : VideoMediaPlayerUtils.ZMPUListener {
            //                准备成功监听
                   override fun onPrepared(duration: Int, time: String) {
                       rootView.findViewById<TextView>(R.id.tv_info).visibility = View.GONE
                       rootView.findViewById<GifImageView>(R.id.pb_wait).visibility = View.GONE

                       // duration is in milliseconds and videoWherePlayAt in seconds. The saved
                       // position is restored only if at least 5 seconds remain: with duration
                       // 120000, a value of 117 leaves 3 s, so playback starts from the beginning,
                       // while 100 seeks to 100000 ms.
                       if (duration / 1000 - videoWherePlayAt >= 5) {

                           vedioMediaPlayerUtils.setSeeKBarVal(videoWherePlayAt * 1000L)
                       }
                       rootView.findViewById<TextView>(R.id.mediacontroller_time_total).text = AppUtils.timeLongToString(duration.toLong())
                       (activity as MP4Activity).setVideoSize()
                       (activity as MP4Activity).saveProgress(false,"start","start")
                   }

                   //                完成监听
                   override fun onCompletion() {
                       rootView.findViewById<TextView>(R.id.tv_info).visibility = View.VISIBLE
                       rootView.findViewById<TextView>(R.id.tv_info).text = AppUtils.getInternationalizationString(R.string.lab_play_finished, "lab_play_finished")
                   }

                   //                播放
                   override fun onPlaying() {
                       rootView.findViewById<PlayButton>(R.id.cb_play_pause).onPlay()
                   }

                   //                暂停
                   override fun onPauseOrStop() {
                       rootView.findViewById<PlayButton>(R.id.cb_play_pause).onPause()
                   }

                   //                进程显示监听
                   override fun showTime(time: Long) {
                       rootView.findViewById<TextView>(R.id.mediacontroller_time_current).text = AppUtils.timeLongToString(time)
                   }

                   //                进程显示监听
                   override fun showProgress(progress: Long, percent: Int) {
                       // Skipped while the user drags, so the thumb does not jump back to the
                       // playing position.
                       if (!sbFromUser) {
                           rootView.findViewById<SeekBar>(R.id.mediacontroller_seekbar).progress = percent
                       }
                       // While locked, beat counts these callbacks. A save fires when its value
                       // before incrementing is a multiple of 60 divided by the speed and
                       // getStatic() is true. At speed 1 the starting 5 reaches 60 after 55 calls
                       // and then fires every 60 calls; at speed 2 it fires every 30.
                       if (vedioMediaPlayerUtils.getLockProcess()){
                             if (  beat++ % (60/vedioMediaPlayerUtils.getSpeed())==0f&& vedioMediaPlayerUtils.getStatic()){
                                 (activity as MP4Activity).saveProgress()
                             }
                       }

                       // percent uses the seek bar's 0–1000 scale (see onProgressChanged), so 900
                       // means 90% of the video. The lock flag is cleared first so this block runs
                       // once; then the bar is re-enabled, an "end" save is sent and a toast is
                       // shown.
                       if (vedioMediaPlayerUtils.getLockProcess() && percent >= 900) {
                           vedioMediaPlayerUtils.setLockProcess(false)
                           rootView.findViewById<SeekBar>(R.id.mediacontroller_seekbar).isEnabled = true
                           (activity as MP4Activity).saveProgress(true, "end")
                           rootView.findViewById<ImageView>(R.id.iv_lock).visibility = View.GONE
                           AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_seekbar_open, "lab_seekbar_open"))

                       }
                   }

                   override fun bufferStart() {
                       rootView.findViewById<TextView>(R.id.tv_info).visibility = View.VISIBLE
                   }

                   override fun bufferEnd() {
                       rootView.findViewById<TextView>(R.id.tv_info).visibility = View.GONE
                   }

                   override fun buffering(progress: Long) {
                       rootView.findViewById<TextView>(R.id.tv_info).text = AppUtils.getFileSizeString(progress) + "/S"
                   }

                   override fun onError(code: Int) {

                       // For error code -10000 the player is seeked to its last known position and
                       // restarted; any other code leaves a failure message in tv_info.
                       if (code == -10000) {
                           vedioMediaPlayerUtils.setSeeKBarVal(vedioMediaPlayerUtils.getVideoProgress())
                           vedioMediaPlayerUtils.startMP()
                       } else {
                           rootView.findViewById<TextView>(R.id.tv_info).visibility = View.VISIBLE
                           rootView.findViewById<TextView>(R.id.tv_info).text = AppUtils.getInternationalizationString(R.string.lab_failure_resource, "lab_failure_resource")
                       }

                   }

                   override fun showSubtitle(subStr: String) {
                   }

               }
        )

        // Shows whatever total the player reports now; onPrepared sets it again from the real
        // duration.
        rootView.findViewById<TextView>(R.id.mediacontroller_time_total).text = AppUtils.timeLongToString(vedioMediaPlayerUtils.getTimeSum())
        rootView.findViewById<ImageView>(R.id.btn_back).setOnClickListener(this)
        rootView.findViewById<ImageView>(R.id.tv_toggle_button).setOnClickListener(this)
        rootView.findViewById<PlayButton>(R.id.cb_play_pause).setOnClickListener(this)
        //        控制面板与顶部操作区域显示与隐藏
        rootView.findViewById<RelativeLayout>(R.id.rl_ctrl).setOnTouchListener { _, _ ->
            ctrlHandler.sendEmptyMessage(ctrlShow)
            // Returning true consumes the touch, so every touch on either bar restarts their
            // 3-second hide timer instead of reaching views below.
            true
        }
        rootView.findViewById<LinearLayout>(R.id.rl_top).setOnTouchListener { _, _ ->
            ctrlHandler.sendEmptyMessage(ctrlShow)
            true
        }
        rootView.findViewById<ControlPanelView>(R.id.surface).setControlPanelListener(object : ControlPanelView.ControlPanelListener {
            // At gesture start the current position is copied into playingTime. At the end, if
            // onChangeProgress ran, the player seeks there. While locked it seeks only to a
            // position not beyond the current one, so a locked video can be rewound by gesture but
            // not skipped ahead.
            override fun onFromUser(boo: Boolean) {
                sbFromUser = boo
                if (sbFromUser) {
                    playingTime = vedioMediaPlayerUtils.getVideoProgress()
                } else if (isChangePro) {
                    if (!vedioMediaPlayerUtils.getLockProcess() || playingTime <= vedioMediaPlayerUtils.getVideoProgress()) {
                        vedioMediaPlayerUtils.setSeeKBarVal(playingTime)
                    }
                    isChangePro = false
                }
            }

            override fun onClick() {
                if (isShowCtrl) {
                    ctrlHandler.sendEmptyMessage(ctrlHide)
                } else {
                    ctrlHandler.sendEmptyMessage(ctrlShow)
                }
            }

            override fun onChangeVolume(vol: Float) {
                // A negative vol raises the volume. The step grows with gesture strength: |vol| up
                // to 1 moves 0.1, up to 2 moves 0.2, and larger values move 0.5.
                adjustVolume(vol < 0, if (Math.abs(vol) <= 1) 0.1f else if (Math.abs(vol) <= 2) 0.2f else 0.5f)

            }

            override fun onChangeLight(lig: Float) {
                // Same direction rule as volume; brightness moves by 1, 2 or 5 on the 1–255 scale
                // for |lig| up to 3, up to 5, or more.
                adjustLight(lig < 0, if (Math.abs(lig) <= 3) 1 else if (Math.abs(lig) <= 5) 2 else 5)

            }

            override fun onfastForward() {
                // 30-second forward skips are ignored in lock mode, while the rewind below is
                // allowed in any mode.
                if (vedioMediaPlayerUtils.getLockProcess()) {
                    return
                }
                vedioMediaPlayerUtils.setSeeKBarVal(vedioMediaPlayerUtils.getVideoProgress() + 30000)
                AppUtils.showToastUp(AppUtils.getInternationalizationString(R.string.btn_fast_forward, "btn_fast_forward"))
            }

            override fun onfastRewind() {
                vedioMediaPlayerUtils.setSeeKBarVal(vedioMediaPlayerUtils.getVideoProgress() - 30000)
                AppUtils.showToastUp(AppUtils.getInternationalizationString(R.string.btn_quick_retreat, "btn_quick_retreat"))

            }

            // Each call moves the target by 1000 ms and clamps it to 0..getTimeSum(). Only the
            // text in tv_info changes until onFromUser(false) performs the seek.
            override fun onChangeProgress(pro: Boolean) {
                isChangePro = true
                rootView.findViewById<TextView>(R.id.tv_info).visibility = View.VISIBLE
                if (pro) {
                    playingTime+=1000
                } else {
                    playingTime-=1000
                }
                if (playingTime < 0) {
                    playingTime = 0
                }
                if (playingTime > vedioMediaPlayerUtils.getTimeSum()) {
                    playingTime = vedioMediaPlayerUtils.getTimeSum()
                }
                rootView.findViewById<TextView>(R.id.tv_info).text = AppUtils.timeLongToString(playingTime) + "/" + AppUtils.timeLongToString(vedioMediaPlayerUtils.getTimeSum())
            }

        })
        rootView.findViewById<SeekBar>(R.id.mediacontroller_seekbar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            // Only user drags seek. progress is on a 0–1000 scale, so with a 600000 ms video a
            // progress of 250 seeks to 150000 ms. Each drag step also re-shows the controls and
            // restarts their hide timer.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    sbFromUser = fromUser
                    val thisTime = progress / 1000.0f * vedioMediaPlayerUtils.getTimeSum()
                    vedioMediaPlayerUtils.setSeeKBarVal(thisTime.toLong())
                    ctrlHandler.sendEmptyMessage(ctrlShow)
                }
            }

            // Releasing the bar lets showProgress drive it again.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                sbFromUser = false
            }

        })
    }

    //    音量调整
    private fun adjustVolume(addOrSub: Boolean, size: Float) {
        // A true addOrSub adds. currentVolume keeps fractional steps so small gestures accumulate,
        // while the stream gets the truncated integer: from 7.0, three 0.1 steps give 7.3 and the
        // stream stays at 7 until 8.0 is reached.
        if (addOrSub) {
            currentVolume += size
        } else {
            currentVolume -= size
        }
        if (currentVolume < 0) {
            currentVolume = 0f
        }
        if (currentVolume > maxVolume) {
            currentVolume = maxVolume.toFloat()
        }
        audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, (currentVolume).toInt(), 0)
        // p is the percentage of maxVolume shown in the panel bar; a value of 0 switches the icon
        // to the muted image.
        var p = (currentVolume / maxVolume * 100).toInt()
        if (p == 0) {
            rootView.findViewById<ImageView>(R.id.iv_vol_brig).setImageResource(R.mipmap.c_h_volume_no)
        } else {
            rootView.findViewById<ImageView>(R.id.iv_vol_brig).setImageResource(R.mipmap.c_h_volume)
        }
        rootView.findViewById<ProgressBar>(R.id.pb_vol_brig).progress = p
        // Each adjustment re-shows the panel and pushes its 500 ms hide further out.
        ctrlHandler.sendEmptyMessage(lvShow)

    }

    //    亮度调整
    private fun adjustLight(addOrSub: Boolean, size: Int) {
        activity?.window?.let {
            val localLayoutParams = it.attributes
            if (addOrSub) {
                nowbrightnessvalue += size
            } else {
                nowbrightnessvalue -= size
            }
            // Clamped to 1..255, so screenBrightness never drops to 0. For example, 128 gives
            // screenBrightness 0.502 and a bar value of 50.
            if (nowbrightnessvalue < 1) {
                nowbrightnessvalue = 1
            }
            if (nowbrightnessvalue > 255) {
                nowbrightnessvalue = 255
            }
            localLayoutParams.screenBrightness = nowbrightnessvalue / 255.0f
            // Reassigning attributes applies the new brightness to this window only; the system
            // setting read in fastUI is never written.
            it.attributes = localLayoutParams
            var p = (localLayoutParams.screenBrightness * 100).toInt()
            rootView.findViewById<ProgressBar>(R.id.pb_vol_brig).progress = p
            rootView.findViewById<ImageView>(R.id.iv_vol_brig).setImageResource(R.mipmap.c_h_light)
            ctrlHandler.sendEmptyMessage(lvShow)
        }
    }

    /**
     * Handler() binds to the looper of the thread that creates the fragment, and all show/hide
     * messages are handled there.
     */
    private val ctrlHandler =  CtrlHandler(this)

    /**
     * Turns the show/hide message codes into visibility changes and animations on the fragment's
     * root view.
     */
    class CtrlHandler(fullScreenVodFragment: Mp4Fragment) : Handler() {
        private val weakReference: WeakReference<Mp4Fragment>
        private val mActivity: Mp4Fragment

        init {
            weakReference = WeakReference<Mp4Fragment>(fullScreenVodFragment)
            mActivity = weakReference.get() as Mp4Fragment
        }

        override fun handleMessage(msg: Message) {
            // Messages that arrive after the fragment has lost its context are dropped.
            if (mActivity.context == null) {
                return
            }
            when (msg.what) {
                mActivity.ctrlShow -> {
                    // Slide-in animations are set only when the bars were hidden, so a repeated
                    // ctrlShow just restarts the timer.
                    if (!mActivity.isShowCtrl) {
                        mActivity.rootView.findViewById<RelativeLayout>(R.id.rl_ctrl).animation = AnimationUtils.loadAnimation(mActivity.context, R.anim.anim_down_to_top)
                    }
                    mActivity.rootView.findViewById<RelativeLayout>(R.id.rl_ctrl).visibility = View.VISIBLE

                    if (!mActivity.isShowCtrl) {
                        mActivity.rootView.findViewById<LinearLayout>(R.id.rl_top).animation = AnimationUtils.loadAnimation(mActivity.context, R.anim.anim_top_to_down)
                    }
                    mActivity.rootView.findViewById<LinearLayout>(R.id.rl_top).visibility = View.VISIBLE
                    // Removing the pending hide before posting a new one keeps a single 3000 ms
                    // countdown from the latest show.
                    removeMessages(mActivity.ctrlHide)
                    sendEmptyMessageDelayed(mActivity.ctrlHide, 3000)
                    mActivity.isShowCtrl = true
                }
                mActivity.ctrlHide -> {
                    if (mActivity.isShowCtrl) {
                        mActivity.rootView.findViewById<RelativeLayout>(R.id.rl_ctrl).animation = AnimationUtils.loadAnimation(mActivity.context, R.anim.anim_down_to_down)
                    }
                    mActivity.rootView.findViewById<RelativeLayout>(R.id.rl_ctrl).visibility = View.GONE

                    if (mActivity.isShowCtrl) {
                        mActivity.rootView.findViewById<LinearLayout>(R.id.rl_top).animation = AnimationUtils.loadAnimation(mActivity.context, R.anim.anim_top_to_top)
                    }
                    mActivity.rootView.findViewById<LinearLayout>(R.id.rl_top).visibility = View.GONE
                    // A pending show is cancelled so the bars stay hidden.
                    removeMessages(mActivity.ctrlShow)
                    mActivity.isShowCtrl = false
                }
                mActivity.lvShow -> {

                    // The panel stays visible while adjustments keep arriving and hides 500 ms
                    // after the last one.
                    removeMessages(mActivity.lvHide)
                    mActivity.rootView.findViewById<LinearLayout>(R.id.ll_vol_brig_panel).visibility = View.VISIBLE
                    sendEmptyMessageDelayed(mActivity.lvHide, 500)
                }
                mActivity.lvHide -> {
                    removeMessages(mActivity.lvShow)
                    mActivity.rootView.findViewById<LinearLayout>(R.id.ll_vol_brig_panel).visibility = View.GONE

                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Playback starts whenever the fragment returns to the foreground. onPause pauses it and
        // saves progress.
        vedioMediaPlayerUtils.startMP()
    }

    override fun onPause() {
        super.onPause()
        vedioMediaPlayerUtils.pauseMP()
        (activity as MP4Activity).saveProgress()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_back -> {
                activity?.finish()
            }
            R.id.tv_toggle_button -> {
                if (activity != null) {
                    val mp4Activity = activity as MP4Activity
                    // Toggles between sensor landscape and sensor portrait, swapping the icon. Any
                    // other requested orientation counts as not landscape and switches to
                    // landscape.
                    if (mp4Activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                        rootView.findViewById<ImageView>(R.id.tv_toggle_button).setImageResource(R.drawable.ic_c_i_big)
                        mp4Activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                    } else {
                        rootView.findViewById<ImageView>(R.id.tv_toggle_button).setImageResource(R.drawable.ic_c_i_small)
                        mp4Activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    }
                }
            }
            R.id.cb_play_pause -> {
                // The play/pause icon is not changed here; it follows the onPlaying and
                // onPauseOrStop callbacks.
                vedioMediaPlayerUtils.changeState()
                ctrlHandler.sendEmptyMessage(ctrlShow)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mp4
    }


}
