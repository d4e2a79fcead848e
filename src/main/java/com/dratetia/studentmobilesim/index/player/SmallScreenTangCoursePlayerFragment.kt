/*
 * Runs the small-screen course video player: it wires touch gestures, the seek bar, buttons and a
 * player listener to the inherited tmPlayerUtils, and keeps a slide pager (P) and thumbnail list
 * (B) in step with playback time through mPttTimes. Every show or hide of the control bars, the
 * right-hand panel and the H text goes through CtrlHandler messages, which hide themselves again
 * after fixed delays. getLayout must inflate binding before fastUI runs, because fastUI calls
 * setListener and uploadInfo, which touch binding. While tmPlayerUtils.isLock is set, seeking is
 * disabled and progress beats are saved through the host activity until playback passes 90% and
 * unLock runs. Several calls cast the activity to TangCoursePlayerActivity, so hosting this
 * fragment anywhere else throws ClassCastException.
 */
package com.dratetia.studentmobilesim.index.player

import M3.FragmentSmallScreenTangCoursePlayerBinding
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.custom.ControlPanelView
import com.dratetia.studentmobilesim.data.bean.MessageEvent
import com.dratetia.studentmobilesim.index.player.adapter.BigImageAdapter
import com.dratetia.studentmobilesim.index.player.adapter.SmallImageAdapter
import com.dratetia.studentmobilesim.index.player.adapter.VodMsgAdapter
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.MediaUrl
import com.dratetia.studentmobilesim.utils.VideoMediaPlayerListener
import java.lang.ref.WeakReference
import kotlin.math.abs
import y4.TextViewHelper

class SmallScreenTangCoursePlayerFragment : TangCoursePlayerBaseFragment(), View.OnClickListener {


    private lateinit var binding: FragmentSmallScreenTangCoursePlayerBinding

    /**
     * networkNotAvailable sets this to 1 and onCompletion sets it to 3; the R.id.iv_hl_err branch
     * of onClick picks its retry action from the values 1, 2 and 3.
     */
    private var type = 0 //错误类型
    /**
     * Stored in seconds; onPrepared multiplies it by 1000 before seeking, and a value of 0 or less
     * leaves playback at the start.
     */
    var videoWherePlayAt = 0 //上次记忆位置(秒)

    private var mContext: Context? = null // 上下文
    /**
     * Records whether CtrlHandler last showed the bars, so the in/out animations play only on a
     * real change and a tap on the panel toggles between ctrlShow and ctrlHide.
     */
    private var isShowCtrl = false

    /**
     * The what-codes CtrlHandler compares against; each one must be distinct.
     */
    private val ctrlShow: Int = 1
    private val ctrlHide: Int = 2
    private val rightShow: Int = 3
    private val rightHide: Int = 4
    private val lvShow: Int = 5
    private val lvHide: Int = 6

    var audioManager: AudioManager? = null
    var maxVolume = 0
    /**
     * Kept as a Float so gesture steps of 0.1 to 0.5 can build up before the integer stream volume
     * changes; for example 3.0 plus two steps of 0.5 reaches 4.0, and the stream is set to 3 and
     * then 4.
     */
    var currentVolume = 0f
    /**
     * Uses the 0–255 system brightness scale, read in fastUI and held within 1..255 by
     * adjustLight.
     */
    var nowbrightnessvalue = 0
    private var isChangePro = false   //"滑动跳转是否正在改变"
    /**
     * In milliseconds; it holds the pending gesture seek target until onFromUser(false) commits
     * it.
     */
    private var playingTime: Long = 0   //滑动变化过程中"当前播放的时间"
    var courseName = ""
    /**
     * When true, showProgress moves the pager and the list to the current slide; a user drag on
     * either one turns it off through stopFollow.
     */
    private var isPptFollow = true    //是否自动跟随翻页
    /**
     * True while the user drags the seek bar or the gesture panel reports a user touch; while it
     * is set, showProgress does not overwrite the bar or the time text, and buffering callbacks do
     * not toggle u.
     */
    private var sbFromUser = false



    /**
     * Shifts brightness by value, clamps it to 1..255 and applies it only to this activity's
     * window as a 0–1 fraction, without writing the system setting. For example, 128 moved up by 5
     * gives 133, then 133/255 ≈ 0.52, and H shows "52%". It returns at once if the fragment has no
     * activity.
     */
    private fun adjustLight(up: Boolean, value: Int) {
        val window = activity?.window ?: return
        val layoutParams = window.attributes
        if (up) {
            nowbrightnessvalue += value
        } else {
            nowbrightnessvalue -= value
        }
        if (nowbrightnessvalue < 1) {
            nowbrightnessvalue = 1
        }
        if (nowbrightnessvalue > 255) {
            nowbrightnessvalue = 255
        }
        // Dividing by 255f keeps the fraction as a float; integer division would yield 0 for every
        // value below 255.
        layoutParams.screenBrightness = nowbrightnessvalue / 255f
        window.attributes = layoutParams
        val i: Int = (layoutParams.screenBrightness * 100).toInt()
        binding.H.text = "$i%"
        ctrlHandler.sendEmptyMessage(lvShow)

    }

    /**
     * Moves the float volume by value, clamps it to 0..maxVolume and pushes the truncated level to
     * STREAM_MUSIC. For example, with maxVolume 15, 7.5 moved up by 0.5 gives 8.0, so the stream
     * is set to 8 and H shows 8/15 → "53%". When maxVolume is 0, 0f/0 is NaN and toInt() gives 0,
     * so H shows "0%".
     */
    @SuppressLint("SetTextI18n")
    private fun adjustVolume(up: Boolean, value: Float) {
        if (up) {
            currentVolume += value
        } else {
            currentVolume -= value
        }
        if (currentVolume < 0) {
            currentVolume = 0f
        }
        if (currentVolume > maxVolume) {
            currentVolume = maxVolume.toFloat()
        }

        // A flags value of 0 asks AudioManager for no system volume UI or sound, so the percentage
        // in H is the only feedback.
        audioManager?.setStreamVolume(
            AudioManager.STREAM_MUSIC,
            currentVolume.toInt(), 0
        )
        val i = (currentVolume / maxVolume * 100).toInt()
        binding.H.text = "$i%"
        // lvShow makes H visible and schedules lvHide 500 ms later; each new adjustment cancels
        // the pending hide, so H stays up while the gesture continues.
        ctrlHandler.sendEmptyMessage(lvShow)

    }


    /**
     * Registers every listener once, from fastUI: clicks, panel gestures, the seek bar, the player
     * callbacks and slide syncing. It ends by handing zMPUListener to tmPlayerUtils, so the
     * listener object has to be built before that call.
     */
    private fun setListener() {
        binding.G.setOnClickListener(this)
        binding.d.setOnClickListener(this)
        binding.O.setOnClickListener(this)
        binding.b.setOnClickListener(this)
        binding.c.setOnClickListener(this)
        binding.m.setOnClickListener(this)
        binding.I.setOnClickListener(this)
        binding.q.setOnClickListener(this)
        binding.F.setOnClickListener(this)
        binding.h.setOnClickListener(this)
        binding.j.setOnClickListener(this)
        binding.E.setControlPanelListener(object : ControlPanelView.ControlPanelListener {
            override fun onChangeLight(percent: Float) {
                // Larger gesture deltas give bigger steps: |percent| ≤ 3 gives 1, ≤ 5 gives 2,
                // anything more gives 5. For example, percent -4 brightens by 2.
                val speed: Int = if (abs(percent) <= 3) {
                    1
                } else if (abs(percent) <= 5) {
                    2
                } else {
                    5
                }
                // A negative percent counts as "up", so it brightens the screen.
                adjustLight(percent < 0, speed)
            }

            // Each callback moves the pending target by one second without seeking; the actual
            // seek happens in onFromUser(false). For example, from a baseline of 60000 ms, five
            // forward callbacks show 01:05-style text for 65000, clamped to 0..duration.
            override fun onChangeProgress(percent: Boolean) {
                if (tmPlayerUtils.isLock) {
                    return
                }
                isChangePro = true
                binding.H.visibility = View.VISIBLE
                if (percent) {
                    playingTime += 1000
                } else {
                    playingTime -= 1000
                }
                if (playingTime < 0) {
                    playingTime = 0
                }
                if (playingTime > tmPlayerUtils.duration) {
                    playingTime = tmPlayerUtils.duration
                }
                binding.H.text = AppUtils.timeLongToString(playingTime) + "/" + AppUtils.timeLongToString(tmPlayerUtils.duration)
            }

            // Volume steps follow the same pattern on a finer scale: |percent| ≤ 1 gives 0.1, ≤ 2
            // gives 0.2, anything more gives 0.5, and a negative percent raises the volume.
            override fun onChangeVolume(percent: Float) {
                val speed: Float = if (abs(percent) <= 1) {
                    0.1f
                } else if (abs(percent) <= 2) {
                    0.2f
                } else {
                    0.5f
                }
                adjustVolume(percent < 0, speed)
            }

            // Jumps 30 s forward from the current videoProgress and shows a toast; it is ignored
            // while the course is locked.
            override fun onfastForward() {
                if (tmPlayerUtils.isLock) {
                    return
                }
                tmPlayerUtils.setSeeKBarVal(tmPlayerUtils.videoProgress + 30000 )
                AppUtils.showToastUp(
                    AppUtils.getInternationalizationString(
                        R.string.btn_fast_forward, "btn_fast_forward"
                    )
                )
            }

            override fun onfastRewind() {
                if (tmPlayerUtils.isLock) {
                    return
                }
                tmPlayerUtils.setSeeKBarVal(tmPlayerUtils.videoProgress - 30000)
                AppUtils.showToastUp(
                    AppUtils.getInternationalizationString(
                        R.string.btn_quick_retreat, "btn_quick_retreat"
                    )
                )
            }

            // A single tap on the panel toggles the bars using the isShowCtrl state kept by
            // CtrlHandler.
            override fun onClick() {
                if (isShowCtrl) {
                    ctrlHandler.sendEmptyMessage(ctrlHide)
                } else {
                    ctrlHandler.sendEmptyMessage(ctrlShow)
                }
            }

            // A true value starts a gesture by capturing the current progress as the baseline for
            // onChangeProgress. A false value ends it and seeks only if onChangeProgress actually
            // moved the target, then clears isChangePro.
            override fun onFromUser(fromUser: Boolean) {
                sbFromUser = fromUser
                if (fromUser) {
                    playingTime = tmPlayerUtils.videoProgress
                    return
                }
                if (isChangePro) {
                    tmPlayerUtils.setSeeKBarVal(playingTime)
                    isChangePro = false
                }
            }
        })
        // Tapping either bar sends ctrlShow again, which restarts the 3 s auto-hide timer instead
        // of closing the bars.
        binding.y.setOnClickListener {
            ctrlHandler.sendEmptyMessage(ctrlShow)
        }
        binding.A.setOnClickListener {
            ctrlHandler.sendEmptyMessage(ctrlShow)
        }

        // The bar's progress is in milliseconds, because uploadInfo sets its max to the duration
        // in ms.
        binding.r.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            var Tprogress = 0
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    Tprogress = progress;
                }

                if (fromUser) {
                    ctrlHandler.sendEmptyMessage(ctrlShow)
                    // Only user drags update the time texts here; playback updates come through
                    // showProgress.
                    binding.s.text = AppUtils.timeLongToString2(seekBar.progress.toLong())
                    binding.H.text =
                        AppUtils.timeLongToString(seekBar.progress.toLong()) + "/" + AppUtils.timeLongToString(
                            tmPlayerUtils.duration
                        )
                }
            }

            // Playback pauses during the drag, and setting sbFromUser stops showProgress from
            // pulling the thumb back while the user holds it.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                sbFromUser = true
                tmPlayerUtils.pauseMP()
                binding.H.visibility = View.VISIBLE
            }

            // The seek is committed once, on release, at the thumb position, and then playback
            // resumes.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                sbFromUser = false
                binding.H.visibility = View.GONE
                tmPlayerUtils.setSeeKBarVal(seekBar.progress.toLong())
                tmPlayerUtils.startMP()
            }
        })


        zMPUListener = object : VideoMediaPlayerListener {
            // Seeks to the remembered position if there is one, starts playback, reports "start"
            // to the activity, and then calls uploadInfo. Because isPrepare holds by then,
            // uploadInfo sets the seek bar max and shows the controls.
            override fun onPrepared(duration: Long, time: String) {
                binding.t.text = time
                smallImageAdapter?.setPptPos()
                binding.u.visibility = View.GONE
                if (videoWherePlayAt > 0) {
                    tmPlayerUtils.setSeekTime(videoWherePlayAt * 1000L)
                }
                tmPlayerUtils.startMP()
                (activity as TangCoursePlayerActivity).save(false, "start", "start")
                uploadInfo()

            }


            // The u indicator is shown only when the buffering is not caused by an ongoing user
            // drag.
            override fun bufferStart() {
                super.bufferStart()
                if (!sbFromUser) {
                    binding.u.visibility = View.VISIBLE
                }
            }

            override fun bufferEnd() {
                if (!sbFromUser) {
                    binding.u.visibility = View.GONE
                    binding.H.visibility = View.GONE
                }
            }

            override fun buffering(position: Long) {
                super.buffering(position)
            }

            override fun onMPlay() {
                super.onMPlay()
                binding.d.setImageResource(2131165474) // 暂停图标
            }

            override fun onMPause() {
                super.onMPause()
                binding.d.setImageResource(2131165475) // 播放图标
            }

            // Finds the slide for msec as the index before the first mPttTimes entry greater than
            // msec. For example, with [0, 30000, 90000] and msec 45000, the first greater entry is
            // at index 2, so page is 1; with msec past 90000 page stays 2. An empty list, or a
            // msec before the first entry, gives -1, which is clamped to 0.
            override fun showProgress(msec: Long) {
                if (!sbFromUser) {
                    binding.r.progress = msec.toInt()
                }
                var page = mPttTimes.size - 1
                for (i in mPttTimes.indices) {
                    if (msec < mPttTimes[i]) {
                        page = i - 1
                        break
                    }
                }
                if (page < 0) {
                    page = 0
                }
                // In follow mode the pager and thumbnail list jump to the page; otherwise only the
                // adapter's play marker moves, so the user's chosen slide stays in view.
                if (isPptFollow) {
                    binding.P.currentItem = page
                    binding.B.scrollToPosition(page)
                } else {
                    smallImageAdapter?.setPlayPos(page)
                }
                // 学业统计
                if (tmPlayerUtils.isLock) {
                    val activity = activity as TangCoursePlayerActivity
                    val beat = activity.beat
                    activity.beat = beat + 1
                    if (beat % (60 / tmPlayerUtils.speed) == 0f && tmPlayerUtils.getStatic()) {
                        activity.save()
                    }
                }
                // Unlocks once playback passes 90% of the duration; for a 600000 ms video that is
                // after 540000 ms.
                if (tmPlayerUtils.isLock && msec.toFloat() / tmPlayerUtils.duration > 0.9) {
                    // 解锁
                    unLock()
                }
                if (!sbFromUser) {
                    binding.s.text = AppUtils.timeLongToString2(msec)
                }
            }

            override fun showSubtitle(subStr: String) {
                binding.L.text = subStr
            }

            // Code -10000 is retried by seeking to the current progress and restarting; any other
            // code leaves playback as it is and puts the failure text in H.
            override fun onError(code: Int) {
                if (code == -10000) {
                    tmPlayerUtils.setSeeKBarVal(tmPlayerUtils.videoProgress)
                    tmPlayerUtils.startMP()
                } else {
                    binding.H.visibility = View.VISIBLE
                    binding.H.text = AppUtils.getInternationalizationString(
                        R.string.lab_failure_resource, "lab_failure_resource"
                    )
                }
            }

            // Setting type 3 makes the iv_hl_err button act as replay; p is shown and y and A are
            // made visible directly, without going through CtrlHandler.
            override fun onCompletion() {
                type = 3
                binding.p.visibility = View.VISIBLE
                binding.l.visibility = View.GONE
                binding.K.text = AppUtils.getInternationalizationString(
                    R.string.lab_play_finished, "lab_play_finished"
                )
                binding.J.text = AppUtils.getInternationalizationString(
                    R.string.btn_rep_playing, "btn_rep_playing"
                )
                binding.y.visibility = View.VISIBLE
                binding.A.visibility = View.VISIBLE
            }


        }


        binding.P.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
            }

            // In follow mode both the selected and highlighted positions move to the page; after a
            // manual swipe only the highlight moves and the list scrolls to match.
            override fun onPageSelected(position: Int) {
                if (isPptFollow) {
                    smallImageAdapter?.setPptPos(position, position)
                } else {
                    smallImageAdapter?.setPptPos(position) //高亮
                    binding.B.scrollToPosition(position)
                }
            }

            // Any drag on the pager turns off automatic slide following and shows the O button.
            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    ViewPager.SCROLL_STATE_DRAGGING -> {   //开始拖动时设置isPptFollow为false, 不再跟随视频自动翻页, 同时显示自动跟随翻页的按钮
                        stopFollow()
                    }
                }
            }
        })
        binding.B.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    // RecyclerView.SCROLL_STATE_DRAGGING and ViewPager.SCROLL_STATE_DRAGGING are
                    // both 1, so this matches a list drag.
                    ViewPager.SCROLL_STATE_DRAGGING -> {
                        stopFollow()
                    }
                }
            }

        })

        // The listener takes effect only from this point; callbacks the player raised earlier are
        // not replayed.
        tmPlayerUtils.setMPListener(zMPUListener)
    }

    /**
     * Sets follow mode back on and hides O; stopFollow does the reverse.
     */
    private fun startFollow() {
        isPptFollow = true
        binding.O.visibility = View.GONE
    }

    private fun stopFollow() {
        isPptFollow = false
        binding.O.visibility = View.VISIBLE
    }

    /**
     * Refreshes the UI from the player state, and is called from both fastUI and onPrepared.
     * Before preparation only the subtitle icon, the lock state and the clarity label apply; the
     * seek bar max, the total time and the controls wait for isPrepare.
     */
    private fun uploadInfo() {
        if (TextUtils.isEmpty(tmPlayerUtils.subOldUrl)) {
            binding.m.setImageResource(R.mipmap.vector_control_panel_caption)
        } else {
            binding.m.setImageResource(R.mipmap.vector_control_panel_caption_hl)
        }
        if (tmPlayerUtils.isLock) {
            lock()
        }
        if (tmPlayerUtils.isPrepare) {
            binding.u.visibility = View.GONE
            binding.H.visibility = View.GONE
            // The max is in milliseconds, so the seek bar progress and the msec values in
            // showProgress share units.
            binding.r.max = tmPlayerUtils.duration.toInt()
            binding.t.text = AppUtils.timeLongToString2(tmPlayerUtils.duration)
            ctrlHandler.sendEmptyMessage(ctrlShow)
        }
        if (tmPlayerUtils.supportClarity()) {
            binding.F.visibility = View.VISIBLE
            binding.F.text = tmPlayerUtils.pathInfo.name
        } else {
            binding.F.visibility = View.GONE
        }
    }

    /**
     * Builds the screen after inflation. setListener runs before the adapters exist, which works
     * because its callbacks reach smallImageAdapter only through null-safe calls at event time. It
     * then reads the system brightness (defaulting to 255 when the setting is missing) and the
     * current stream volume as the baselines that gestures adjust.
     */
    override fun fastUI() {
        binding.N.text = courseName
        TextViewHelper.d(binding.N)
        setListener()
        smallImageAdapter = SmallImageAdapter(this, pptList)
        bigImageAdapter = BigImageAdapter(this, pptList)
        binding.B.adapter = smallImageAdapter
        binding.P.adapter = bigImageAdapter

        binding.I.text = mulAdapter?.getSpeedStr()
        if (!AppUtils.isNetworkAvailable()) {
            networkNotAvailable()
        }
        nowbrightnessvalue = Settings.System.getInt(
            requireActivity().contentResolver, Settings.System.SCREEN_BRIGHTNESS, 255
        )
        // If audioManager is null both values stay 0, so adjustVolume clamps everything to 0.
        maxVolume = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ?: 0
        currentVolume = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC)?.toFloat() ?: 0f

        // Sticky immersive mode lets the system bars reappear on a swipe and hide again, while the
        // stable layout flag keeps the content from shifting.
        activity?.window?.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        binding.H.text = AppUtils.getInternationalizationString(
            R.string.lab_analysis_resource, "lab_analysis_resource"
        )

        uploadInfo()
    }

    /**
     * Assigns the lateinit binding; reading binding before this throws
     * UninitializedPropertyAccessException, which is why networkNotAvailable checks isInitialized.
     */
    override fun getLayout(): View {
        binding = FragmentSmallScreenTangCoursePlayerBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Locking disables the seek bar, shows k and hides the speed label I; unLock reverses all
     * three.
     */
    override fun lock() {
        binding.r.isEnabled = false
        binding.k.visibility = View.VISIBLE
        binding.I.visibility = View.INVISIBLE
    }

    override fun networkAvailable() {
        binding.p.visibility = View.GONE
    }

    /**
     * type is set even when binding is not inflated yet, so a later retry tap still takes the
     * network branch.
     */
    override fun networkNotAvailable() {
        type = 1
        if (this::binding.isInitialized) {
            binding.p.visibility = View.VISIBLE
            binding.l.visibility = View.GONE
            binding.K.text = AppUtils.getInternationalizationString(
                R.string.net_not_good, "net_not_good"
            )
            binding.J.text = AppUtils.getInternationalizationString(
                R.string.btn_refresh, "btn_refresh"
            )
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    /**
     * Dispatches by view id; the tag-reading branches expect the adapters to have stored an Int
     * under R.id.tv_control_panel_ppt_posTag.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.lay_top_tv_exit, R.id.iv_control_panel_fullscreen -> {
                activity?.finish()
            }
            // Opens the message panel and adds the activity's message list to msgAdapter each time
            // it is opened.
            R.id.lay_top_tv_msg -> {
                binding.h.visibility = View.GONE
                binding.i.visibility = View.VISIBLE
                binding.M.text = AppUtils.getInternationalizationString(
                    R.string.tip_interactive_messages, "tip_interactive_messages"
                )
                (activity as TangCoursePlayerActivity).getMsgList()?.list?.let {
                    msgAdapter.addData(it)
                    binding.C.adapter = msgAdapter
                }
            }
            R.id.lay_top_cl_msg -> {
                binding.i.visibility = View.GONE
                binding.h.visibility = View.VISIBLE
            }

            R.id.tv_right_but_fresh -> {
                startFollow()
            }
            // When getStatic() is true it pauses and shows the play icon, otherwise it starts;
            // then it sends ctrlShow to restart the hide timer.
            R.id.iv_control_panel_play -> {
                if (tmPlayerUtils.getStatic()) {
                    binding.d.setImageResource(2131165475) // 播放图标
                    tmPlayerUtils.pauseMP()
                } else {
                    binding.d.setImageResource(2131165474) // 暂停图标
                    tmPlayerUtils.startMP()
                }
                ctrlHandler.sendEmptyMessage(ctrlShow)
            }
            // Ignored until the video is prepared, and also ignored while locked. It seeks 1 s
            // past the slide's start time, so showProgress resolves to that same slide: with
            // mPttTimes[2] = 90000 the seek goes to 91000 and page stays 2.
            R.id.iv_control_panel_ppt -> {
                if (!tmPlayerUtils.isPrepare) {
                    AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_video_loading, "lab_video_loading"))
                    return
                }
                if (!tmPlayerUtils.isLock) {
                    val pos = v.getTag(R.id.tv_control_panel_ppt_posTag) as Int
                    smallImageAdapter?.setPptPos(pos, pos)
                    tmPlayerUtils.setSeeKBarVal(1000 + mPttTimes[pos])
                    startFollow()
                }
            }
            // Opens ImageBrowserActivity with every slide's framePath and the tapped index.
            R.id.iv_ppt -> {
                val pos = v.getTag(R.id.tv_control_panel_ppt_posTag) as Int
                val Paths: MutableList<String> =
                    ArrayList()
                for (item in pptList) {
                    Paths.add(item.framePath)
                }
                val intent =
                    Intent(
                        activity,
                        ImageBrowserActivity::class.java
                    )
                intent.putExtra(Constant.IMAGE_DATA, Paths as ArrayList<String>?)
                intent.putExtra(Constant.IMAGE_POS, pos)
                activity?.startActivity(intent)
            }
            // ctrlShow is sent before rightShow, and rightShow then clears every pending message,
            // including the 3 s ctrlHide. That keeps the panel z open until another tap sends
            // ctrlHide.
            R.id.iv_control_spend -> {
                binding.D.adapter = mulAdapter
                ctrlHandler.sendEmptyMessage(ctrlShow)
                if (binding.z.visibility == View.GONE) {
                    ctrlHandler.sendEmptyMessage(rightShow)
                } else {
                    ctrlHandler.sendEmptyMessage(ctrlHide)
                }
            }
            // Loads the player's path list into defAdapter before showing it in D, so the choices
            // reflect the current media.
            R.id.iv_control_def -> {
                defAdapter.setData(tmPlayerUtils.pathList)
                binding.D.adapter = defAdapter
                ctrlHandler.sendEmptyMessage(ctrlShow)
                if (binding.z.visibility == View.GONE) {
                    ctrlHandler.sendEmptyMessage(rightShow)
                } else {
                    ctrlHandler.sendEmptyMessage(ctrlHide)
                }
            }
            R.id.tv_control_def -> {
                binding.D.adapter = subAdapter
                if (binding.z.visibility == View.GONE) {
                    ctrlHandler.sendEmptyMessage(rightShow)
                } else {
                    ctrlHandler.sendEmptyMessage(ctrlHide)
                }
            }
            // Asks the activity to switch with goSmallOrFullFragment(false).
            2131231828 -> {
                (activity as TangCoursePlayerActivity).goSmallOrFullFragment(false)
            }
            // Retry depends on type. Type 1 reloads through update() when offline or unprepared
            // and otherwise resumes; type 2 resumes when prepared and otherwise reloads; type 3
            // restarts after completion and shows u while it loads.
            R.id.iv_hl_err -> when (type) {
                1 -> {
                    binding.p.visibility = View.GONE
                    if (!AppUtils.isNetworkAvailable() || !tmPlayerUtils.isPrepare) {
                        (activity as TangCoursePlayerActivity).update()
                    } else {
                        tmPlayerUtils.startMP()
                    }
                }
                2 -> {
                    binding.p.visibility = View.GONE
                    if (tmPlayerUtils.isPrepare) {
                        tmPlayerUtils.startMP()
                    } else {
                        (activity as TangCoursePlayerActivity).update()
                    }
                }
                3 -> {
                    tmPlayerUtils.startMP()
                    binding.p.visibility = View.GONE
                    binding.y.visibility = View.GONE
                    binding.u.visibility = View.VISIBLE
                }
            }
            else -> {}
        }
    }

    /**
     * Pauses and saves progress whenever the fragment leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        tmPlayerUtils.pauseMP()
        (activity as TangCoursePlayerActivity).save()

    }


    /**
     * Calls startMP on every resume, so playback restarts even if the user had paused it before
     * leaving.
     */
    override fun onResume() {
        super.onResume()

        tmPlayerUtils.startMP()
    }

    fun showMsgBtn() {
        binding.h.visibility = View.VISIBLE
    }



    /**
     * Clears the lock on the shared player state, reports "end" to the activity, then enables
     * seeking and the speed label again.
     */
    fun unLock() {
        // 当进度条大于 90及以上时会执行此方法
        tmPlayerUtils.isLock = false
        (activity as TangCoursePlayerActivity).save(true, "end")
        // 在查看视频过程中, 已经发出解除上锁的信息, 应该在解锁的页面做出效果变化
        binding.r.isEnabled = true
        binding.I.visibility = View.VISIBLE
        binding.k.visibility = View.GONE
        AppUtils.showToast(
            AppUtils.getInternationalizationString(R.string.lab_seekbar_open, "lab_seekbar_open")
        )
    }


    /**
     * Speed strings map to factors, and any string not listed falls back to 1.0f. A definition
     * change passes the MediaUrl to switchDefinition. Both cases close panel z with the slide-out
     * animation.
     */
    override fun subscribeEventBut(messageEvent: MessageEvent) {
        if (messageEvent.type == "PLAYERINFO_UPDATE_MUL") {
            val speedStr = messageEvent.data as String
            binding.I.text = speedStr
            binding.z.animation = AnimationUtils.loadAnimation(context, R.anim.right_out_anim)
            binding.z.visibility = View.GONE
            var speed = 1.0f
            when (speedStr) {
                "2.0X" -> speed = 2.0f
                "1.5X" -> speed = 1.5f
                "1.25X" -> speed = 1.25f
                "1.0X" -> speed = 1.0f
                "0.75X" -> speed = 0.75f
                "0.5X" -> speed = 0.5f
            }
            tmPlayerUtils.setPlaybackSpeed(speed)
        } else if (messageEvent.type == "PLAYERINFO_UPDATE_DEF") {
            val url = messageEvent.data as MediaUrl
            binding.z.animation = AnimationUtils.loadAnimation(context, R.anim.right_out_anim)
            binding.z.visibility = View.GONE
            tmPlayerUtils.switchDefinition(url)
        }
    }



    /**
     * Serialises all timed show/hide UI work on the Looper of the thread that built the fragment.
     * Every message is dropped while the fragment has no context or the player is not prepared, so
     * gestures made before preparation show no H feedback.
     */
    class CtrlHandler(smallScreenVodFragment: SmallScreenTangCoursePlayerFragment) : Handler() {
        private val weakReference: WeakReference<SmallScreenTangCoursePlayerFragment>
        private val mActivity: SmallScreenTangCoursePlayerFragment
        override fun handleMessage(msg: Message) {
            if (mActivity.context == null) {
                return
            }
            if (!mActivity.tmPlayerUtils.isPrepare) {
                return
            }
            // Animates the bars in only if they were hidden, then replaces any pending hide with a
            // new one 3000 ms later.
            if (msg.what == mActivity.ctrlShow) {
                if (!mActivity.isShowCtrl) {
                    mActivity.binding.y.animation =
                        AnimationUtils.loadAnimation(mActivity.context, R.anim.top_in_anim)
                }
                mActivity.binding.y.visibility = View.VISIBLE
                if (!mActivity.isShowCtrl) {
                    mActivity.binding.A.animation =
                        AnimationUtils.loadAnimation(mActivity.context, R.anim.bottom_in_anim)
                }
                mActivity.binding.A.visibility = View.VISIBLE
                removeMessages(mActivity.ctrlHide)
                sendEmptyMessageDelayed(mActivity.ctrlHide, 3000)
                mActivity.isShowCtrl = true
            } else if (msg.what == mActivity.ctrlHide) {
                if (mActivity.binding.z.getVisibility() == View.VISIBLE) {
                    mActivity.binding.z.animation =
                        AnimationUtils.loadAnimation(mActivity.mContext, R.anim.right_out_anim)
                    mActivity.binding.z.visibility = View.GONE
                } else {
                    if (mActivity.isShowCtrl) {
                        mActivity.binding.y.animation =
                            AnimationUtils.loadAnimation(mActivity.context, R.anim.top_out_anim)
                    }
                    mActivity.binding.y.visibility = View.GONE
                    if (mActivity.isShowCtrl) {
                        mActivity.binding.A.animation =
                            AnimationUtils.loadAnimation(mActivity.context, R.anim.bottom_out_anim)
                    }
                    mActivity.binding.A.visibility = View.GONE
                }
                removeMessages(mActivity.ctrlShow)
                mActivity.isShowCtrl = false
            } else if (msg.what == mActivity.rightShow) {
                if (mActivity.isShowCtrl) {
                    mActivity.binding.y.animation =
                        AnimationUtils.loadAnimation(mActivity.context, R.anim.top_out_anim)
                }
                mActivity.binding.y.visibility = View.GONE
                if (mActivity.isShowCtrl) {
                    mActivity.binding.A.animation =
                        AnimationUtils.loadAnimation(mActivity.context, R.anim.bottom_out_anim)
                }
                mActivity.binding.A.visibility = View.GONE
                mActivity.binding.z.visibility = View.VISIBLE
                mActivity.binding.z.animation =
                    AnimationUtils.loadAnimation(mActivity.context, R.anim.right_in_anim)
                removeCallbacksAndMessages(null)
                mActivity.isShowCtrl = true
            } else if (msg.what == mActivity.rightHide) {
                if (mActivity.binding.z.getVisibility() == View.VISIBLE) {
                    mActivity.binding.z.animation =
                        AnimationUtils.loadAnimation(mActivity.mContext, R.anim.right_out_anim)
                }
                mActivity.binding.z.visibility = View.GONE
                removeMessages(mActivity.ctrlShow)
                mActivity.isShowCtrl = false
            } else if (msg.what == mActivity.lvShow) {
                removeMessages(mActivity.lvHide)
                mActivity.binding.H.visibility = View.VISIBLE
                sendEmptyMessageDelayed(mActivity.lvHide, 500)
            } else if (msg.what == mActivity.lvHide) {
                removeMessages(mActivity.lvShow)
                mActivity.binding.H.visibility = View.GONE
            }
        }

        /**
         * The fragment is taken from the reference once, at construction, when get() cannot yet
         * return null.
         */
        init {
            weakReference = WeakReference(smallScreenVodFragment)
            mActivity = weakReference.get()!!
        }
    }

    /**
     * Built during fragment construction on the thread creating the fragment; it reads the message
     * codes and fields only when handling a message, after they are initialised.
     */
    private val ctrlHandler = CtrlHandler(this)
    /**
     * Created empty; the message-panel click fills it from the activity's list.
     */
    private val msgAdapter = VodMsgAdapter()
}
