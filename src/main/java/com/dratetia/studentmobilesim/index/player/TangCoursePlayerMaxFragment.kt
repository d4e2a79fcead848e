/*
 * Runs the full-screen layout of the course video player: it connects player callbacks, touch
 * gestures, buttons and a seek bar to the shared tmPlayerUtils player and keeps the bound views in
 * step with it. Progress callbacks update the time text, highlight the current slide and, while
 * the player is locked, count beats and trigger saves through the host activity. Gestures on
 * binding.x seek, change window brightness or change the music-stream volume. Every show and hide
 * of overlay views goes through CtrlHandler messages, so auto-hide timers can be cancelled or
 * rescheduled in one place. fastUI needs binding from getLayout, and it calls setListener before
 * uploadInfo so the listeners exist before the current player state is copied into the views.
 */
package com.dratetia.studentmobilesim.index.player

import M3.TangCoursePlayerMaxBinding

import android.annotation.SuppressLint
import android.media.AudioManager
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.SeekBar

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.custom.ControlPanelView
import com.dratetia.studentmobilesim.data.bean.MessageEvent
import com.dratetia.studentmobilesim.index.player.adapter.SmallImageAdapter
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.MediaUrl
import com.dratetia.studentmobilesim.utils.VideoMediaPlayerListener

import java.lang.ref.WeakReference

import kotlin.math.abs

import y4.a_2

/**
 * Full-screen player fragment that also serves as the click listener for its own buttons through
 * onClick.
 */
class TangCoursePlayerMaxFragment : TangCoursePlayerBaseFragment(), View.OnClickListener {

    private lateinit var binding: TangCoursePlayerMaxBinding

    /**
     * Changed only in small steps by adjustLight and clamped there to 1..255, so the window
     * brightness never drops to zero.
     */
    var nowbrightnessvalue = 0 // 获取系统亮度 这个值的范围是 0 -- 255

    /**
     * True while the seek bar or the gesture panel is being dragged; showProgress and the
     * buffering callbacks then leave the progress, time text and buffering views alone, so
     * playback updates do not overwrite the drag.
     */
    private var sbFromUser = false
    /**
     * Set by onChangeProgress, so that onFromUser(false) seeks only when a horizontal gesture
     * actually moved playingTime.
     */
    private var isChangePro = false

    /**
     * Kept as a float so that 0.1 gesture steps can add up; only its integer part is passed to
     * AudioManager.
     */
    var currentVolume = 0f
    var maxVolume = 0
    var audioManager: AudioManager? = null

    /**
     * Decides whether CtrlHandler plays enter or exit animations and whether a tap on the gesture
     * panel shows or hides the controls.
     */
    private var isShowCtrl = false
    /**
     * Target position in milliseconds for the horizontal seek gesture; it is taken from the player
     * when the gesture starts and applied when it ends.
     */
    private var playingTime: Long = 0
    /**
     * Records why binding.k is shown: 1 after network loss, 3 after completion. The sToSRButton
     * click branches on it.
     */
    private var type: Int = 0
    /**
     * Message codes for CtrlHandler; each one is a single visibility transition.
     */
    private val ctrlShow = 1
    private val ctrlHide = 2
    private val lvShow = 3
    private val lvHide = 4
    private val rightShow = 5
    private val rightHide = 6

    var courseName = ""
    private val ctrlHandler: CtrlHandler =
        CtrlHandler(this)

    /**
     * Carries out overlay visibility changes on the handler's looper. Delayed messages act as
     * auto-hide timers, and later messages cancel them with removeMessages.
     */
    class CtrlHandler(fullScreenVodFragment: TangCoursePlayerMaxFragment) :
        Handler() {
        private val weakReference: WeakReference<TangCoursePlayerMaxFragment>
        private val mFragment: TangCoursePlayerMaxFragment

        init {
            weakReference = WeakReference(fullScreenVodFragment)
            mFragment = weakReference.get()!!
        }

        override fun handleMessage(msg: Message) {
            // Messages can still arrive once the fragment has no context; they are dropped here
            // because the animations below need one.
            if (mFragment.context == null)
                return
            when (msg.what) {
                mFragment.ctrlShow -> {
                    // The enter animation runs only when the controls were hidden, so a repeated
                    // ctrlShow just restarts the timer and does not replay it.
                    if (!mFragment.isShowCtrl)
                        mFragment.binding.s.animation =
                            AnimationUtils.loadAnimation(mFragment.context,
                                R.anim.fullscreen_ctrl_top_top_anim_in)
                    mFragment.binding.s.visibility = View.VISIBLE
                    if (!mFragment.isShowCtrl)
                        mFragment.binding.u.animation =
                            AnimationUtils.loadAnimation(mFragment.context,
                                R.anim.fullscreen_ctrl_bottom_top_anim_in)
                    mFragment.binding.u.visibility = View.VISIBLE
                    // Restart the auto-hide: the hide always fires 3000 ms after the most recent
                    // ctrlShow.
                    removeMessages(mFragment.ctrlHide)
                    sendEmptyMessageDelayed(mFragment.ctrlHide, 3000)
                    mFragment.isShowCtrl = true
                }
                mFragment.ctrlHide -> {
                    // When binding.t is open, a hide closes only t and leaves s and u unchanged,
                    // yet isShowCtrl still becomes false, so the next tap sends ctrlShow.
                    if (mFragment.binding.t.visibility == View.VISIBLE) {
                        mFragment.binding.t.animation =
                            AnimationUtils.loadAnimation(mFragment.context,
                                R.anim.fullscreen_ctrl_right_right_anim_out)
                        mFragment.binding.t.visibility = View.GONE
                    } else {
                        if (mFragment.isShowCtrl)
                            mFragment.binding.s.animation =
                                AnimationUtils.loadAnimation(mFragment.context,
                                    R.anim.fullscreen_ctrl_top_top_anim_out)
                        mFragment.binding.s.visibility = View.GONE
                        if (mFragment.isShowCtrl)
                            mFragment.binding.u.animation =
                                AnimationUtils.loadAnimation(mFragment.context,
                                    R.anim.fullscreen_ctrl_bottom_top_anim_out)
                        mFragment.binding.u.visibility = View.GONE
                    }
                    // Drop any queued show so it cannot reopen the views that were just hidden.
                    removeMessages(mFragment.ctrlShow)
                    mFragment.isShowCtrl = false
                }
                mFragment.lvShow -> {
                    // Each lvShow cancels the pending hide and schedules a new one, so binding.m
                    // stays visible while gestures keep coming and disappears 500 ms after the
                    // last one.
                    removeMessages(mFragment.lvHide)
                    mFragment.binding.m.visibility = View.VISIBLE
                    sendEmptyMessageDelayed(mFragment.lvHide, 500)
                }
                mFragment.lvHide -> {
                    removeMessages(mFragment.lvShow)
                    mFragment.binding.m.visibility = View.GONE
                }
                // Swaps s and u for binding.t. removeCallbacksAndMessages(null) also clears the
                // pending ctrlHide, so t stays open until something sends an explicit hide.
                mFragment.rightShow -> {
                    if (mFragment.isShowCtrl)
                        mFragment.binding.s.animation =
                            AnimationUtils.loadAnimation(mFragment.context,
                                R.anim.fullscreen_ctrl_top_top_anim_out)
                    mFragment.binding.s.visibility = View.GONE
                    if (mFragment.isShowCtrl)
                        mFragment.binding.u.animation =
                            AnimationUtils.loadAnimation(mFragment.context,
                                R.anim.fullscreen_ctrl_bottom_top_anim_out)
                    mFragment.binding.u.visibility = View.GONE
                    mFragment.binding.t.visibility = View.VISIBLE
                    mFragment.binding.t.animation = AnimationUtils.loadAnimation(mFragment.context,
                        R.anim.fullscreen_ctrl_right_top_anim_in)
                    removeCallbacksAndMessages(null)
                    mFragment.isShowCtrl = true
                }
                mFragment.rightHide -> {
                    if (mFragment.binding.t.visibility == View.VISIBLE)
                        mFragment.binding.t.animation =
                            AnimationUtils.loadAnimation(mFragment.context,
                                R.anim.fullscreen_ctrl_right_right_anim_out
                            )
                    mFragment.binding.t.visibility = View.GONE
                    removeMessages(mFragment.ctrlShow)
                    mFragment.isShowCtrl = false
                }
            }
        }
    }

    private fun setListener() {
        // Player callbacks. All of them write to binding, so setListener must run after getLayout.
        setZMPUListener(object : VideoMediaPlayerListener {
            override fun showProgress(time: Long) {
                if (!sbFromUser)
                    binding.n.progress = (time).toInt()

                // Index of the slide whose start time precedes the current position
                var pos = mPttTimes.size - 1
                // Worked example: with mPttTimes = [0, 10000, 25000], time 12000 first breaks at i
                // = 2 and gives pos 1; time 30000 never breaks and keeps the last index, 2.
                for (i in mPttTimes.indices) {
                    if (time < mPttTimes[i]) {
                        pos = i - 1
                        break
                    }
                }
                // A time before the first slide start gives pos -1, which is clamped to slide 0.
                if (pos < 0)
                    pos = 0
                smallImageAdapter?.setPptPos(pos, pos)

                // While locked, each progress callback moves the activity's beat forward by one.
                // At speed 1, a save happens on beats that are multiples of 60; at speed 2, on
                // multiples of 30. It happens only when tmPlayerUtils.static is true.
                if ((tmPlayerUtils.isLock)) {
                    val beat = (getActivity() as TangCoursePlayerActivity).getBeat()
                    (getActivity() as TangCoursePlayerActivity).setBeat(beat + 1)
                    if (beat % (60 / (tmPlayerUtils.speed)) == 0f) {
                        if (tmPlayerUtils.static) {
                            (getActivity() as TangCoursePlayerActivity).save()
                        }
                    }
                    // Passing 90% of the duration unlocks: for a 600000 ms video, any time above
                    // 540000 calls unLock.
                    if (time.toFloat() / tmPlayerUtils.getDuration() > 0.9) {
                        unLock()
                    }
                }
                if (!sbFromUser)
                    binding.o.text = AppUtils.timeLongToString2(time)
            }

            override fun buffering(position: Long) {
            }

            override fun onPrepared(duration: Long, outputList: String) {}

            override fun bufferStart() {
                super.bufferStart()
                if (!sbFromUser)
                    binding.r.visibility = View.VISIBLE
            }

            override fun bufferEnd() {
                // Both the buffering view and binding.z are hidden, which also clears a failure
                // text left there by onError.
                if (!sbFromUser) {
                    binding.r.visibility = View.GONE
                    binding.z.visibility = View.GONE
                }
            }

            override fun onCompletion() {
                // type 3 makes the sToSRButton click simply call startMP.
                type = 3
                binding.k.visibility = View.VISIBLE
                binding.g.visibility = View.GONE
                binding.C.text =
                    AppUtils.getInternationalizationString(R.string.lab_play_finished,
                        "lab_play_finished"
                    )
                binding.B.text =
                    AppUtils.getInternationalizationString(R.string.btn_rep_playing,
                        "btn_rep_playing"
                    )
                // s and u are forced visible without changing isShowCtrl and without scheduling a
                // hide, so they stay on screen after completion.
                binding.s.visibility = View.VISIBLE
                binding.u.visibility = View.VISIBLE
            }

            override fun onError(errorCode: Int) {
                // For code -10000 the player is re-seeked to its own current progress and started
                // again; any other code shows the failure text in binding.z.
                if (errorCode == -10000) {
                    tmPlayerUtils.setSeeKBarVal(tmPlayerUtils.getVideoProgress())
                    tmPlayerUtils.startMP()
                } else {
                    binding.z.visibility = View.VISIBLE
                    binding.z.text =
                        AppUtils.getInternationalizationString(R.string.lab_failure_resource,
                            "lab_failure_resource"
                        )
                }
            }

            override fun showSubtitle(subStr: String) {
                binding.E.text = subStr
            }

            override fun onMPlay() {
                super.onMPlay()
                binding.d.setImageResource(R.drawable.play_ic_background_stopvideo)
            }

            override fun onMPause() {
                super.onMPause()
                binding.d.setImageResource(R.drawable.play_ic_background_continuevideo)
            }
        })

        // The same listener object is handed to the player, which makes the callbacks above fire.
        tmPlayerUtils.setMPListener(zMPUListener)

        binding.D.setOnClickListener(this)
        binding.h.setOnClickListener(this)
        binding.b.setOnClickListener(this)
        binding.c.setOnClickListener(this)
        binding.i.setOnClickListener(this)
        binding.A.setOnClickListener(this)
        binding.y.setOnClickListener(this)
        binding.d.setOnClickListener(this)
        binding.l.setOnClickListener(this)
        // Tapping s or u restarts their 3-second auto-hide instead of letting the tap fall
        // through.
        binding.s.setOnClickListener { ctrlHandler.sendEmptyMessage(ctrlShow) }
        binding.u.setOnClickListener { ctrlHandler.sendEmptyMessage(ctrlShow) }

        binding.x.setControlPanelListener(object : ControlPanelView.ControlPanelListener {
            override fun onfastForward() {
                // Seeking is blocked while locked, as in the rewind and horizontal-gesture
                // handlers.
                if (tmPlayerUtils.isLock)
                    return
                // Jumps 30000 ms forward from the current progress.
                tmPlayerUtils.setSeeKBarVal(tmPlayerUtils.getVideoProgress() + 30000)
                AppUtils.showToast(AppUtils.getInternationalizationString(R.string.btn_fast_forward,
                    "btn_fast_forward"))
            }

            override fun onfastRewind() {
                if (tmPlayerUtils.isLock)
                    return
                tmPlayerUtils.setSeeKBarVal(tmPlayerUtils.getVideoProgress() - 30000)
                AppUtils.showToast(AppUtils.getInternationalizationString(R.string.btn_quick_retreat,
                    "btn_quick_retreat"))
            }

            // Maps the gesture size to a brightness step: |percent| 2 gives 1, 4 gives 2, 8 gives
            // 5. A negative percent counts as up.
            override fun onChangeLight(percent: Float) {
                val volume = abs(percent)
                val value =
                    if (volume <= 3) {
                        1
                    } else {
                        if (abs(percent) <= 5) {
                            2
                        } else {
                            5
                        }
                    }
                adjustLight(percent < 0, value)
            }

            override fun onChangeProgress(forward: Boolean) {
                if (tmPlayerUtils.isLock)
                    return
                isChangePro = true
                binding.z.visibility = View.VISIBLE
                // Each call moves the target by 1000 ms, clamped to 0..duration; the seek happens
                // only in onFromUser(false).
                playingTime = if (forward) playingTime + 1000 else playingTime - 1000
                if (playingTime < 0)
                    playingTime = 0
                if (playingTime > tmPlayerUtils.getDuration())
                    playingTime = tmPlayerUtils.getDuration()
                binding.z.text =
                    AppUtils.timeLongToString(playingTime) + "/" + AppUtils.timeLongToString(
                        tmPlayerUtils.getDuration()
                    )
            }

            override fun onChangeVolume(percent: Float) {
                // Volume steps are 0.1 for |percent| <= 1, 0.2 for <= 2, otherwise 0.5, so ten of
                // the smallest steps change the stream by one unit. A negative percent counts as
                // up.
                val volume = 0.1f
                var value =
                    if (abs(percent) <= 1) {
                        volume
                    } else {
                        if (abs(percent) <= 2) {
                            volume * 2
                        } else {
                            volume * 5
                        }
                    }
                adjustVolume(percent < 0, value)
            }

            // A tap toggles the controls based on isShowCtrl rather than on actual view
            // visibility.
            override fun onClick() {
                if (isShowCtrl)
                    ctrlHandler.sendEmptyMessage(ctrlHide)
                else
                    ctrlHandler.sendEmptyMessage(ctrlShow)
            }

            override fun onFromUser(state: Boolean) {
                sbFromUser = state
                // The gesture starts from the player's real position, so playingTime is not stale
                // from an earlier gesture.
                if (state) {
                    playingTime = tmPlayerUtils.getVideoProgress()
                } else {
                    // Seek only if onChangeProgress ran, so a brightness or volume drag does not
                    // trigger a seek.
                    if (isChangePro) {
                        tmPlayerUtils.setSeeKBarVal(playingTime)
                        isChangePro = false
                    }
                }
            }
        })
        binding.n.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            var Tprogress = 0
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    Tprogress = progress
                }
                // Only user drags update the texts and keep the controls visible, because
                // programmatic progress from showProgress already sets binding.o.
                if (fromUser) {
                    ctrlHandler.sendEmptyMessage(ctrlShow)
                    binding.o.text = AppUtils.timeLongToString2(seekBar.progress.toLong())
                    binding.z.text =
                        AppUtils.timeLongToString(seekBar.progress.toLong()) + "/" + AppUtils.timeLongToString(
                            tmPlayerUtils.getDuration()
                        )
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // Playback pauses during the drag, and sbFromUser stops showProgress from moving
                // the thumb.
                sbFromUser = true
                tmPlayerUtils.pauseMP()
                binding.z.visibility = View.VISIBLE
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                sbFromUser = false
                binding.z.visibility = View.GONE
                // The seek and restart happen once, on release, not on every progress change.
                tmPlayerUtils.setSeeKBarVal((seekBar.progress.toLong()))
                tmPlayerUtils.startMP()
            }
        })
    }

    private fun uploadInfo() {
        // The subtitle icon reflects whether tmPlayerUtils.subOldUrl is empty.
        if (TextUtils.isEmpty(tmPlayerUtils.subOldUrl)) {
            binding.i.setImageResource(R.mipmap.screen_ic_subtitles_no)
        } else {
            binding.i.setImageResource(R.mipmap.screen_ic_subtitles_yes)
        }
        if (tmPlayerUtils.isLock) {
            lock()
        }
        // Duration-based views are filled only once the player is prepared; the seek bar's max is
        // the duration in milliseconds cast to Int.
        if (tmPlayerUtils.isPrepare) {
            binding.r.visibility = View.GONE
            binding.z.visibility = View.GONE
            binding.n.max = (tmPlayerUtils.getDuration()).toInt()
            binding.p.text = AppUtils.timeLongToString2(tmPlayerUtils.getDuration())
            ctrlHandler.sendEmptyMessage(ctrlShow)
        }
        // The clarity button shows the current path name only when the player supports switching.
        if (tmPlayerUtils.supportClarity()) {
            binding.y.visibility = View.VISIBLE
            binding.y.text = tmPlayerUtils.pathInfo.name
        } else {
            binding.y.visibility = View.GONE
        }
    }

    override fun fastUI() {
        binding.F.text = courseName
        a_2.d(binding.F)
        setListener()
        // The slide adapter is created after setListener, so showProgress calls made before this
        // point find it null and skip highlighting.
        smallImageAdapter = SmallImageAdapter(this, pPTList)

        binding.v.adapter = smallImageAdapter

        binding.A.text = mulAdapter?.getSpeedStr()

        // Falls back to 255 when the system brightness setting cannot be read.
        nowbrightnessvalue = Settings.System.getInt(
            requireActivity().contentResolver,
            Settings.System.SCREEN_BRIGHTNESS,
            255
        )

        // With no audioManager, both volumes are 0, and adjustVolume then clamps every change to
        // 0.
        maxVolume = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ?: 0
        currentVolume = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC)?.toFloat() ?: 0f
        getActivity()?.window?.decorView?.systemUiVisibility = 4102
        uploadInfo()
    }

    /**
     * Locking disables the seek bar; the player's isLock flag itself is set elsewhere.
     */
    override fun lock() {
        binding.n.isEnabled = false
        binding.f.visibility = View.VISIBLE
    }

    /**
     * Clears the lock, re-enables seeking and makes the activity save with the "end" marker before
     * the toast appears.
     */
    fun unLock() {
        tmPlayerUtils.isLock = false
        binding.n.isEnabled = true
        binding.A.visibility = View.VISIBLE
        (getActivity() as TangCoursePlayerActivity).save(true, "end")
        binding.f.visibility = View.GONE
        AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_seekbar_open,"lab_seekbar_open"))
    }


    override fun getLayout(): View {
        binding = TangCoursePlayerMaxBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun networkNotAvailable() {
        // binding may not exist yet when network loss is reported, so the overlay update is
        // skipped in that case.
        if (::binding.isInitialized) {
            type = 1
            binding.k.visibility = View.VISIBLE
            binding.g.visibility = View.GONE
            binding.C.text =
                AppUtils.getInternationalizationString(R.string.net_not_good,
                    "net_not_good"
                )
            binding.B.text =
                AppUtils.getInternationalizationString(R.string.btn_refresh,
                    "btn_refresh"
                )
        }
    }


    override fun networkAvailable() {
        binding.k.visibility = View.GONE
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Both back controls hand control to the activity, which switches out of this
            // fragment.
            R.id.btn_quit_max, R.id.video_fullscreen_back ->
                (getActivity() as TangCoursePlayerActivity).goSmallOrFullFragment(true)
            R.id.play_ic_background_stopvideo -> {
                // When tmPlayerUtils.static is true the click pauses, otherwise it starts; the
                // icon is swapped before the player call.
                if (tmPlayerUtils.static) {
                    binding.d.setImageResource(R.drawable.play_ic_background_continuevideo)
                    tmPlayerUtils.pauseMP()
                } else {
                    binding.d.setImageResource(R.drawable.play_ic_background_stopvideo)
                    tmPlayerUtils.startMP()
                }
                ctrlHandler.sendEmptyMessage(ctrlShow)
            }
            R.id.btn_full_comments -> {
                // Toggles binding.v; when opening, it scrolls to the adapter's play position and
                // sends ctrlHide, and a ctrlShow follows in every case.
                if (binding.v.visibility == View.VISIBLE) {
                    binding.v.visibility = View.GONE
                    binding.v.animation = AnimationUtils.loadAnimation(context,
                        R.anim.fullscreen_ctrl_top_top_anim_out
                    )
                    binding.h.setImageResource(R.mipmap.play_ic_background_playlibrary)
                } else {
                    binding.v.visibility = View.VISIBLE
                    binding.v.animation = AnimationUtils.loadAnimation(context,
                        R.anim.fullscreen_ctrl_top_top_anim_in
                    )
                    binding.h.setImageResource(R.mipmap.play_ic_background_playlibrary_checked)
                    smallImageAdapter?.let {
                        binding.v.scrollToPosition(it.getPlayPos())
                    }
                    ctrlHandler.sendEmptyMessage(ctrlHide)
                }
                ctrlHandler.sendEmptyMessage(ctrlShow)
            }
            R.id.sToSRButton -> {
                when (type) {
                    1 -> {
                        binding.k.visibility = View.GONE
                        // After network loss, playback resumes directly only if the network is
                        // back and the player is prepared; otherwise the activity reloads through
                        // update().
                        if (AppUtils.isNetworkAvailable() && tmPlayerUtils.isPrepare)
                            tmPlayerUtils.startMP()
                        else
                            (getActivity() as TangCoursePlayerActivity).update()
                    }
                    2 -> {
                        binding.k.visibility = View.GONE
                        if (tmPlayerUtils.isPrepare)
                            tmPlayerUtils.startMP()
                        else
                            (getActivity() as TangCoursePlayerActivity).update()
                    }
                    3 -> {
                        binding.k.visibility = View.GONE
                        tmPlayerUtils.startMP()
                    }
                }
            }
            R.id.pptButton -> {
                if (!tmPlayerUtils.isLock) {
                    // The slide index comes from the view tag, and the seek lands 1000 ms after
                    // that slide's start: a start of 25000 seeks to 26000.
                    val pos = (view.getTag(R.id.sp_pos) as Int)
                    smallImageAdapter?.setPptPos(pos, pos)
                    tmPlayerUtils.setSeeKBarVal(mPttTimes[pos] + 1000)
                }
            }
            R.id.btn_speed_play_max -> {
                // Speed, subtitle and clarity buttons share binding.w and only swap its adapter;
                // each opens binding.t if it is gone, otherwise hides it.
                binding.w.adapter = mulAdapter
                ctrlHandler.sendEmptyMessage(ctrlShow)
                if (binding.t.visibility == View.GONE)
                    ctrlHandler.sendEmptyMessage(rightShow)
                else
                    ctrlHandler.sendEmptyMessage(ctrlHide)
            }
            R.id.btn_sub_fullscreen_vod -> {
                binding.w.adapter = subAdapter
                if (binding.t.visibility == View.GONE)
                    ctrlHandler.sendEmptyMessage(rightShow)
                else
                    ctrlHandler.sendEmptyMessage(ctrlHide)
            }
            R.id.btn_defin_fullscreen_vod -> {
                defAdapter.setData(tmPlayerUtils.pathList)
                binding.w.adapter = defAdapter
                ctrlHandler.sendEmptyMessage(ctrlShow)
                if (binding.t.visibility == View.GONE)
                    ctrlHandler.sendEmptyMessage(rightShow)
                else
                    ctrlHandler.sendEmptyMessage(ctrlHide)
            }
            R.id.tv_back_fullscreen_vod ->
                (getActivity() as TangCoursePlayerActivity).goSmallOrFullFragment(true)

        }
    }

    override fun onResume() {
        super.onResume()
        // Playback follows the fragment's visibility: it starts on resume, and pauses with an
        // activity save on pause.
        tmPlayerUtils.startMP()
    }

    override fun onPause() {
        super.onPause()
        tmPlayerUtils.pauseMP()
        (getActivity() as TangCoursePlayerActivity).save()
    }

    /**
     * Handles selections made in the right-hand list: it updates the label, closes binding.t and
     * applies the choice to the player.
     */
    override fun subscribeEventBut(messageEvent: MessageEvent) {
        when (messageEvent.type) {
            "PLAYERINFO_UPDATE_MUL" -> {
                val ratioTimes = messageEvent.data as String
                binding.A.text = ratioTimes
                binding.t.animation = AnimationUtils.loadAnimation(context,
                    R.anim.fullscreen_ctrl_right_right_anim_out
                )

                binding.t.visibility = View.GONE

                // Maps the speed label to a factor; any label not listed, such as "1.0X", plays at
                // 1f.
                val times = when (ratioTimes) {
                    "0.5X" -> 0.5f
                    "0.75X" -> 0.75f
                    "1.25X" -> 1.25f
                    "1.5X" -> 1.5f
                    "2.0X" -> 2.0f
                    else -> 1f
                }

                tmPlayerUtils.setPlaybackSpeed(times)

            }
            "PLAYERINFO_UPDATE_DEF" -> {
                val newPlayUrl = messageEvent.data as MediaUrl
                binding.t.animation = AnimationUtils.loadAnimation(context,
                    R.anim.fullscreen_ctrl_right_right_anim_out
                )
                binding.t.visibility = View.GONE
                tmPlayerUtils.switchDefinition(newPlayUrl)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun adjustVolume(up: Boolean, percent: Float) {
        // Worked example: with maxVolume 15 and currentVolume 7.4, an up step of 0.2 gives 7.6.
        // The stream is set to 7, and the bar shows 7.6 / 15 * 100 = 50.
        currentVolume = if (up) {
            currentVolume + percent
        } else {
            currentVolume - percent
        }
        if (currentVolume < 0)
            currentVolume = 0f
        if (currentVolume > maxVolume)
            currentVolume = maxVolume.toFloat()
        audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume.toInt(), 0)
        try {
            val percentage = (currentVolume / maxVolume * 100).toInt()
            if (percentage == 0) {
                binding.j.setImageResource(R.mipmap.play_ic_background_novolume)
            } else {
                binding.j.setImageResource(R.mipmap.play_ic_background_volume)
            }
            binding.q.progress = percentage
            ctrlHandler.sendEmptyMessage(lvShow)
        } catch (e: Exception) {

        }

    }

    private fun adjustLight(up: Boolean, percent: Int) {
        // Does nothing once the fragment has no activity window.
        val window = getActivity()?.window ?: return
        val lp = window.attributes
        nowbrightnessvalue = if (up) {
            nowbrightnessvalue + percent
        } else {
            nowbrightnessvalue - percent
        }
        if (nowbrightnessvalue < 1) {
            nowbrightnessvalue = 1
        }
        if (nowbrightnessvalue > 255) {
            nowbrightnessvalue = 255
        }
        // Only this window's brightness changes, not the system setting: a value of 105 gives 105
        // / 255 ≈ 0.41 and a bar progress of 41.
        lp.screenBrightness = nowbrightnessvalue / 255.0f
        window.attributes = lp
        val progress = (lp.screenBrightness * 100).toInt()
        binding.q.progress = progress

        binding.j.setImageResource(R.mipmap.play_ic_background_yes)
        ctrlHandler.sendEmptyMessage(lvShow)
    }

}
