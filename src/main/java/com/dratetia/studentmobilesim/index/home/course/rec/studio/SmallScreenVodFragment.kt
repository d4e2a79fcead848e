/*
 * Runs the small-screen video-on-demand player screen. It ties the play controls, seek bar, swipe
 * gestures on the video surface, slide list and pager, and network banner to the player helper
 * inherited from the base fragment. fastUI syncs the views with the helper's current state and
 * calls setListener, which registers the view listeners and the ZMPUListener that receives the
 * helper's playback callbacks. All showing and hiding of the control bars, the right-side list and
 * the info text goes through CtrlHandler messages, some of them delayed so that panels hide on
 * their own. Playback progress picks the current slide while follow mode is on, and while
 * lockProcess is set the seek bar stays disabled and progress is saved periodically.
 */
package com.dratetia.studentmobilesim.index.home.course.rec.studio

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseApplication
import com.dratetia.studentmobilesim.custom.ControlPanelView
import com.dratetia.studentmobilesim.custom.PlayButton
import com.dratetia.studentmobilesim.custom.StrokeTextView
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.VideoMediaPlayerUtils

import java.lang.ref.WeakReference

import pl.droidsonroids.gif.GifImageView

class SmallScreenVodFragment : VodBaseFragment(), View.OnClickListener {
    /**
     * Copies whatever state the player helper already holds onto the freshly inflated views,
     * because the helper may already be locked, buffering or prepared when this runs. setListener
     * runs first so that player callbacks are registered before the rest of the setup.
     */
    override fun fastUI() {
        rootView.findViewById<TextView>(R.id.tv_title).text = courseName
        setListener()
        // Both adapters read the same PPTList. The list adapter also receives this fragment, and
        // onClick's iv_img branch reads a slide index from the clicked view's itemId tag.
        smallScreenVodZListAdapter = VodZListAdapter(PPTList, this)
        smallScreenVodZImageAdapter = VodZImageAdapter(activity, PPTList)

        if (vedioMediaPlayerUtils.lockProcess) {
            lock()
        }

        if (vedioMediaPlayerUtils.isBuffing) {
            rootView.findViewById<TextView>(R.id.tv_info).visibility = View.VISIBLE
        }

        rootView.findViewById<RecyclerView>(R.id.rv_list).adapter = smallScreenVodZListAdapter

        rootView.findViewById<ViewPager>(R.id.vp_ppt).adapter = smallScreenVodZImageAdapter

        // When the player is already prepared, this does by hand what onPrepared does: it hides
        // the loading indicator, fills in the total time and shows the controls.
        if (vedioMediaPlayerUtils.isPrepare) {
            rootView.findViewById<GifImageView>(R.id.pb_wait).visibility = View.GONE
            rootView.findViewById<TextView>(R.id.tv_info).visibility = View.GONE
            rootView.findViewById<TextView>(R.id.mediacontroller_time_total).text =
                AppUtils.timeLongToString2(vedioMediaPlayerUtils.timeSum)
            // ctrlShow also schedules ctrlHide 3000 ms later, so the controls appear briefly and
            // then hide themselves.
            ctrlHandler.sendEmptyMessage(ctrlShow)
        }

        // The subtitle icon has two states, chosen by whether the helper's subOldUrl is empty or
        // set.
        if (TextUtils.isEmpty(VideoMediaPlayerUtils.MPU.subOldUrl)) {
            rootView.findViewById<ImageView>(R.id.iv_subtitle).setImageResource(R.mipmap.b_f_t)
        } else {
            rootView.findViewById<ImageView>(R.id.iv_subtitle).setImageResource(R.mipmap.b_f_t_in)
        }

        // The speed label is white only at exactly 1x and blue at any other speed.
        if (VideoMediaPlayerUtils.MPU.speed == 1F) {
            rootView.findViewById<TextView>(R.id.tv_multiplying)
                .setTextColor(ContextCompat.getColor(activity!!, R.color.main_white))
        } else {
            rootView.findViewById<TextView>(R.id.tv_multiplying)
                .setTextColor(ContextCompat.getColor(activity!!, R.color.main_blue39))
        }

        if (!AppUtils.isNetworkAvailable()) {
            networkNotAvailable()
        }

        // The system brightness setting is read on the 0..255 scale that adjustLight works in,
        // with 255 used when the setting is missing. A null audioManager leaves both maxVolume and
        // currentVolume at 0.
        nowbrightnessvalue = Settings.System.getInt(activity!!.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 255)
        maxVolume = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ?: 0
        currentVolume = (audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0).toFloat()

        // Applies stable-layout and sticky-immersive flags to the decor view, and only when the
        // activity, its window and its decor view all exist.
        activity ?.let {
            activity!!.window?.let {
                activity!!.window.decorView?.let {
                    activity!!.window.decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or  View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                }
            }
        }
        // This is only the starting text for the shared info view; volume, brightness, drag,
        // buffering and error handlers all overwrite it later.
        rootView.findViewById<TextView>(R.id.tv_info).text =
            AppUtils.getInternationalizationString(R.string.lab_analysis_resource,"lab_analysis_resource")
    }

    /**
     * The user cannot seek while this lock is on. showProgress lifts it once playback reaches 900
     * per-mille.
     */
    override fun lock(){
        rootView.findViewById<SeekBar>(R.id.mediacontroller_seekbar).isEnabled = false
        rootView.findViewById<ImageView>(R.id.iv_lock).visibility = View.VISIBLE
    }

    /**
     * Hides the network banner and does nothing more; playback is not restarted here.
     */
    override fun networkAvailable() {
        rootView.findViewById<LinearLayout>(R.id.ll_box_net_state).visibility = View.GONE
    }

    /**
     * Shows the no-network banner with a refresh button, replacing any earlier click listener on
     * that button. A click hides the banner, then resumes playback if the network is back and the
     * player is prepared; otherwise it asks the activity to update.
     */
    override fun networkNotAvailable() {
        rootView.findViewById<LinearLayout>(R.id.ll_box_net_state).visibility = View.VISIBLE
        rootView.findViewById<ImageView>(R.id.iv_net_play).visibility = View.GONE
        rootView.findViewById<TextView>(R.id.tv_net_tip).text =
            AppUtils.getInternationalizationString(R.string.net_not_good,"net_not_good")
        rootView.findViewById<TextView>(R.id.tv_net_btn).text =
            AppUtils.getInternationalizationString(R.string.btn_refresh,"btn_refresh")
        rootView.findViewById<LinearLayout>(R.id.ll_net_btn).setOnClickListener {
            rootView.findViewById<LinearLayout>(R.id.ll_box_net_state).visibility = View.GONE
            if (AppUtils.isNetworkAvailable() && vedioMediaPlayerUtils.isPrepare) {
                vedioMediaPlayerUtils.startMP()
            } else {
                (activity as VideoVodActivity).update()
            }
        }
    }

    /**
     * Shows the mobile-data warning. Choosing to continue permanently allows mobile data on the
     * helper, then resumes playback if the player is prepared, or asks the activity to update if
     * it is not.
     */
    override fun networkInMobile() {
        rootView.findViewById<LinearLayout>(R.id.ll_box_net_state).visibility = View.VISIBLE
        rootView.findViewById<ImageView>(R.id.iv_net_play).visibility = View.VISIBLE
        rootView.findViewById<TextView>(R.id.tv_net_tip).text =
            AppUtils.getInternationalizationString(R.string.lab_traffic_warning,"lab_traffic_warning")
        rootView.findViewById<TextView>(R.id.tv_net_btn).text =
            AppUtils.getInternationalizationString(R.string.btn_continue_playing,"btn_continue_playing")
        rootView.findViewById<LinearLayout>(R.id.ll_net_btn).setOnClickListener {
            vedioMediaPlayerUtils.setAllowMobleNet(true)
            rootView.findViewById<LinearLayout>(R.id.ll_box_net_state).visibility = View.GONE
            if (vedioMediaPlayerUtils.isPrepare) {
                vedioMediaPlayerUtils.startMP()
            } else {
                (activity as VideoVodActivity).update()
            }
        }
    }

    /**
     * These are message codes for ctrlHandler. Each show code has a matching hide code that
     * cancels or follows it.
     */
    private val ctrlShow = 1
    private val ctrlHide = 2
    private val rightShow = 3
    private val rightHide = 4
    private val lvShow = 5
    private val lvHide = 6

    /**
     * Set once a horizontal drag on the surface has moved playingTime. onFromUser(false) checks it
     * to decide whether to seek when the gesture ends.
     */
    private var isChangePro = false
    /**
     * True while the control bars or the right list count as shown. It decides which way a tap
     * toggles, and animations play only when this state actually changes.
     */
    private var isShowCtrl = false

    /**
     * Kept as a Float so that small steps add up before being cut down to an integer stream
     * volume. For example, starting at 3.0, ten steps of 0.1 reach 4.0.
     */
    var currentVolume: Float = 0.toFloat()
    var maxVolume = 0
    var audioManager: AudioManager? = null

    /**
     * These hold the ACTION_DOWN position on rl_ctrl, which ACTION_UP compares against to tell a
     * tap from a drag.
     */
    private var xDown = 0

    private var yDown = 0

    /**
     * The saved resume position in seconds; onPrepared multiplies it by 1000 to get milliseconds.
     */
    var videoWherePlayAt = 0

    /**
     * The target position in milliseconds while a progress drag is under way. It is seeded from
     * the real progress when the gesture starts.
     */
    private var playingTime: Long = 0

    /**
     * True during a seek-bar or surface gesture, so that player callbacks do not overwrite the
     * time, seek bar or info text the user is adjusting.
     */
    private var sbFromUser = false

    var nowbrightnessvalue = 0

    var courseName = ""

    private var mContext: Context? = null

    /**
     * When true, playback moves the pager and list to the current slide. Touching either view
     * clears it, and v_follow or tapping a slide sets it again.
     */
    private var isPptFollow = true

    /**
     * Read once at construction from the application context, so the fragment does not need to be
     * attached yet.
     */
    private val mTouchSlop = ViewConfiguration.get(BaseApplication.instance).scaledTouchSlop

    private val ctrlHandler = CtrlHandler(this)

    /**
     * Holds the fragment only through a WeakReference, so delayed messages cannot keep it alive.
     * Messages are dropped when the fragment is gone, has no context, or the player is not
     * prepared. The no-argument Handler() binds to the looper of the thread that creates it.
     */
    class CtrlHandler constructor(smallScreenVodFragment: SmallScreenVodFragment) : Handler() {
        private val weakReference = WeakReference(smallScreenVodFragment)

        private val mActivity: SmallScreenVodFragment?
            get() = weakReference.get()

        override fun handleMessage(msg: Message) {
            val mActivity = this.mActivity ?: return
            if (mActivity.context != null) {
                if (mActivity.vedioMediaPlayerUtils.isPrepare) {
                    when (msg.what) {
                        // Animates the bars in only if they were hidden, then restarts the
                        // 3-second auto-hide timer, so repeated taps or seek-bar moves keep the
                        // controls visible.
                        mActivity.ctrlShow -> {
                            if (!mActivity.isShowCtrl) {
                                mActivity.rootView.findViewById<RelativeLayout>(R.id.rl_ctrl).animation =
                                    AnimationUtils.loadAnimation(mActivity.context, R.anim.anim_down_to_top)
                            }
                            mActivity.rootView.findViewById<RelativeLayout>(R.id.rl_ctrl).visibility = View.VISIBLE
                            if (!mActivity.isShowCtrl) {
                                mActivity.rootView.findViewById<LinearLayout>(R.id.rl_top).animation =
                                    AnimationUtils.loadAnimation(mActivity.context, R.anim.anim_top_to_down)
                            }
                            mActivity.rootView.findViewById<LinearLayout>(R.id.rl_top).visibility = View.VISIBLE
                            removeMessages(mActivity.ctrlHide)
                            sendEmptyMessageDelayed(mActivity.ctrlHide, 3000)
                            mActivity.isShowCtrl = true
                        }

                        // When the right list is open, only the list is closed and the bars stay
                        // as they are; otherwise both bars are hidden, animated only if they were
                        // shown. Both paths clear isShowCtrl and any pending ctrlShow.
                        mActivity.ctrlHide -> {
                            if (mActivity.rootView.findViewById<RelativeLayout>(R.id.rl_list_box).visibility == View.VISIBLE) {
                                mActivity.rootView.findViewById<RelativeLayout>(R.id.rl_list_box).animation =
                                    AnimationUtils.loadAnimation(mActivity.mContext, R.anim.anim_right_to_right)
                                mActivity.rootView.findViewById<RelativeLayout>(R.id.rl_list_box).visibility = View.GONE
                            } else {
                                if (mActivity.isShowCtrl) {
                                    mActivity.rootView.findViewById<RelativeLayout>(R.id.rl_ctrl).animation =
                                        AnimationUtils.loadAnimation(mActivity.context, R.anim.anim_down_to_down)
                                }
                                mActivity.rootView.findViewById<RelativeLayout>(R.id.rl_ctrl).visibility = View.GONE
                                if (mActivity.isShowCtrl) {
                                    mActivity.rootView.findViewById<LinearLayout>(R.id.rl_top).animation =
                                        AnimationUtils.loadAnimation(mActivity.context, R.anim.anim_top_to_top)
                                }
                                mActivity.rootView.findViewById<LinearLayout>(R.id.rl_top).visibility = View.GONE
                            }
                            removeMessages(mActivity.ctrlShow)
                            mActivity.isShowCtrl = false
                        }

                        // Hides the bars and slides in the right list. Every pending message is
                        // cleared, including the auto-hide, so the list stays until dismissed.
                        // isShowCtrl is set to true so that the next surface tap sends ctrlHide,
                        // which closes the list.
                        mActivity.rightShow -> {
                            if (mActivity.isShowCtrl) {
                                mActivity.rootView.findViewById<RelativeLayout>(R.id.rl_ctrl).animation =
                                    AnimationUtils.loadAnimation(mActivity.context, R.anim.anim_down_to_down)
                            }
                            mActivity.rootView.findViewById<RelativeLayout>(R.id.rl_ctrl).visibility = View.GONE
                            if (mActivity.isShowCtrl) {
                                mActivity.rootView.findViewById<LinearLayout>(R.id.rl_top).animation =
                                    AnimationUtils.loadAnimation(mActivity.context, R.anim.anim_top_to_top)
                            }
                            mActivity.rootView.findViewById<LinearLayout>(R.id.rl_top).visibility = View.GONE
                            mActivity.rootView.findViewById<RelativeLayout>(R.id.rl_list_box).visibility = View.VISIBLE
                            mActivity.rootView.findViewById<RelativeLayout>(R.id.rl_list_box).animation =
                                AnimationUtils.loadAnimation(mActivity.context, R.anim.anim_right_to_left)
                            removeCallbacksAndMessages(null)
                            mActivity.isShowCtrl = true
                        }

                        // Closes the right list, animated only if it was visible, and marks the
                        // controls as not shown.
                        mActivity.rightHide -> {
                            if (mActivity.rootView.findViewById<RelativeLayout>(R.id.rl_list_box).visibility == View.VISIBLE) {
                                mActivity.rootView.findViewById<RelativeLayout>(R.id.rl_list_box).animation =
                                    AnimationUtils.loadAnimation(mActivity.mContext, R.anim.anim_right_to_right)
                            }
                            mActivity.rootView.findViewById<RelativeLayout>(R.id.rl_list_box).visibility = View.GONE
                            removeMessages(mActivity.ctrlShow)
                            mActivity.isShowCtrl = false
                        }

                        // Each adjustment pushes back the pending lvHide, so the info text stays
                        // visible while a gesture goes on and disappears 500 ms after the last
                        // step.
                        mActivity.lvShow -> {
                            removeMessages(mActivity.lvHide)
                            mActivity.rootView.findViewById<TextView>(R.id.tv_info).visibility = View.VISIBLE
                            sendEmptyMessageDelayed(mActivity.lvHide, 500)
                        }

                        mActivity.lvHide -> {
                            removeMessages(mActivity.lvShow)
                            mActivity.rootView.findViewById<TextView>(R.id.tv_info).visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * Registers every view listener and the player callback object; fastUI calls it once per
     * inflated view.
     */
    private fun setListener() {
        rootView.findViewById<ImageView>(R.id.tv_full_button).setOnClickListener(this)
        rootView.findViewById<PlayButton>(R.id.cb_play_pause).setOnClickListener(this)
        rootView.findViewById<ImageView>(R.id.v_follow).setOnClickListener(this)
        rootView.findViewById<ImageView>(R.id.btn_back).setOnClickListener(this)
        rootView.findViewById<ImageView>(R.id.iv_subtitle).setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.tv_multiplying).setOnClickListener(this)
        rootView.findViewById<ControlPanelView>(R.id.surface)
            .setControlPanelListener(object : ControlPanelView.ControlPanelListener {
                override fun onClick() {
                    if (isShowCtrl) {
                        ctrlHandler.sendEmptyMessage(ctrlHide)
                    } else {
                        ctrlHandler.sendEmptyMessage(ctrlShow)
                    }
                }

                // At the start of a gesture the real progress is copied into playingTime. At the
                // end, a seek happens only if onChangeProgress actually moved it, so a volume or
                // brightness swipe never seeks.
                override fun onFromUser(boo: Boolean) {
                    sbFromUser = boo
                    if (boo) {
                        playingTime = vedioMediaPlayerUtils.videoProgress
                    } else {
                        if (isChangePro) {
                            vedioMediaPlayerUtils.seeKBarVal = playingTime
                            isChangePro = false
                        }
                    }
                }

                // The step grows with swipe strength: a magnitude up to 1 gives 0.1, up to 2 gives
                // 0.2, and anything above gives 0.5. A negative value raises the volume, so -2.5
                // adds 0.5.
                override fun onChangeVolume(vol: Float) {
                    val size = if (Math.abs(vol) <= 1) {
                        0.1f
                    } else if (Math.abs(vol) <= 2) {
                        0.2f
                    } else {
                        0.5f
                    }
                    adjustVolume(vol < 0, size)
                }

                // The brightness step on the 0..255 scale is 1 for a magnitude up to 3, 2 for up
                // to 5, and 5 above that. As with volume, a negative value brightens.
                override fun onChangeLight(lig: Float) {
                    val size = if (Math.abs(lig) <= 3) {
                        1
                    } else {
                        if (Math.abs(lig) <= 5) {
                            2
                        } else {
                            5
                        }
                    }
                    adjustLight(lig < 0, size)
                }

                // Jumps 30000 ms ahead of the current progress and is ignored while seeking is
                // locked. No clamping is done here.
                override fun onfastForward() {
                    if (vedioMediaPlayerUtils.lockProcess) return
                    vedioMediaPlayerUtils.seeKBarVal = vedioMediaPlayerUtils.videoProgress + 30000
                    AppUtils.showToastUp(AppUtils.getInternationalizationString(R.string.btn_fast_forward,"btn_fast_forward"))
                }

                // Jumps 30000 ms back from the current progress and is ignored while seeking is
                // locked.
                override fun onfastRewind() {
                    if (vedioMediaPlayerUtils.lockProcess) return
                    vedioMediaPlayerUtils.seeKBarVal = vedioMediaPlayerUtils.videoProgress - 30000
                    AppUtils.showToastUp(AppUtils.getInternationalizationString(R.string.btn_quick_retreat,"btn_quick_retreat"))
                }

                // Each event moves the target by 1000 ms, clamped to the range 0..timeSum, and
                // shows it as current/total. The actual seek waits until onFromUser(false).
                override fun onChangeProgress(pro: Boolean) {
                    if (vedioMediaPlayerUtils.lockProcess) return
                    isChangePro = true
                    rootView.findViewById<TextView>(R.id.tv_info).visibility = View.VISIBLE
                    if (pro) {
                        playingTime += 1000
                    } else {
                        playingTime -= 1000
                    }
                    if (playingTime < 0)
                        playingTime = 0
                    if (playingTime > vedioMediaPlayerUtils.timeSum)
                        playingTime = vedioMediaPlayerUtils.timeSum

                    rootView.findViewById<TextView>(R.id.tv_info).text =
                        AppUtils.timeLongToString(playingTime) + "/" +
                                AppUtils.timeLongToString(vedioMediaPlayerUtils.timeSum)
                }
            })

        // Returns true for every event, so rl_ctrl consumes all touches. Only a movement smaller
        // than the touch slop counts as a tap.
        rootView.findViewById<RelativeLayout>(R.id.rl_ctrl).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val xMove = event.x.toInt()
                val yMove = event.y.toInt()
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        xDown = xMove
                        yDown = yMove
                    }
                    MotionEvent.ACTION_UP -> {
                        // a tap without movement toggles the controls
                        if (Math.abs(xDown - xMove) < mTouchSlop && Math.abs(yDown - yMove) < mTouchSlop) {
                            if (isShowCtrl) {
                                ctrlHandler.sendEmptyMessage(ctrlHide)
                            } else {
                                ctrlHandler.sendEmptyMessage(ctrlShow)
                            }
                        }
                    }

                    else -> {
                    }
                }
                return true
            }
        })

        // Treats the seek-bar progress as per-mille of timeSum. For example, progress 250 with a
        // timeSum of 600000 ms gives 150000 ms.
        rootView.findViewById<SeekBar>(R.id.mediacontroller_seekbar).setOnSeekBarChangeListener(object :
        SeekBar.OnSeekBarChangeListener{
            // Only user drags update the labels, and each one re-sends ctrlShow so the bars do not
            // auto-hide mid-drag.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    ctrlHandler.sendEmptyMessage(ctrlShow)
                    rootView.findViewById<TextView>(R.id.mediacontroller_time_current).text =
                        AppUtils.timeLongToString2(
                            (seekBar.progress / 1000f * vedioMediaPlayerUtils.timeSum.toFloat()).toLong()
                        )
                    rootView.findViewById<TextView>(R.id.tv_info).text =
                        AppUtils.timeLongToString(
                            (seekBar.progress / 1000f * vedioMediaPlayerUtils.timeSum.toFloat()).toLong()
                        ) + "/" + AppUtils.timeLongToString(vedioMediaPlayerUtils.timeSum)
                }
            }

            // Pauses playback for the length of the drag and shows the info text with the time
            // being dragged to.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                sbFromUser = true
                vedioMediaPlayerUtils.pauseMP()
                rootView.findViewById<TextView>(R.id.tv_info).visibility = View.VISIBLE
            }

            // Converts the final per-mille position to milliseconds, seeks there, then resumes
            // playback.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                sbFromUser = false
                rootView.findViewById<TextView>(R.id.tv_info).visibility = View.GONE
                vedioMediaPlayerUtils.seeKBarVal =
                    (seekBar.progress / 1000f * vedioMediaPlayerUtils.timeSum.toFloat()).toLong()
                vedioMediaPlayerUtils.startMP()
            }
        })

        // Stored in the inherited zMPUListener field and handed to the helper at the end of
        // setListener.
        zMPUListener = object : VideoMediaPlayerUtils.ZMPUListener {
            // Duration is in milliseconds and videoWherePlayAt in seconds. With a duration of
            // 600000 and a saved position of 597, the gap is 3 s, so playback starts from the
            // beginning; a saved position of 300 seeks to 300000.
            override fun onPrepared(duration: Int, time: String) {
                rootView.findViewById<TextView>(R.id.mediacontroller_time_total).text = time
                ctrlHandler.sendEmptyMessage(ctrlShow)
                smallScreenVodZListAdapter?.setPptPos()
                rootView.findViewById<GifImageView>(R.id.pb_wait).visibility = View.GONE
                // resume from the saved position unless it is within the last few seconds
                if (duration / 1000 - videoWherePlayAt >= 5) {
                    vedioMediaPlayerUtils.seeKBarVal = videoWherePlayAt * 1000L
                }

                // Playback starts first, then the activity records a "start" progress entry.
                vedioMediaPlayerUtils.startMP()
                (activity as VideoVodActivity).saveProgress(false, "start", "start")
            }

            override fun onCompletion() {
                rootView.findViewById<TextView>(R.id.tv_info).visibility = View.VISIBLE
                rootView.findViewById<TextView>(R.id.tv_info).text =
                    AppUtils.getInternationalizationString(R.string.lab_play_finished,"lab_play_finished")
            }

            // While the user is dragging, the dragged time is shown instead of the player's time.
            override fun showTime(time: Long) {
                if (!sbFromUser) {
                    rootView.findViewById<TextView>(R.id.mediacontroller_time_current).text =
                        AppUtils.timeLongToString2(time)
                }
            }

            // percent is on the same per-mille scale as the seek bar, and seek-bar updates pause
            // while the user drags.
            override fun showProgress(progress: Long, percent: Int) {
                if (!sbFromUser) {
                    rootView.findViewById<SeekBar>(R.id.mediacontroller_seekbar).progress = percent
                }

                // find the slide whose start time the playback has reached
                var pos = 0
                // Assumes mPttTimes holds ascending start times. With [0, 60000, 120000] and
                // progress 90000, the loop stops at index 2 and steps back to 1. If progress is
                // below the first entry, the loop gives -1, which is clamped to 0; an empty list
                // gives 0.
                while (pos < mPttTimes.size) {
                    if (progress < mPttTimes[pos]) {
                        pos--
                        break
                    }
                    pos++
                }
                if (pos < 0) {
                    pos = 0
                }
                // In follow mode the pager and list jump to the slide. Otherwise only the
                // adapter's playing marker moves, so the user's scroll position is kept.
                if (isPptFollow) {
                    rootView.findViewById<ViewPager>(R.id.vp_ppt).currentItem = pos
                    rootView.findViewById<RecyclerView>(R.id.rv_list).scrollToPosition(pos)
                } else {
                    smallScreenVodZListAdapter?.setPlayPos(pos)
                }
                // beat counts calls and is incremented on every call. While locked, and when the
                // helper's static flag is set, progress is saved every 60/speed calls: every 60th
                // call at 1x and every 30th at 2x.
                if (vedioMediaPlayerUtils.lockProcess) {
                    if ((activity as VideoVodActivity).beat++ % (60 / vedioMediaPlayerUtils.speed) == 0F
                        && vedioMediaPlayerUtils.static) {
                        (activity as VideoVodActivity).saveProgress()
                    }
                }

                // Unlocks once 90% (900 per-mille) is reached. lockProcess is cleared first so
                // this runs only once, then the "end" progress is saved and seeking is enabled
                // again.
                if (vedioMediaPlayerUtils.lockProcess && percent >= 900) {
                    vedioMediaPlayerUtils.lockProcess = false
                    (activity as VideoVodActivity).saveProgress(true, "end")
                    rootView.findViewById<SeekBar>(R.id.mediacontroller_seekbar).isEnabled = true
                    rootView.findViewById<ImageView>(R.id.iv_lock).visibility = View.GONE
                    AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_seekbar_open,"lab_seekbar_open"))
                }
            }

            override fun bufferStart() {
                rootView.findViewById<TextView>(R.id.tv_info).visibility = View.VISIBLE
            }

            // Leaves the info text visible if a user drag is still showing a time in it.
            override fun bufferEnd() {
                if (!sbFromUser) {
                    rootView.findViewById<TextView>(R.id.tv_info).visibility = View.GONE
                }
            }

            // Shows the download rate formatted by getFileSizeString with a "/S" suffix, unless a
            // drag is using the info text.
            override fun buffering(progress: Long) {
                if (!sbFromUser) {
                    rootView.findViewById<TextView>(R.id.tv_info).text =
                        AppUtils.getFileSizeString(progress) + "/S"
                }
            }

            override fun showSubtitle(subStr: String) {
                rootView.findViewById<StrokeTextView>(R.id.tv_subtitle).text = subStr
            }

            // Code -10000 is handled by seeking to the current progress and restarting; any other
            // code shows the failure message and stays stopped.
            override fun onError(code: Int) {
                if (code == -10000) {
                    vedioMediaPlayerUtils.seeKBarVal = vedioMediaPlayerUtils.videoProgress
                    vedioMediaPlayerUtils.startMP()
                } else {
                    rootView.findViewById<TextView>(R.id.tv_info).visibility = View.VISIBLE
                    rootView.findViewById<TextView>(R.id.tv_info).text =
                        AppUtils.getInternationalizationString(R.string.lab_failure_resource,"lab_failure_resource")
                }
            }

            override fun onPlaying() {
                rootView.findViewById<PlayButton>(R.id.cb_play_pause).onPlay()
            }

            override fun onPauseOrStop() {
                rootView.findViewById<PlayButton>(R.id.cb_play_pause).onPause()
            }
        }

        // Keeps the list's highlighted slide in step with the pager. Outside follow mode the list
        // also scrolls to the page the user swiped to.
        rootView.findViewById<ViewPager>(R.id.vp_ppt).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                if (isPptFollow) {
                    smallScreenVodZListAdapter?.setPptPos(position, position)
                } else {
                    smallScreenVodZListAdapter?.setPptPos(position)
                    rootView.findViewById<RecyclerView>(R.id.rv_list).scrollToPosition(position)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // Any touch on the list stops follow mode. Returning false lets the list still scroll
        // normally.
        rootView.findViewById<RecyclerView>(R.id.rv_list).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                stopFollow()
                return false
            }
        })

        // A swipe on the pager likewise stops follow mode without consuming the touch.
        rootView.findViewById<ViewPager>(R.id.vp_ppt).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                stopFollow()
                return false
            }
        })
        // Registered only after zMPUListener has been assigned above, so the helper never receives
        // an unset listener.
        vedioMediaPlayerUtils.setZMPUListener(zMPUListener)
    }

    /**
     * Pauses the player and saves progress whenever the fragment leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        vedioMediaPlayerUtils.pauseMP()
        (activity as VideoVodActivity).saveProgress()
    }

    /**
     * Restarts playback on every resume, whatever the play state was before the pause.
     */
    override fun onResume() {
        super.onResume()
        vedioMediaPlayerUtils.startMP()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.cb_play_pause -> {
                vedioMediaPlayerUtils.changeState()
                ctrlHandler.sendEmptyMessage(ctrlShow)
            }
            R.id.tv_full_button -> {
                (activity as VideoVodActivity).goSmallOrFullFragment(false)

            }
            // A slide tap is rejected until the player is prepared and while seeking is locked. It
            // seeks 1000 ms past the slide's start (60000 becomes 61000), which showProgress's
            // lookup maps back to that slide, and turns follow mode on.
            R.id.iv_img -> {
                if (!vedioMediaPlayerUtils.isPrepare) {
                    AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_video_loading,"lab_video_loading"))
                    return
                }
                if (vedioMediaPlayerUtils.lockProcess) return
                val pos = v.getTag(R.id.itemId) as Int
                smallScreenVodZListAdapter?.setPptPos(pos, pos)
                vedioMediaPlayerUtils.seeKBarVal = mPttTimes[pos] + 1000
                startFollow()
            }
            // rv_right_list is shared by the speed and subtitle lists. Each button swaps in its
            // own adapter, then toggles the right panel: rightShow opens it and ctrlHide closes
            // it.
            R.id.tv_multiplying ->{
                rootView.findViewById<RecyclerView>(R.id.rv_right_list).adapter = mulAdapter
                if (rootView.findViewById<RelativeLayout>(R.id.rl_list_box).visibility == View.GONE) {
                    ctrlHandler.sendEmptyMessage(rightShow)
                } else {
                    ctrlHandler.sendEmptyMessage(ctrlHide)
                }
            }
            R.id.btn_back -> {
                activity?.finish()
            }
            R.id.v_follow -> {
                startFollow()
            }
            // Refreshes the subtitle adapter's data from subList before showing it in the shared
            // right list.
            R.id.iv_subtitle -> {
                rootView.findViewById<RecyclerView>(R.id.rv_right_list).adapter = subAdapter
                subAdapter?.setData(subList)
                if (rootView.findViewById<RelativeLayout>(R.id.rl_list_box).visibility == View.GONE) {
                    ctrlHandler.sendEmptyMessage(rightShow)
                } else {
                    ctrlHandler.sendEmptyMessage(ctrlHide)
                }
            }
        }
    }

    /**
     * Clamps the value to 0..maxVolume and truncates it for the stream, so 7.9 sets volume 7. The
     * shown percent uses the unrounded value: 7.5 of 15 shows 50%. With maxVolume 0 the value is
     * clamped to 0, and 0f/0 gives NaN, which toInt turns into 0%.
     */
    private fun adjustVolume(addOrSub: Boolean, size: Float) {
        if (addOrSub) {
            currentVolume += size
        } else {
            currentVolume -= size
        }
        if (currentVolume < 0)
            currentVolume = 0f
        if (currentVolume > maxVolume)
            currentVolume =
                maxVolume.toFloat()

        if (audioManager != null)
            audioManager!!.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume.toInt(), 0)

        val volume = (currentVolume / maxVolume * 100).toInt()
        rootView.findViewById<TextView>(R.id.tv_info).text = "$volume%"
        ctrlHandler.sendEmptyMessage(lvShow)
    }

    /**
     * Clamps brightness to 1..255 so the screen never goes fully dark. The value is applied as a
     * 0..1 fraction to this window only; the system setting read in fastUI is left unchanged. For
     * example, 128 gives about 0.502, shown as 50%.
     */
    private fun adjustLight(addOrSub: Boolean, size: Int) {
        if (activity ?.window == null) {
            return
        }
        val lp = activity?.window?.attributes
        if (addOrSub) {
            nowbrightnessvalue += size
        } else {
            nowbrightnessvalue -= size
        }

        if (nowbrightnessvalue < 1)
            nowbrightnessvalue = 1
        if (nowbrightnessvalue > 255)
            nowbrightnessvalue = 255

        lp?.screenBrightness = nowbrightnessvalue / 255f
        activity?.window?.attributes = lp


        val light = (lp!!.screenBrightness * 100).toInt()
        rootView.findViewById<TextView>(R.id.tv_info).text = "$light%"
        ctrlHandler.sendEmptyMessage(lvShow)
    }

    /**
     * Re-enables follow mode and hides the v_follow button, which is only visible while following
     * is off.
     */
    private fun startFollow() {
        isPptFollow = true
        rootView.findViewById<ImageView>(R.id.v_follow).visibility = View.GONE
    }

    private fun stopFollow() {
        isPptFollow = false
        rootView.findViewById<ImageView>(R.id.v_follow).visibility = View.VISIBLE
    }

    /**
     * Kept for the ctrlHide and rightHide animations in CtrlHandler.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_screenvodsmall
    }
}
