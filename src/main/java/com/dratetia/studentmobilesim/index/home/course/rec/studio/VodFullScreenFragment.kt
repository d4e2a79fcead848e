/*
 * Runs the full-screen playback screen for a recorded course video. It turns callbacks from
 * vedioMediaPlayerUtils into UI updates, and turns taps, seek-bar drags and surface gestures into
 * player commands. fastUI wires everything up: it installs the ZMPUListener and the click and
 * touch listeners, attaches the slide-list adapter, and reads the starting brightness and volume.
 * All show/hide timing for the control bars, the volume/brightness panel and the right-hand list
 * box goes through CtrlHandler messages, and isShowCtrl records whether the bars count as shown.
 * sbFromUser stops player-driven updates while the user is seeking, and lock-process mode blocks
 * seeking until playback reaches 900 on the 0–1000 seek scale.
 */
package com.dratetia.studentmobilesim.index.home.course.rec.studio

import android.media.AudioManager
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.custom.ControlPanelView
import com.dratetia.studentmobilesim.custom.PlayButton
import com.dratetia.studentmobilesim.custom.StrokeTextView
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.VideoMediaPlayerUtils

import java.lang.ref.WeakReference

class VodFullScreenFragment : VodBaseFragment(), View.OnClickListener {
    /**
     * Message "what" codes sent to CtrlHandler and matched in handleMessage, so the six values
     * must stay distinct.
     */
    private val ctrlShow = 0x1      // 显示控制面板
    private val ctrlHide = 0x2      // 收起控制面板
    private val lvShow = 0x3        // 显示音量、亮度调整
    private val lvHide = 0x4        // 隐藏音量、亮度调整
    private val rightShow = 0x5     // 显示右边列表
    private val rightHide = 0x6     // 隐藏右边列表
    /**
     * Set by onChangeProgress and cleared by onFromUser(false), so a gesture that ends without
     * moving the position does not trigger a seek.
     */
    private var isChangePro = false // 是否改变进度
    /**
     * Target position for a surface-gesture seek. It is copied from getVideoProgress when the
     * gesture starts, moved in steps of 1000, and clamped to 0..getTimeSum().
     */
    private var playingTime: Long = 0
    private var courseName: String = ""
    var audioManager //音频管理器  
            : AudioManager? = null
    var maxVolume //最大音量  
            = 0
    /**
     * A Float, so that steps of 0.1–0.5 build up between integer stream levels. Only the integer
     * part is sent to the AudioManager.
     */
    var currentVolume //当前音量  
            = 0f
    /**
     * Brightness on a 1..255 scale once adjustLight has clamped it. It starts from the system
     * brightness setting read in fastUI.
     */
    var nowbrightnessvalue = 0
    /**
     * Changed only inside CtrlHandler. It decides whether a surface tap shows or hides the bars,
     * and whether show/hide animations play.
     */
    private var isShowCtrl = false
    /**
     * True while the user drags the seek bar or performs a seek gesture. Player callbacks then
     * leave the time text, seek bar and info text alone, so they do not overwrite what the user is
     * choosing.
     */
    private var sbFromUser = false

    fun getCourseName(): String {
        return courseName
    }

    fun setCourseName(courseName: String) {
        this.courseName = courseName
    }

    /**
     * Bound to this fragment when the fragment is constructed. All delayed show/hide timing below
     * goes through this handler.
     */
    private val ctrlHandler = CtrlHandler(this)

    override fun fastUI() {
        rootView.findViewById<TextView>(R.id.tv_title).text = courseName
        // Lock-process mode disables seeking until showProgress sees enough of the video played.
        if (vedioMediaPlayerUtils.getLockProcess()) lock()
        if (vedioMediaPlayerUtils.isBuffing()) {
            rootView.findViewById<TextView>(R.id.tv_info).visibility = View.VISIBLE
        }
        // The total time is set once here. Only the current time is refreshed later, by showTime.
        rootView.findViewById<TextView>(R.id.mediacontroller_time_total).text = AppUtils.timeLongToString(vedioMediaPlayerUtils.getTimeSum())
        setListener()

        // Queues a show, which also starts the 3000 ms auto-hide timer in CtrlHandler.
        ctrlHandler.sendEmptyMessage(ctrlShow)  // 默认显示控制面板

        // The adapter keeps a reference to this fragment as its click listener, which is how slide
        // taps reach the iv_img branch of onClick.
        smallScreenVodZListAdapter = VodZListAdapter(PPTList, this)
        rootView.findViewById<RecyclerView>(R.id.rv_list).adapter =
                smallScreenVodZListAdapter

        // 字幕显示
        if (TextUtils.isEmpty(VideoMediaPlayerUtils.getMPU().getSubOldUrl())) {
            // Plain icon when no subtitle URL is set; the "_in" variant below marks subtitles as
            // active.
            rootView.findViewById<ImageView>(R.id.iv_subtitle).setImageResource(R.mipmap.b_f_t)
        } else {
            rootView.findViewById<ImageView>(R.id.iv_subtitle).setImageResource(R.mipmap.b_f_t_in)
        }

        // Only an exact speed of 1.00f shows white; any other speed colours the label blue to flag
        // a changed playback rate.
        if (VideoMediaPlayerUtils.getMPU().getSpeed() == 1.00f) {
            rootView.findViewById<TextView>(R.id.tv_multiplying).setTextColor(ContextCompat.getColor(activity!!, R.color.main_white))
        } else {
            rootView.findViewById<TextView>(R.id.tv_multiplying).setTextColor(ContextCompat.getColor(activity!!, R.color.main_blue39))
        }

        //获取当前亮度
        nowbrightnessvalue =
                Settings.System.getInt(activity!!.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 255)
        //获取当前音量  
        maxVolume = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ?: 0
        // The brightness read above falls back to 255 if the setting is absent. With a null
        // audioManager, maxVolume is 0, so adjustVolume always clamps the level to 0.
        currentVolume = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC)?.toFloat() ?: 0f

        // Hides the navigation and status bars. With IMMERSIVE_STICKY, a swipe brings the bars
        // back only for a moment.
        activity?.window?.decorView?.systemUiVisibility =
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_FULLSCREEN
    }

    /**
     * The ImageView lock icon and the disabled seek bar are both undone in showProgress once
     * playback reaches 900 of 1000.
     */
    override fun lock() {
        rootView.findViewById<SeekBar>(R.id.mediacontroller_seekbar).isEnabled = false
        rootView.findViewById<ImageView>(R.id.iv_lock).visibility = View.VISIBLE
    }

    override fun networkAvailable() {
        // Hides the network notice; the player is not touched here.
        rootView.findViewById<LinearLayout>(R.id.ll_box_net_state).visibility = View.GONE
    }

    override fun networkNotAvailable() {
        // The play icon is hidden because this notice offers a refresh, not "continue on mobile
        // data".
        rootView.findViewById<LinearLayout>(R.id.ll_box_net_state).visibility = View.VISIBLE
        rootView.findViewById<ImageView>(R.id.iv_net_play).visibility = View.GONE
        rootView.findViewById<TextView>(R.id.tv_net_tip).text =
                AppUtils.getInternationalizationString(R.string.net_not_good, "net_not_good")
        rootView.findViewById<TextView>(R.id.tv_net_btn).text =
                AppUtils.getInternationalizationString(R.string.btn_refresh, "btn_refresh")
        // Refresh: resume directly only if the network is back and the player is already prepared;
        // otherwise ask the activity to reload through update().
        rootView.findViewById<LinearLayout>(R.id.ll_net_btn).setOnClickListener {
            rootView.findViewById<LinearLayout>(R.id.ll_box_net_state).visibility = View.GONE
            if (AppUtils.isNetworkAvailable() && vedioMediaPlayerUtils.isPrepare()) {
                vedioMediaPlayerUtils.startMP()
            } else {
                (activity as VideoVodActivity).update()
            }
        }
    }

    override fun networkInMobile() {
        rootView.findViewById<LinearLayout>(R.id.ll_box_net_state).visibility = View.VISIBLE
        // The play icon stays visible because this notice is a mobile-data warning, not a lost
        // connection.
        rootView.findViewById<ImageView>(R.id.iv_net_play).visibility = View.VISIBLE
        rootView.findViewById<TextView>(R.id.tv_net_tip).text =
                AppUtils.getInternationalizationString(R.string.lab_traffic_warning, "lab_traffic_warning")
        rootView.findViewById<TextView>(R.id.tv_net_btn).text =
                AppUtils.getInternationalizationString(R.string.btn_continue_playing, "btn_continue_playing")
        rootView.findViewById<LinearLayout>(R.id.ll_net_btn).setOnClickListener {
            // Permission to use mobile data is granted before any restart, so startMP or update()
            // can proceed on the mobile network.
            vedioMediaPlayerUtils.setAllowMobleNet(true)
            rootView.findViewById<LinearLayout>(R.id.ll_box_net_state).visibility = View.GONE
            if (vedioMediaPlayerUtils.isPrepare()) {
                vedioMediaPlayerUtils.startMP()
            } else {
                (activity as VideoVodActivity).update()
            }
        }
    }

    private fun setListener() {
        // The listener is stored in the inherited zMPUListener field and then registered with the
        // player. Every callback writes straight into rootView.
        zMPUListener = object : VideoMediaPlayerUtils.ZMPUListener {
            override fun showSubtitle(subStr: String) {
                rootView.findViewById<StrokeTextView>(R.id.tv_subtitle).text = subStr
            }

            override fun onCompletion() {
                rootView.findViewById<TextView>(R.id.tv_info).visibility = View.VISIBLE
                rootView.findViewById<TextView>(R.id.tv_info).text =
                        AppUtils.getInternationalizationString(R.string.lab_play_finished, "lab_play_finished")
            }

            override fun onPlaying() {
                rootView.findViewById<PlayButton>(R.id.cb_play_pause).onPlay()
            }

            override fun onPauseOrStop() {
                rootView.findViewById<PlayButton>(R.id.cb_play_pause).onPause()
            }

            override fun showTime(time: Long) {
                // While the user is dragging (sbFromUser), the seek-bar listener writes the time
                // text instead.
                if (!sbFromUser) {
                    rootView.findViewById<TextView>(R.id.mediacontroller_time_current).text =
                            AppUtils.timeLongToString(time)
                }
            }

            override fun showProgress(progress: Long, percent: Int) {
                if (!sbFromUser) {
                    // percent is on the seek bar's 0–1000 scale, the same scale onProgressChanged
                    // converts back to a time.
                    rootView.findViewById<SeekBar>(R.id.mediacontroller_seekbar).progress = percent
                }
                // 当前播放所在的PPT页，超过最后一页的时间点时为最后一页
                var ptri = mPttTimes.size - 1
                // Finds the last slide whose start time is not after progress. Example with times
                // [0, 10000, 25000]: progress 12000 first fails at i=2, giving 1. Progress 30000
                // never breaks, so the default of the last index, 2, stays.
                for (i in mPttTimes.indices) {
                    if (progress < mPttTimes[i]) {
                        ptri = i - 1
                        break
                    }
                }
                // Progress before the first start time yields -1, and so does an empty time list;
                // both clamp to slide 0.
                if (ptri < 0) ptri = 0

                smallScreenVodZListAdapter?.setPptPos(ptri, ptri)
                // In lock mode, each progress callback bumps the activity's beat counter. Progress
                // is saved when beat is a multiple of 60 / speed: at speed 1.0 every 60th
                // callback, at speed 2.0 every 30th. The comparison is done in floats, so a speed
                // that does not divide 60 evenly, such as 0.7, rarely or never gives exactly 0f.
                if (vedioMediaPlayerUtils.getLockProcess()) {
                    val beat = (activity as VideoVodActivity).beat
                    (activity as VideoVodActivity).beat = beat + 1
                    if (beat % (60 / vedioMediaPlayerUtils.getSpeed()) == 0f) {
                        if (vedioMediaPlayerUtils.getStatic())
                            (activity as VideoVodActivity).saveProgress()
                    }
                }
                // Reaching 900 of 1000 ends lock mode: the seek bar is re-enabled, progress is
                // saved with "end", the lock icon is removed and a toast is shown.
                if (vedioMediaPlayerUtils.getLockProcess() && percent >= 900) {
                    vedioMediaPlayerUtils.setLockProcess(false)
                    rootView.findViewById<SeekBar>(R.id.mediacontroller_seekbar).isEnabled = true
                    (activity as VideoVodActivity).saveProgress(true, "end")
                    rootView.findViewById<ImageView>(R.id.iv_lock).visibility = View.GONE
                    AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_seekbar_open, "lab_seekbar_open"))
                }
            }

            override fun bufferStart() {
                rootView.findViewById<TextView>(R.id.tv_info).visibility = View.VISIBLE
            }

            override fun bufferEnd() {
                // Kept visible while the user seeks, because the info text then shows the seek
                // target.
                if (!sbFromUser) {
                    rootView.findViewById<TextView>(R.id.tv_info).visibility = View.GONE
                }
            }

            override fun buffering(progress: Long) {
                if (!sbFromUser) {
                    // progress is formatted as a size followed by "/S", so the info text reads as
                    // a download rate.
                    rootView.findViewById<TextView>(R.id.tv_info).text = "${AppUtils.getFileSizeString(progress)}/S"
                }
            }

            override fun onError(code: Int) {
                // Error code -10000 is handled by seeking to the current position and starting
                // again; every other code shows a failure message.
                if (code == -10000) {
                    vedioMediaPlayerUtils.setSeeKBarVal(vedioMediaPlayerUtils.getVideoProgress())
                    vedioMediaPlayerUtils.startMP()
                } else {
                    rootView.findViewById<TextView>(R.id.tv_info).visibility = View.VISIBLE
                    rootView.findViewById<TextView>(R.id.tv_info).text = AppUtils.getInternationalizationString(R.string.lab_failure_resource, "lab_failure_resource")
                }
            }

            override fun onPrepared(duration: Int, time: String) {

            }
        }
        vedioMediaPlayerUtils.setZMPUListener(zMPUListener)

        rootView.findViewById<ImageView>(R.id.tv_smallscr).setOnClickListener(this)
        rootView.findViewById<ImageView>(R.id.iv_showPPT).setOnClickListener(this)
        rootView.findViewById<ImageView>(R.id.btn_back).setOnClickListener(this)
        rootView.findViewById<ImageView>(R.id.iv_subtitle).setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.tv_multiplying).setOnClickListener(this)
        rootView.findViewById<PlayButton>(R.id.cb_play_pause).setOnClickListener(this)
        // Touching the bottom or top bar re-sends ctrlShow, which restarts the 3000 ms auto-hide.
        // Returning true consumes the touch.
        rootView.findViewById<RelativeLayout>(R.id.rl_ctrl).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                ctrlHandler.sendEmptyMessage(ctrlShow)
                return true
            }
        })
        rootView.findViewById<LinearLayout>(R.id.rl_top).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                ctrlHandler.sendEmptyMessage(ctrlShow)
                return true
            }
        })
        rootView.findViewById<ControlPanelView>(R.id.surface).setControlPanelListener(object : ControlPanelView.ControlPanelListener {
            // Gesture start snapshots the current position into playingTime. Gesture end seeks to
            // playingTime only if onChangeProgress moved it.
            override fun onFromUser(boo: Boolean) {

                sbFromUser = boo

                if (boo) {
                    playingTime = vedioMediaPlayerUtils.getVideoProgress()
                } else {
                    if (isChangePro) {
                        vedioMediaPlayerUtils.setSeeKBarVal(playingTime)
                        isChangePro = false
                    }
                }
            }

            // A tap on the video surface toggles the bars, using isShowCtrl as the current state.
            override fun onClick() {
                if (isShowCtrl) {
                    ctrlHandler.sendEmptyMessage(ctrlHide)
                } else {
                    ctrlHandler.sendEmptyMessage(ctrlShow)
                }
            }

            override fun onChangeVolume(vol: Float) {
                // Larger gesture deltas give larger steps: |vol| up to 1 gives 0.1, up to 2 gives
                // 0.2, otherwise 0.5.
                val size: Float = if (Math.abs(vol) <= 1) {
                    0.1f
                } else if (Math.abs(vol) <= 2){
                    0.2f
                } else {
                    0.5f
                }
                // A negative vol raises the volume, because addOrSub is true when vol < 0.
                adjustVolume(vol < 0, size)
            }

            override fun onChangeLight(lig: Float) {
                // |lig| up to 3 gives a step of 1, up to 5 gives 2, otherwise 5, on the 1..255
                // brightness scale; a negative lig brightens.
                val size: Int = if (Math.abs(lig) <= 3) {
                    1
                } else if (Math.abs(lig) <= 5){
                    2
                } else {
                    5
                }
                adjustLight(lig < 0, size)
            }

            // Skipping is blocked in lock mode. Otherwise it jumps 30 * 1000 past the current
            // position, in the same units as getVideoProgress.
            override fun onfastForward() {
                if (vedioMediaPlayerUtils.getLockProcess()) {
                    return
                }
                vedioMediaPlayerUtils.setSeeKBarVal(vedioMediaPlayerUtils.getVideoProgress() + 30 * 1000)
                AppUtils.showToastUp(AppUtils.getInternationalizationString(R.string.btn_fast_forward, "btn_fast_forward"))
            }

            override fun onfastRewind() {
                if (vedioMediaPlayerUtils.getLockProcess()) {
                    return
                }
                vedioMediaPlayerUtils.setSeeKBarVal(vedioMediaPlayerUtils.getVideoProgress() - 30 * 1000)
                AppUtils.showToastUp(AppUtils.getInternationalizationString(R.string.btn_quick_retreat, "btn_quick_retreat"))
            }

            // Gesture seeking only moves playingTime and shows the target in the info text. The
            // real seek happens in onFromUser(false). Lock mode ignores the gesture.
            override fun onChangeProgress(pro: Boolean) {
                if (vedioMediaPlayerUtils.getLockProcess()) {
                    return
                }
                isChangePro = true
                rootView.findViewById<TextView>(R.id.tv_info).visibility = View.VISIBLE
                if (pro) {
                    playingTime += 1000
                } else {
                    playingTime -= 1000
                }

                // Clamping keeps the target within 0..getTimeSum(). For example, stepping back
                // from 500 goes to 0, not -500.
                if (playingTime < 0) {
                    playingTime = 0
                }
                if (playingTime > vedioMediaPlayerUtils.getTimeSum()) {
                    playingTime = vedioMediaPlayerUtils.getTimeSum()
                }
                rootView.findViewById<TextView>(R.id.tv_info).text = "${AppUtils.timeLongToString(playingTime)}/${AppUtils.timeLongToString(vedioMediaPlayerUtils.getTimeSum())}"
            }
        })

        rootView.findViewById<SeekBar>(R.id.mediacontroller_seekbar)
                .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                        if (fromUser) {
                            ctrlHandler.sendEmptyMessage(ctrlShow)
                            // Converts the 0–1000 bar value into a time. Example: bar value 250
                            // with a total of 600000 gives 150000.
                            val seekvalue = (progress / 1000f * vedioMediaPlayerUtils.getTimeSum()).toLong()
                            rootView.findViewById<TextView>(R.id.mediacontroller_time_current).text =
                                    AppUtils.timeLongToString(seekvalue)
                            rootView.findViewById<TextView>(R.id.tv_info).text = "${AppUtils.timeLongToString(seekvalue)}/${AppUtils.timeLongToString(vedioMediaPlayerUtils.getTimeSum())}"
                        }
                    }

                    // Playback pauses while dragging, and sbFromUser stops player callbacks from
                    // moving the thumb under the finger.
                    override fun onStartTrackingTouch(seekBar: SeekBar?) {
                        sbFromUser = true
                        rootView.findViewById<TextView>(R.id.tv_info).visibility = View.VISIBLE
                        vedioMediaPlayerUtils.pauseMP()
                    }

                    override fun onStopTrackingTouch(seekBar: SeekBar?) {
                        sbFromUser = false
                        // The seek uses the same bar-to-time conversion as onProgressChanged, then
                        // playback restarts and the info text is hidden.
                        vedioMediaPlayerUtils.setSeeKBarVal((seekBar!!.progress / 1000f * vedioMediaPlayerUtils.getTimeSum()).toLong())
                        rootView.findViewById<TextView>(R.id.tv_info).visibility = View.GONE
                        vedioMediaPlayerUtils.startMP()
                    }
                })
    }

    /**
     * Moves the float volume by size, clamps it to 0..maxVolume, applies the integer part to
     * STREAM_MUSIC and shows the level. Example: 5.0 raised by 0.1 ten times reaches 6.0, and the
     * stream changes only at that point.
     */
    private fun adjustVolume(addOrSub: Boolean, size: Float) {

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
        audioManager?.setStreamVolume(
                AudioManager.STREAM_MUSIC,
                currentVolume.toInt(), 0
        )
        try {
            // Percentage for the panel. With maxVolume 15 and currentVolume 6 this gives 40. With
            // maxVolume 0 the float division gives NaN, which toInt turns into 0.
            val value = (currentVolume / maxVolume * 100).toInt()
            if (value == 0) {
                rootView.findViewById<ImageView>(R.id.iv_vol_brig).setImageResource(R.mipmap.c_h_volume_no)
            } else {
                rootView.findViewById<ImageView>(R.id.iv_vol_brig).setImageResource(R.mipmap.c_h_volume)
            }
            rootView.findViewById<ProgressBar>(R.id.pb_vol_brig).progress = value
            // lvShow shows the panel and schedules its hide 500 ms later, so repeated adjustments
            // keep it visible.
            ctrlHandler.sendEmptyMessage(lvShow)
        } catch (e: Exception) {
        }
    }

    /**
     * Changes only this window's brightness override, not the system setting. It does nothing when
     * the fragment has no context or window.
     */
    private fun adjustLight(addOrSub: Boolean, size: Int) {
        if (context != null) {
            val window = activity?.window
            if (window != null) {
                val attributes = window.attributes
                if (addOrSub) {
                    nowbrightnessvalue += size
                } else {
                    nowbrightnessvalue -= size
                }
                //对亮度调节值进行限制  
                //最大系统支持的最大亮度为255  
                if (nowbrightnessvalue < 1) {
                    nowbrightnessvalue = 1
                }
                if (nowbrightnessvalue > 255) {
                    nowbrightnessvalue = 255
                }

                // The window takes brightness as a fraction. Example: 128 becomes 128 / 255 ≈
                // 0.502, so the panel shows 50.
                attributes.screenBrightness = nowbrightnessvalue / 255f
                window.attributes = attributes
                val value = (attributes.screenBrightness * 100).toInt()
                rootView.findViewById<ProgressBar>(R.id.pb_vol_brig).progress = value
                rootView.findViewById<ImageView>(R.id.iv_vol_brig).setImageResource(R.mipmap.c_h_light)
                ctrlHandler.sendEmptyMessage(lvShow)
            }

        }
    }

    override fun onResume() {
        super.onResume()
        // Playback resumes whenever the fragment comes back to the foreground.
        vedioMediaPlayerUtils.startMP()
    }

    override fun onPause() {
        super.onPause()
        // Progress is saved on every pause, after the player has paused, so the saved position is
        // where playback stopped.
        vedioMediaPlayerUtils.pauseMP()
        (activity as VideoVodActivity).saveProgress()
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Both the small-screen button and the back button switch back through the activity.
            R.id.tv_smallscr, R.id.btn_back -> (activity as VideoVodActivity).goSmallOrFullFragment(true)

            R.id.iv_showPPT -> {
                // Toggles the slide strip. When opening it, the strip scrolls to the adapter's
                // current playPos.
                if (rootView.findViewById<RecyclerView>(R.id.rv_list).visibility == View.VISIBLE) {
                    rootView.findViewById<RecyclerView>(R.id.rv_list).visibility = View.GONE
                    rootView.findViewById<RecyclerView>(R.id.rv_list)
                            .setAnimation(
                                    AnimationUtils.loadAnimation(
                                            context, R.anim.anim_down_to_down
                                    )
                            )
                    rootView.findViewById<ImageView>(R.id.iv_showPPT).setImageResource(R.mipmap.b_f_p)
                } else {
                    rootView.findViewById<RecyclerView>(R.id.rv_list).visibility = View.VISIBLE
                    rootView.findViewById<RecyclerView>(R.id.rv_list)
                            .setAnimation(
                                    AnimationUtils.loadAnimation(
                                            context, R.anim.anim_down_to_top
                                    )
                            )
                    rootView.findViewById<ImageView>(R.id.iv_showPPT).setImageResource(R.mipmap.b_f_p_in)
                    val pos = smallScreenVodZListAdapter?.playPos
                    if (pos != null) {
                        rootView.findViewById<RecyclerView>(R.id.rv_list)
                                .scrollToPosition(pos)
                    }
                    // Both messages are queued, hide first. When ctrlHide runs it removes the
                    // pending ctrlShow, so opening the strip leaves the bars hidden. Closing the
                    // strip sends only ctrlShow, so the bars reappear.
                    ctrlHandler.sendEmptyMessage(ctrlHide)
                }
                ctrlHandler.sendEmptyMessage(ctrlShow)
            }
            R.id.iv_subtitle -> {
                // The right-hand list box is shared: each button installs its own adapter before
                // toggling the box.
                rootView.findViewById<RecyclerView>(R.id.rv_right_list).adapter = subAdapter
                subAdapter?.setData(subList)
                // If the box is hidden, rightShow opens it. Otherwise ctrlHide closes it, because
                // ctrlHide closes a visible list box before touching the bars.
                if (rootView.findViewById<RelativeLayout>(R.id.rl_list_box).visibility == View.GONE) {
                    ctrlHandler.sendEmptyMessage(rightShow)
                } else {
                    ctrlHandler.sendEmptyMessage(ctrlHide)
                }
            }

            R.id.tv_multiplying -> {
                rootView.findViewById<RecyclerView>(R.id.rv_right_list).adapter = mulAdapter
                if (rootView.findViewById<RelativeLayout>(R.id.rl_list_box).visibility == View.GONE) {
                    ctrlHandler.sendEmptyMessage(rightShow)
                } else {
                    ctrlHandler.sendEmptyMessage(ctrlHide)
                }
            }
            R.id.cb_play_pause -> {
                // changeState toggles playback; the button icon follows later through onPlaying /
                // onPauseOrStop.
                vedioMediaPlayerUtils.changeState()
                ctrlHandler.sendEmptyMessage(ctrlShow)
            }

            // A slide tap seeks to 1000 past that slide's start time and highlights it at once.
            // Lock mode ignores the tap.
            R.id.iv_img -> {
                if (!vedioMediaPlayerUtils.getLockProcess()) {
                    val pos: Int = v.getTag(R.id.itemId) as Int
                    smallScreenVodZListAdapter?.setPptPos(pos, pos)
                    vedioMediaPlayerUtils.setSeeKBarVal(mPttTimes[pos] + 1000)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_screenvodfull
    }

    override fun onDestroy() {
        // Drops queued and delayed show/hide messages so none run after the fragment is destroyed.
        ctrlHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Handles the message codes above on the thread that created it. Delayed messages give the
     * 3000 ms bar auto-hide and the 500 ms volume/brightness panel hide.
     */
    class CtrlHandler : Handler {
        private val mFragment: VodFullScreenFragment
        private val weakReference: WeakReference<VodFullScreenFragment>

        constructor (fullScreenVodFragment: VodFullScreenFragment) {
            weakReference = WeakReference(fullScreenVodFragment)
            mFragment = weakReference.get() as VodFullScreenFragment
        }

        override fun handleMessage(msg: Message) {
            // Messages that arrive once the fragment has no context are ignored.
            if (mFragment.context != null) {
                // Show: the bars animate in only if they were hidden. The pending auto-hide is
                // then replaced, so each show restarts the 3000 ms countdown.
                if (msg.what == mFragment.ctrlShow) {
                    if (!mFragment.isShowCtrl) {
                        mFragment.rootView.findViewById<RelativeLayout>(R.id.rl_ctrl).setAnimation(
                                AnimationUtils.loadAnimation(
                                        mFragment.context, R.anim.anim_down_to_top
                                )
                        )
                    }
                    mFragment.rootView.findViewById<RelativeLayout>(R.id.rl_ctrl).visibility = View.VISIBLE
                    if (!mFragment.isShowCtrl) {
                        mFragment.rootView.findViewById<LinearLayout>(R.id.rl_top).setAnimation(
                            AnimationUtils.loadAnimation(
                                    mFragment.context, R.anim.anim_top_to_down
                            )
                        )
                    }
                    mFragment.rootView.findViewById<LinearLayout>(R.id.rl_top).visibility = View.VISIBLE

                    this.removeMessages(mFragment.ctrlHide)
                    this.sendEmptyMessageDelayed(mFragment.ctrlHide, 3000)
                    mFragment.isShowCtrl = true
                } else if (msg.what == mFragment.ctrlHide) {
                    // Hide: if the right-hand list box is open, only the box closes and the bars
                    // stay as they are. Otherwise both bars slide out. In either case, any queued
                    // show is cancelled.
                    if (mFragment.rootView.findViewById<RelativeLayout>(R.id.rl_list_box).visibility == View.VISIBLE) {
                        mFragment.rootView.findViewById<RelativeLayout>(R.id.rl_list_box).setAnimation(
                                AnimationUtils.loadAnimation(
                                        mFragment.context, R.anim.anim_right_to_right
                                )
                        )
                        mFragment.rootView.findViewById<RelativeLayout>(R.id.rl_list_box).visibility = View.GONE
                    } else {
                        if (mFragment.isShowCtrl)
                            mFragment.rootView.findViewById<RelativeLayout>(R.id.rl_ctrl).setAnimation(
                                AnimationUtils.loadAnimation(
                                    mFragment.context, R.anim.anim_down_to_down
                                )
                        )
                        mFragment.rootView.findViewById<RelativeLayout>(R.id.rl_ctrl).visibility = View.GONE
                        if (mFragment.isShowCtrl)
                            mFragment.rootView.findViewById<LinearLayout>(R.id.rl_top).setAnimation(AnimationUtils.loadAnimation(
                                mFragment.context, R.anim.anim_top_to_top
                        ))
                        mFragment.rootView.findViewById<LinearLayout>(R.id.rl_top).visibility = View.GONE
                    }
                    this.removeMessages(mFragment.ctrlShow)
                    mFragment.isShowCtrl = false
                } else if (msg.what == mFragment.lvShow) {
                    // Removing the pending lvHide first means each adjustment restarts the 500 ms
                    // window instead of stacking several hides.
                    this.removeMessages(mFragment.lvHide)
                    mFragment.rootView.findViewById<LinearLayout>(R.id.ll_vol_brig_panel).visibility = View.VISIBLE
                    this.sendEmptyMessageDelayed(mFragment.lvHide, 500)
                } else if (msg.what == mFragment.lvHide) {
                    this.removeMessages(mFragment.lvShow)
                    mFragment.rootView.findViewById<LinearLayout>(R.id.ll_vol_brig_panel).visibility = View.GONE
                } else if (msg.what == mFragment.rightShow) {
                    // Right list: the bars are hidden and the box slides in from the right. All
                    // pending messages are removed, so no auto-hide closes the box.
                    if (mFragment.isShowCtrl)
                        mFragment.rootView.findViewById<RelativeLayout>(R.id.rl_ctrl).setAnimation(
                        AnimationUtils.loadAnimation(
                                mFragment.context, R.anim.anim_down_to_down
                        ))
                    mFragment.rootView.findViewById<RelativeLayout>(R.id.rl_ctrl).visibility = View.GONE

                    if (mFragment.isShowCtrl)
                        mFragment.rootView.findViewById<LinearLayout>(R.id.rl_top).setAnimation(
                                AnimationUtils.loadAnimation(
                                        mFragment.context, R.anim.anim_top_to_top
                                ))
                    mFragment.rootView.findViewById<LinearLayout>(R.id.rl_top).visibility = View.GONE
                    mFragment.rootView.findViewById<RelativeLayout>(R.id.rl_list_box).visibility = View.VISIBLE
                    mFragment.rootView.findViewById<RelativeLayout>(R.id.rl_list_box)
                        .setAnimation(
                                AnimationUtils.loadAnimation(
                                        mFragment.context, R.anim.anim_right_to_left
                                )
                        )
                    this.removeCallbacksAndMessages(null)
                    // isShowCtrl is set to true while the box is open, so the next surface tap
                    // sends ctrlHide, which closes the box.
                    mFragment.isShowCtrl = true
                } else if (msg.what == mFragment.rightHide) {
                    // Closes the list box, animating only if it was visible, and cancels any
                    // queued show.
                    if (mFragment.rootView.findViewById<RelativeLayout>(R.id.rl_list_box).visibility == View.VISIBLE)
                        mFragment.rootView.findViewById<RelativeLayout>(R.id.rl_list_box)
                            .setAnimation(
                                    AnimationUtils.loadAnimation(
                                            mFragment.context, R.anim.anim_right_to_right
                                    )
                            )
                    mFragment.rootView.findViewById<RelativeLayout>(R.id.rl_list_box).visibility = View.GONE
                    this.removeMessages(mFragment.ctrlShow)
                    mFragment.isShowCtrl = false
                }
            }
        }
    }
}
