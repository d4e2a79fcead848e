/*
 * Drives the course video screen by wiring the host activity's tmPlayerUtils callbacks to the
 * controls, keeping the PPT images in step with playback, and switching between a small portrait
 * layout and a full-screen landscape one. Mode changes go through setPlayerMode, which sets the
 * layout first and then the window's system bars. Progress ticks flow from showProgress into
 * onProgressUpdate, which picks the current PPT with calculatePPTIndex, saves playing progress and
 * lifts the seek lock at 90 percent. The speed, definition and subtitle choices share one
 * right-side list, and each choice returns as a MessageEvent handled in subscribeEventBut.
 */
package com.dratetia.studentmobilesim.index.player

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.MessageEvent
import com.dratetia.studentmobilesim.data.bean.SubtitleBean
import com.dratetia.studentmobilesim.data.bean.VideoPPTBean
import com.dratetia.studentmobilesim.index.player.adapter.BigImageAdapter
import com.dratetia.studentmobilesim.index.player.adapter.DefinitionAdapter
import com.dratetia.studentmobilesim.index.player.adapter.MultiplyingAdapter
import com.dratetia.studentmobilesim.index.player.adapter.SmallImageAdapter
import com.dratetia.studentmobilesim.index.player.adapter.SubtitleAdapter
import com.dratetia.studentmobilesim.index.player.adapter.VodMsgAdapter
import com.dratetia.studentmobilesim.index.player.base.BasePlayerFragment
import com.dratetia.studentmobilesim.index.player.base.PlayerConstants
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.MediaUrl
import com.dratetia.studentmobilesim.utils.VideoMediaPlayerListener
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import unnamed.PlayerAppVideo0Binding
import unnamed.applyTitleStyle

/**
 * 视频播放Fragment
 */
class TangCoursePlayerFragment : BasePlayerFragment<PlayerAppVideo0Binding>(), View.OnClickListener {

    /**
     * Set in onAttach and used by getLayoutView to inflate the binding, so inflation depends on
     * attach having happened first.
     */
    private lateinit var mContext: Context

    private var type = 0 // 3: 播放完成
    /**
     * Starts as SMALL_SCREEN and is written only by setPlayerMode; layout, gesture, overlay and
     * follow decisions below all branch on it.
     */
    private var currentMode = PlayerMode.SMALL_SCREEN

    // 播放模式枚举
    enum class PlayerMode {
        SMALL_SCREEN,
        FULL_SCREEN
    }

    /**
     * Maps a boolean to a mode; passing the mode already in effect does nothing because
     * setPlayerMode returns early.
     */
    fun switchToMode(isSmallScreen: Boolean) {
        setPlayerMode(if (isSmallScreen) PlayerMode.SMALL_SCREEN else PlayerMode.FULL_SCREEN)
    }

    /**
     * currentMode is assigned before both updates because each of them reads it; repeated requests
     * for the same mode skip the layout and system-bar work.
     */
    fun setPlayerMode(mode: PlayerMode) {
        if (currentMode == mode) return

        currentMode = mode
        updateLayoutForMode()
        updateSystemUIForMode()
    }

    private fun updateLayoutForMode() {
        when (currentMode) {
            PlayerMode.SMALL_SCREEN -> setupSmallScreenLayout()
            PlayerMode.FULL_SCREEN -> setupFullScreenLayout()
        }
    }

    /**
     * Returns without effect when the fragment has no activity. It also sets the activity's
     * playerContentFullscreen flag; a host of another class is skipped by the safe cast.
     */
    private fun updateSystemUIForMode() {
        val window = getActivity()?.window ?: return

        when (currentMode) {
            PlayerMode.SMALL_SCREEN -> {
                (getActivity() as? TangCoursePlayerActivity)?.playerContentFullscreen = false
                val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
                windowInsetsController.show(519)
                // Assigning LAYOUT_STABLE alone overwrites, and so clears, the hide-navigation,
                // fullscreen and immersive-sticky flags set by the FULL_SCREEN branch.
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }

            PlayerMode.FULL_SCREEN -> {
                (getActivity() as? TangCoursePlayerActivity)?.playerContentFullscreen = true
                // With immersive-sticky the bars stay hidden, and bars revealed by a swipe hide
                // again on their own.
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            }
        }
    }

    /**
     * Resets what full screen may have left open: the PPT list overlay and its toggle icon, the
     * volume/brightness overlay and the video ratio. The message button depends on hasMessages, so
     * it stays hidden while the activity's message list is null or empty.
     */
    private fun setupSmallScreenLayout() {
        binding.clSmallScreenPanel.visibility = View.VISIBLE

        // 有留言时显示留言按钮
        val hasMsg = hasMessages()
        binding.fabMsg.visibility = if (hasMsg) View.VISIBLE else View.GONE

        // 显示全屏按钮
        binding.ivFullScreen.visibility = View.VISIBLE

        // 隐藏小屏按钮
        binding.ivSmallScreen.visibility = View.GONE

        // 隐藏ppt缩略图
        binding.ivPptList.setImageResource(R.mipmap.ic_open_ppt_list)
        binding.ivPptList.visibility = View.GONE
        binding.llVolumeBrightness.visibility = View.GONE
        binding.rvPptList.visibility = View.GONE

        // 设置默认比例
        updateVideoContainerLayout("16:9", true)

        binding.llTop.background = requireContext().getDrawable(R.mipmap.bg_point_black)

        binding.ivBackTop.visibility = View.GONE
    }

    /**
     * Hides both the message panel and its button, so a panel left open in small screen is closed.
     * The PPT list is not touched here and stays hidden until its toggle button is used.
     */
    private fun setupFullScreenLayout() {
        binding.clSmallScreenPanel.visibility = View.GONE

        // 隐藏留言按钮
        binding.fabMsg.visibility = View.GONE

        // 隐藏留言面板
        binding.groupMsg.visibility = View.GONE

        // 隐藏全屏按钮
        binding.ivFullScreen.visibility = View.GONE

        // 显示小屏按钮
        binding.ivSmallScreen.visibility = View.VISIBLE

        // 显示ppt列表按钮
        binding.ivPptList.visibility = View.VISIBLE

        // 取消固定比例并铺满
        updateVideoContainerLayout(null, false)

        binding.llTop.background = requireContext().getDrawable(R.mipmap.bg_point_black)

        binding.ivBackTop.visibility = View.GONE
    }

    /**
     * Reached through the PLAYER_SHOW_MSG_BTN event; in full screen the button stays hidden, and
     * setupSmallScreenLayout decides it again on the way back.
     */
    fun showMsgBtn() {
        if (currentMode == PlayerMode.SMALL_SCREEN) {
            binding.fabMsg.visibility = View.VISIBLE
        }
    }

    /**
     * setupBasicUI reads mulAdapter.speedStr, setupAdapters builds the PPT adapters before the
     * listeners that use them are attached, and setupPlayerListener registers on tmPlayerUtils,
     * which onAttach has already set.
     */
    override fun fastUI() {
        super.fastUI()
        setupBasicUI()
        updateSystemUIForMode()
        initializeFromActivity()
        setupAdapters()
        setupAllListeners()

        // currentMode already starts as SMALL_SCREEN, so setPlayerMode would return at the equality
        // check; the small-screen layout is applied directly. The small-screen system bars come
        // from the updateSystemUIForMode call above.
        updateLayoutForMode()
    }


    /**
     * Falls back to an empty title when the host is not a TangCoursePlayerActivity or has no
     * course name.
     */
    private fun setupBasicUI() {
        val activity = getActivity() as? TangCoursePlayerActivity
        binding.tvCourseName.text = activity?.courseName ?: ""
        binding.tvCourseName.applyTitleStyle()

        binding.tvSpeed.text = mulAdapter.speedStr
        binding.tvInfo.text = AppUtils.getInternationalizationString(R.string.lab_analysis_resource,"lab_analysis_resource")
    }

    private fun initializeFromActivity() {
    }

    /**
     * Both RecyclerViews get the same SmallImageAdapter instance, and the pager gets a
     * BigImageAdapter; both adapters are given this fragment and the same PPTList.
     */
    private fun setupAdapters() {
        smallImageAdapter = SmallImageAdapter(this, this.PPTList)
        bigImageAdapter = BigImageAdapter(this, this.PPTList)

        binding.rvPptList.setAdapter(smallImageAdapter)
        binding.rvPptSmall.setAdapter(smallImageAdapter)
        binding.vpPpt.setAdapter(bigImageAdapter)
    }

    private fun setupAllListeners() {
        setupClickListeners()
        setupPlayerListener()
        setListener()
    }

    /**
     * A user drag on the small strip or the pager ends follow mode in small screen. Calls to
     * scrollToPosition or to set currentItem do not report SCROLL_STATE_DRAGGING, so the follow
     * code's own moves leave follow on.
     */
    private fun setListener() {
        binding.rvPptSmall.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (currentMode == PlayerMode.SMALL_SCREEN && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    stopFollow()
                }
            }
        })

        binding.rvPptList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }
        })

        binding.vpPpt.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // In follow mode the page usually changes because handleSmallScreenPPT set
            // currentItem, so both adapter positions move together. After a manual page change
            // only one position is set, and the strip scrolls to match the page.
            override fun onPageSelected(position: Int) {
                if (currentMode == PlayerMode.SMALL_SCREEN) {
                    if (isPptFollow) {
                        smallImageAdapter?.setPptPos(position, position)
                    } else {
                        smallImageAdapter?.setPptPos(position)
                        binding.rvPptSmall.scrollToPosition(position)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                if (currentMode == PlayerMode.SMALL_SCREEN && state == ViewPager.SCROLL_STATE_DRAGGING) {
                    stopFollow()
                }
            }
        })

        binding.controlPanel.setControlPanelListener(createControlPanelListener())

        // Tapping the control bar or the top bar shows the controls and restarts the auto-hide
        // timer.
        binding.clControl.setOnClickListener {
            showCtrl()
            autoHideCtrl()
        }
        binding.llTop.setOnClickListener {
            showCtrl()
            autoHideCtrl()
        }
    }

    /**
     * Every view here routes to onClick, which dispatches on view id, so a new button needs an
     * entry both here and in onClick.
     */
    private fun setupClickListeners() {
        listOf(
            binding.ivFullScreen,
            binding.ivSmallScreen,
            binding.ivPlay,
            binding.ivFollow,
            binding.ivBack,
            binding.ivBackTop,
            binding.ivSubtitle,
            binding.tvSpeed,
            binding.llReplay,
            binding.tvDefinition,
            binding.fabMsg,
            binding.ivMsgClose,
            binding.ivPptList
        ).forEach { it.setOnClickListener(this@TangCoursePlayerFragment) }
    }

    @SuppressLint("SetTextI18n")
    private fun setupPlayerListener() {
        // Each callback forwards to this fragment's own handler, so the base class's overridable
        // hooks receive the player events.
        tmPlayerUtils.setMPListener(object : VideoMediaPlayerListener {
            override fun onCompletion() {
                this@TangCoursePlayerFragment.onPlayerCompletion()
            }
            override fun onMPlay() {
                super.onMPlay()
                this@TangCoursePlayerFragment.onPlayerPlay()
            }
            override fun onMPause() {
                super.onMPause()
                this@TangCoursePlayerFragment.onPlayerPause()
            }
            override fun onError(errorCode: Int) {
                this@TangCoursePlayerFragment.onPlayerError(errorCode)
            }
            override fun buffering(percent: Long) {}
            override fun showProgress(pro: Long) {
                // The seek bar max stays 0 until the first tick, which sets it to the player's
                // duration. For example, a duration of 600000 gives a max of 600000.
                if (this@TangCoursePlayerFragment.seekBar.max == 0) {
                    this@TangCoursePlayerFragment.seekBar.max = this@TangCoursePlayerFragment.tmPlayerUtils.duration.toInt()
                }

                // While the user drags (sbFromUser), ticks leave the thumb and the time text
                // alone. onProgressUpdate still runs, so PPT tracking and the unlock check
                // continue during the drag.
                if (!this@TangCoursePlayerFragment.sbFromUser) {
                    this@TangCoursePlayerFragment.seekBar.progress = pro.toInt()
                    this@TangCoursePlayerFragment.updateCurrentTime(pro)
                }

                this@TangCoursePlayerFragment.onProgressUpdate(pro)
            }

            override fun onVideoSizeChanged(width: Int, height: Int, mode: Int) {
                super.onVideoSizeChanged(width, height, mode)
            }

            // The loading indicator changes on buffer start and end only when no drag is under
            // way; bufferEnd also hides the info text.
            override fun bufferStart() {
                if (!this@TangCoursePlayerFragment.sbFromUser) {
                    this@TangCoursePlayerFragment.progressBar.visibility = View.VISIBLE
                }
            }

            override fun bufferEnd() {
                if (!this@TangCoursePlayerFragment.sbFromUser) {
                    this@TangCoursePlayerFragment.progressBar.visibility = View.GONE
                    this@TangCoursePlayerFragment.infoView.visibility = View.GONE
                }
            }

            override fun showSubtitle(subtitle: String) {
                binding.tvSubtitle.text = subtitle
            }

            override fun onPrepared(duration: Long, filePath: String) {
                this@TangCoursePlayerFragment.onPlayerPrepared(duration, filePath)
            }
        })
    }

    /**
     * Cancels the pending auto-hide job and then, in a lifecycle coroutine, hides both control
     * bars, with exit animations only if they were showing, and slides the right panel in. Callers
     * set rvRightPanel's adapter before calling this.
     */
    private fun showRightPanel() {
        controlJob?.cancel(null)

        lifecycleScope.launch {
            try {
                if (isShowCtrl) {
                    binding.clControl.animation =
                        AnimationUtils.loadAnimation(context, R.anim.top_out)
                    binding.llTop.animation =
                        AnimationUtils.loadAnimation(context, R.anim.bottom_out)
                }
                binding.clControl.visibility = View.GONE
                binding.llTop.visibility = View.GONE
                binding.clRightPanel.visibility = View.VISIBLE
                binding.clRightPanel.animation =
                    AnimationUtils.loadAnimation(context, R.anim.right_in)
                isShowCtrl = true
            } catch (e: CancellationException) {
            }
        }
    }

    /**
     * A base-class hook; shouldHideRightPanel below reports true while the panel is visible.
     */
    override fun hideRightPanel() {
        binding.clRightPanel.animation =
            AnimationUtils.loadAnimation(context, R.anim.right_out)
        binding.clRightPanel.visibility = View.GONE
    }

    override fun shouldHideRightPanel(): Boolean {
        return binding.clRightPanel.visibility == View.VISIBLE
    }

    // ==================== 交互方法 ====================
    override fun onClick(view: View) {
        // imageView6 and small_player are not among the views registered in setupClickListeners;
        // they carry their PPT index under tag_video_definition_data. The branches that record an
        // action cast the activity without a null check.
        when (view.id) {
            R.id.iv_back, R.id.iv_back_top -> requireActivity().onBackPressedDispatcher.onBackPressed()
            R.id.iv_play -> handlePlayPauseClick()
            R.id.fab_msg -> showMessagePanel()
            R.id.iv_msg_close -> hideMessagePanel()
            R.id.imageView6 -> {
                openImageBrowser(view)
                (getActivity() as TangCoursePlayerActivity).saveProgressAsync("action", "查看图片")
            }
            R.id.small_player -> handlePPTImageClick(view)
            // Passes true when the list is visible, so the call hides it, and false otherwise.
            R.id.iv_ppt_list -> togglePPTList(binding.rvPptList.visibility == View.VISIBLE)
            R.id.iv_subtitle -> {
                binding.rvRightPanel.setAdapter(subAdapter)
                showRightPanel()
                (getActivity() as TangCoursePlayerActivity).saveProgressAsync("action", "字幕")
            }
            R.id.ll_replay -> {
                binding.clComplete.visibility = View.GONE
                // setTargetPlay(true) is called before replay, after the completion overlay is
                // hidden.
                tmPlayerUtils.setTargetPlay(true)
                tmPlayerUtils.replay()
            }
            R.id.tv_definition -> showDefinitionPanel()
            R.id.iv_full_screen -> switchToFullScreen()
            R.id.tv_speed -> {
                binding.rvRightPanel.setAdapter(mulAdapter)
                showRightPanel()
                (getActivity() as TangCoursePlayerActivity).saveProgressAsync("action", "倍速")
            }
            R.id.iv_small_screen -> switchToSmallScreen()
            R.id.iv_follow -> startFollow()
        }
    }

    /**
     * The messages are read from the activity's msgList each time the panel opens; nothing is
     * loaded when that list is null.
     */
    private fun showMessagePanel() {
        binding.fabMsg.visibility = View.GONE
        binding.groupMsg.visibility = View.VISIBLE
        binding.tvMsgTitle.text = AppUtils.getInternationalizationString(R.string.tip_interactive_messages,"tip_interactive_messages")

        val activity = getActivity() as TangCoursePlayerActivity
        val msgs = activity.msgList?.list

        msgs?.let {
            msgAdapter.addData(it)
            binding.rvMsg.setAdapter(msgAdapter)
        }
    }

    /**
     * Shows the button again without checking for messages; in the shown code only the close icon
     * inside the panel leads here.
     */
    private fun hideMessagePanel() {
        binding.groupMsg.visibility = View.GONE
        binding.fabMsg.visibility = View.VISIBLE
    }

    /**
     * In full screen only the shared small adapter's positions move; the pager and the strip's
     * scroll position are left alone.
     */
    private fun handleFullScreenPPT(pos: Int) {
        smallImageAdapter?.setPptPos(pos, pos)
    }

    /**
     * When following, the pager and the strip jump to the PPT for the current time. When not
     * following, only the play position is marked, so the position the user scrolled to is kept.
     */
    private fun handleSmallScreenPPT(pos: Int) {
        if (isPptFollow) {
            binding.vpPpt.currentItem = pos
            binding.rvPptSmall.scrollToPosition(pos)
        } else {
            smallImageAdapter?.setPlayPos(pos)
        }
    }

    /**
     * Shows a toast until the player is prepared and does nothing while seeking is locked. In
     * small screen a tap also turns follow back on. The seek target is the PPT's start time plus
     * 1000: with times [0, 30000, 45000], tapping index 1 seeks to 31000, which calculatePPTIndex
     * maps back to index 1.
     */
    private fun handlePPTImageClick(view: View) {
        if (!tmPlayerUtils.isPrepare){
            AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_video_loading,"lab_video_loading"))
        }else{
            if (!tmPlayerUtils.isLock()) {
                // The tag under tag_video_definition_data must hold an Int, or this cast throws.
                var pos = (view.getTag(R.id.tag_video_definition_data) as Int)
                when (currentMode) {
                    PlayerMode.SMALL_SCREEN -> {
                        smallImageAdapter?.setPptPos(pos, pos)
                        startFollow()
                    }
                    PlayerMode.FULL_SCREEN -> {
                        smallImageAdapter?.setPptPos(pos, pos)
                    }
                }
                tmPlayerUtils.setSeeKBarVal(mPttTimes[pos] + 1000)
            }
        }
    }

    /**
     * Sends every PPT frame path and the tapped index to the image browser; the mapped path list
     * is cast to Serializable for the extra.
     */
    private fun openImageBrowser(view: View) {
        val pos = (view.getTag(R.id.tag_video_definition_data) as Int)
        val paths = PPTList.map { it.framePath }
        val intent = Intent(getActivity(), ImageBrowserActivity::class.java).apply {
            putExtra(Constant.IMAGE_DATA, paths as java.io.Serializable)
            putExtra(Constant.IMAGE_POS, pos)
        }
        getActivity()?.startActivity(intent)
    }

    // ==================== 播放控制方法 ====================
    override fun onSeekBarProgressChanged(progress: Int) {
        // Updates both time displays from the dragged value: tvCurrentTime with timeLongToString2,
        // and tvInfo as position/duration with timeLongToString.
        binding.tvCurrentTime.text = AppUtils.timeLongToString2(progress.toLong())
        binding.tvInfo.text = "${AppUtils.timeLongToString(progress.toLong())}/${AppUtils.timeLongToString(tmPlayerUtils.duration)}"
    }

    /**
     * Brightness is the window's screenBrightness fraction times 100, so 0.42 shows 42%, and a
     * missing window gives 0. The window's default of -1 would show -100. Small screen writes the
     * value into tvInfo; full screen drives the overlay's progress bar with the light icon.
     */
    override fun onBrightnessChanged() {
        when (currentMode) {
            PlayerMode.SMALL_SCREEN -> {
                val percent = ((getActivity()?.window?.attributes?.screenBrightness ?: 0f) * 100).toInt()
                binding.tvInfo.text = "$percent%"
                binding.tvInfo.visibility = View.VISIBLE
                showVolumeBrightnessInfo()

            }
            PlayerMode.FULL_SCREEN -> {
                val percent = ((getActivity()?.window?.attributes?.screenBrightness ?: 0f) * 100).toInt()
                binding.pbVolumeBrightness.progress = percent
                binding.ivVolumeBrightness.setImageResource(R.mipmap.ic_light)
                binding.llVolumeBrightness.visibility = View.VISIBLE
                showVolumeBrightnessInfo()
            }
        }
    }

    /**
     * Percent is currentVolume over maxVolume times 100, so 15 of 15 gives 100. In full screen a
     * result of 0 switches the icon to volume-off and any other value to volume-on.
     */
    override fun onVolumeChanged() {
        when (currentMode) {
            PlayerMode.SMALL_SCREEN -> {
                val percent = ((currentVolume / maxVolume) * 100).toInt()
                binding.tvInfo.text = "$percent%"
                binding.tvInfo.visibility = View.VISIBLE
                showVolumeBrightnessInfo()
            }
            PlayerMode.FULL_SCREEN -> {
                val percent = ((currentVolume / maxVolume) * 100).toInt()
                if (percent == 0) {
                    binding.ivVolumeBrightness.setImageResource(R.mipmap.ic_volume_off)
                } else {
                    binding.ivVolumeBrightness.setImageResource(R.mipmap.ic_volume_on)
                }
                binding.pbVolumeBrightness.progress = percent
                binding.llVolumeBrightness.visibility = View.VISIBLE
                showVolumeBrightnessInfo()
            }
        }
    }

    /**
     * Small screen uses showToastUp and full screen uses showToast; the rewind handler below
     * splits the same way.
     */
    override fun onFastForward() {
        val text = AppUtils.getInternationalizationString(R.string.btn_fast_forward,"btn_fast_forward")
        if (currentMode == PlayerMode.SMALL_SCREEN) {
            AppUtils.showToastUp(text)
        } else {
            AppUtils.showToast(text)
        }
    }

    override fun onFastRewind() {
        val text = AppUtils.getInternationalizationString(R.string.btn_quick_retreat,"btn_quick_retreat")

        if (currentMode == PlayerMode.SMALL_SCREEN) {
            AppUtils.showToastUp(text)
        } else {
            AppUtils.showToast(text)
        }
    }

    // ==================== 回调方法 ====================
    @SuppressLint("SetTextI18n")
    override fun onProgressChanged(progress: Long) {
        // Same position/duration text as onSeekBarProgressChanged, here for a Long progress value.
        binding.tvInfo.text = "${AppUtils.timeLongToString(progress)}/${AppUtils.timeLongToString(tmPlayerUtils.duration)}"
    }

    /**
     * Hides the loader, shows the duration, and shows the definition button only when the player
     * supports clarity. The subtitle button appears only when a subtitle list exists, with its
     * icon on when an old subtitle URL is set. A locked video calls lock() and sets the speed
     * adapter to setMode(false). The controls are then shown and scheduled to hide.
     */
    @SuppressLint("SetTextI18n")
    override fun onPlayerPrepared(duration: Long, filePath: String) {
        smallImageAdapter?.setPptPos()

        binding.ivLoading.visibility = View.GONE
        binding.tvInfo.visibility = View.GONE
        binding.tvDuration.text = AppUtils.timeLongToString2(tmPlayerUtils.duration)

        if (tmPlayerUtils.supportClarity()) {
            binding.tvDefinition.visibility = View.VISIBLE
            binding.tvDefinition.text = tmPlayerUtils.pathInfo.name
        } else {
            binding.tvDefinition.visibility = View.GONE
        }

        tmPlayerUtils.getSubList()?.let {
            binding.ivSubtitle.visibility = View.VISIBLE
            subAdapter.setData(it)
            if (TextUtils.isEmpty(tmPlayerUtils.getSubOldUrl())) {
                binding.ivSubtitle.setImageResource(R.mipmap.ic_subtitle_off)
            } else {
                binding.ivSubtitle.setImageResource(R.mipmap.ic_subtitle_on)
            }
        }?: run {
            binding.ivSubtitle.visibility = View.GONE
        }

        if (tmPlayerUtils.isLock()) {
            lock()
            mulAdapter.setMode(false)
        } else {
            mulAdapter.setMode(true)
        }

        showCtrl()
        autoHideCtrl()
    }

    override fun onPlayerPause() {
        binding.ivPlay.setImageResource(R.drawable.ic_play)
    }

    override fun onPlayerPlay() {
        binding.ivPlay.setImageResource(R.drawable.ic_pause)
    }

    override fun onPlayerCompletion() {
        // Marks completion and shows the completion overlay; the replay branch in onClick hides it
        // again.
        type = 3
        binding.clComplete.visibility = View.VISIBLE
        binding.tvFinished.text = AppUtils.getInternationalizationString(R.string.lab_play_finished,"lab_play_finished")
        binding.tvReplay.text = AppUtils.getInternationalizationString(R.string.btn_rep_playing,"btn_rep_playing")
    }

    override fun onPlayerError(errorCode: Int) {
        // Error code -10000 seeks to the player's videoProgress and starts again without a
        // message; any other code only shows the failure text.
        if (errorCode == -10000) {
            // 从当前进度重新开始播放
            tmPlayerUtils.setSeeKBarVal(tmPlayerUtils.videoProgress)
            tmPlayerUtils.startMP()
            return
        }
        binding.tvInfo.visibility = View.VISIBLE
        binding.tvInfo.text = AppUtils.getInternationalizationString(R.string.lab_failure_resource,"lab_failure_resource")
    }

    /**
     * Runs on every progress tick. While static is true, each tick asks the activity to save
     * "playing" progress. Under a seek lock, reaching 90 percent of seekBar.max unlocks: with max
     * 600000, progress 540000 gives exactly 90 and unlocks.
     */
    override fun onProgressUpdate(progress: Long) {
        handlePPTPositionUpdate(progress)

        if (tmPlayerUtils.static) {
            (getActivity() as? TangCoursePlayerActivity)?.saveProgressAsync("playing")
        }

        if (tmPlayerUtils.isLock()) {
            val percent = (progress.toDouble() / seekBar.max) * 100
            if (percent >= 90) {
                unLock()
            }
        }
    }

    /**
     * Takes the PPT index for the current time, and the mode decides how far the UI follows it.
     */
    private fun handlePPTPositionUpdate(progress: Long) {
        val currentPos = calculatePPTIndex(progress)
        when (currentMode) {
            PlayerMode.SMALL_SCREEN -> handleSmallScreenPPT(currentPos)
            PlayerMode.FULL_SCREEN -> handleFullScreenPPT(currentPos)
        }
    }

    /**
     * Playback pauses with the fragment and starts again on every resume, including the first
     * resume after creation.
     */
    override fun onPause() {
        super.onPause()
        tmPlayerUtils.pauseMP()
    }

    override fun onResume() {
        super.onResume()
        tmPlayerUtils.startMP()
    }

    // ==================== 功能控制方法 ====================
    private fun switchToFullScreen() {
        // The layout and system bars change first, then the activity is asked for sensor
        // landscape; switchToSmallScreen below requests portrait the same way.
        setPlayerMode(PlayerMode.FULL_SCREEN)
        getActivity()?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        (getActivity() as TangCoursePlayerActivity).saveProgressAsync("action", "全屏")
    }

    private fun switchToSmallScreen() {
        setPlayerMode(PlayerMode.SMALL_SCREEN)
        getActivity()?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        (getActivity() as TangCoursePlayerActivity).saveProgressAsync("action", "小屏")
    }

    private fun handlePlayPauseClick() {
        // A true static is treated as playing, so the click pauses. The icon is set at once here,
        // and onPlayerPlay and onPlayerPause set it again when the player reports.
        if (tmPlayerUtils.static) {
            binding.ivPlay.setImageResource(R.drawable.ic_play)
            tmPlayerUtils.pauseMP()
            (getActivity() as TangCoursePlayerActivity).saveProgressAsync("action", "暂停")
        } else {
            binding.ivPlay.setImageResource(R.drawable.ic_pause)
            tmPlayerUtils.startMP()
            (getActivity() as TangCoursePlayerActivity).saveProgressAsync("action", "播放")
        }
        showCtrl()
        autoHideCtrl()
    }

    /**
     * Reports "start" when getSeekTime returns -1000L and "into" otherwise, then disables the seek
     * bar and shows the lock icon. onProgressUpdate undoes this through unLock.
     */
    fun lock() {
        if (tmPlayerUtils.getSeekTime() == -1000L) {
            (getActivity() as TangCoursePlayerActivity).saveProgressAsync("start")
        } else {
            (getActivity() as TangCoursePlayerActivity).saveProgressAsync("into")
        }
        binding.seekBar.isEnabled = false
        binding.ivLock.visibility = View.VISIBLE
    }

    /**
     * Reports "end" before clearing the player's isLock. Clearing it stops the 90 percent check in
     * onProgressUpdate from calling this method again.
     */
    fun unLock() {
        (getActivity() as TangCoursePlayerActivity).saveProgressAsync("end")
        tmPlayerUtils.isLock = (false)
        AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_seekbar_open,"lab_seekbar_open"))
        binding.seekBar.isEnabled = true
        binding.ivLock.visibility = View.GONE
    }

    /**
     * hide is the list's current visibility. Opening the list scrolls it to the adapter's play
     * position and hides the controls; closing it only swaps the icon back.
     */
    private fun togglePPTList(hide: Boolean) {
        binding.rvPptList.visibility = if (hide) View.GONE else View.VISIBLE

        if (hide) {
            binding.rvPptList.animation = AnimationUtils.loadAnimation(context, R.anim.top_out)
            binding.ivPptList.setImageResource(R.mipmap.ic_open_ppt_list)
        } else {
            binding.rvPptList.animation = AnimationUtils.loadAnimation(context, R.anim.top_in)
            binding.ivPptList.setImageResource(R.mipmap.ic_close_ppt_list)
            smallImageAdapter?.let { binding.rvPptList.scrollToPosition(it.getPlayPos()) }
            hideCtrl()
        }
    }

    /**
     * Follow changes only in small screen; in full screen both startFollow and stopFollow do
     * nothing, and isPptFollow keeps its last value.
     */
    private fun startFollow() {
        if (currentMode == PlayerMode.SMALL_SCREEN) {
            isPptFollow = true
            binding.ivFollow.visibility = View.GONE
        }
    }

    private fun stopFollow() {
        if (currentMode == PlayerMode.SMALL_SCREEN) {
            isPptFollow = false
            binding.ivFollow.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the panel when it is gone and otherwise calls hideCtrl.
     */
    private fun toggleRightPanel() {
        if (binding.clRightPanel.visibility == View.GONE) {
            showRightPanel()
        } else {
            hideCtrl()
        }
    }

    /**
     * The adapter is replaced before the toggle, so a second tap while the panel is open goes to
     * hideCtrl.
     */
    private fun showDefinitionPanel() {
        defAdapter.setData(tmPlayerUtils.getPathList())
        binding.rvRightPanel.setAdapter(defAdapter)

        showCtrl()
        toggleRightPanel()

        (getActivity() as TangCoursePlayerActivity).saveProgressAsync("action", "清晰度")
    }

    // ==================== 事件处理 ====================
    override fun subscribeEventBut(event: MessageEvent) {
        // The settings events use the as cast, so a payload of another type throws
        // ClassCastException. The map events use as? and are ignored when the payload is not a
        // map.
        when (event.type) {
            "PLAYERINFO_UPDATE_DEF" -> {
                val path = event.data as MediaUrl

                hideCtrl()
                tmPlayerUtils.switchDefinition(path)
            }
            "PLAYERINFO_UPDATE_MUL" -> {
                val msg = event.data as String
                // The label is shown as given and also converted to a numeric speed by
                // PlayerConstants.getSpeedValue.
                binding.tvSpeed.text =msg

                hideCtrl()
                tmPlayerUtils.setPlaybackSpeed(PlayerConstants.getSpeedValue(msg))
            }
            "PLAYERINFO_UPDATE_SUB" -> {
                val bean = event.data as SubtitleBean
                // setSubtitle's return value is passed to setSelect, and the icon then follows
                // whether an old subtitle URL remains.
                subAdapter.setSelect(tmPlayerUtils.setSubtitle(bean.filePath))
                subAdapter.notifyDataSetChanged()

                if (TextUtils.isEmpty(tmPlayerUtils.getSubOldUrl())) {
                    binding.ivSubtitle.setImageResource(R.mipmap.ic_subtitle_off)
                } else {
                    binding.ivSubtitle.setImageResource(R.mipmap.ic_subtitle_on)
                }
            }
            "PLAYER_PPT_DATA_UPDATE" -> {
                @Suppress("UNCHECKED_CAST")
                val dataMap = event.data as? Map<String, Any?>
                handlePPTDataUpdate(dataMap)
            }
            "PLAYER_MSG_DATA_UPDATE" -> {
            }
            "PLAYER_UPDATE_UI" -> {
                handleUIUpdate(event.data as? Map<String, Any?>)
            }
            "PLAYER_SHOW_MSG_BTN" -> {
                showMsgBtn()
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun handlePPTDataUpdate(dataMap: Map<String, Any?>?) {
        dataMap?.let { data ->
            val pptList = data["pptList"] as? List<*>
            val pptTimes = data["pptTimes"] as? List<*>

            if (pptList != null && pptTimes != null) {
                val typedPptList = pptList.filterIsInstance<VideoPPTBean>()
                val typedPptTimes = pptTimes.filterIsInstance<Long>()

                this.PPTList.clear()
                this.PPTList.addAll(typedPptList)

                this.mPttTimes.clear()
                this.mPttTimes.addAll(typedPptTimes)

                if (isAdded && !isDetached) {
                    smallImageAdapter?.notifyDataSetChanged()
                    bigImageAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * A missing or non-Boolean "hasSubtitle" counts as false and shows the off icon; the button's
     * visibility is not changed here.
     */
    private fun handleUIUpdate(uiMap: Map<String, Any?>?) {
        uiMap?.let { data ->
            val hasSubtitles = data["hasSubtitle"] as? Boolean ?: false
            val resId = if (hasSubtitles) R.mipmap.ic_subtitle_on else R.mipmap.ic_subtitle_off
            binding.ivSubtitle.setImageResource(resId)
        }
    }

    // 返回最后一个开始时间不大于timestamp的ppt下标，均已过时返回列表长度
    private fun calculatePPTIndex(timestamp: Long): Int {
        // With times [0, 5000, 12000], 7000 stops at index 2 and steps back to 1, while 20000 runs
        // past the end and returns 3. A timestamp before the first time steps back to -1, which is
        // clamped to 0, and an empty list returns 0.
        var pos = 0
        while (pos < mPttTimes.size) {
            if (timestamp < mPttTimes[pos]) {
                pos--
                break
            }
            pos++
        }
        if (pos < 0) {
            pos = 0
        }
        return pos
    }

    /**
     * False when the host is not a TangCoursePlayerActivity or its message list is null or empty.
     */
    private fun hasMessages(): Boolean {
        val activity = getActivity() as? TangCoursePlayerActivity
        return activity?.msgList?.list?.isNotEmpty() ?: false
    }

    // ==================== 布局管理方法 ====================
    private fun updateVideoContainerLayout(m: String?, isSmallScreen: Boolean) {
        val layoutParams = binding.clVideoContainer.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.dimensionRatio = m
        layoutParams.topToTop = 0
        layoutParams.startToStart = 0
        layoutParams.endToEnd = 0

        if (isSmallScreen) {
            layoutParams.topToBottom = -1
            layoutParams.bottomToBottom = -1
        } else {
            layoutParams.topToBottom = -1
            layoutParams.bottomToBottom = 0
        }

        // The params are assigned back, and layout is requested on both the container and the
        // root, so the changed constraints take effect.
        binding.clVideoContainer.layoutParams = layoutParams
        binding.clVideoContainer.requestLayout()
        binding.root.requestLayout()
    }

    /**
     * Both fields are set here, before the view is created: getLayoutView inflates with mContext,
     * and setupPlayerListener and every playback call use the host's tmPlayerUtils. The non-null
     * cast throws when the host is another activity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context

        // 获取TangCoursePlayerActivity的播放器实例
        val activity = getActivity() as TangCoursePlayerActivity
        tmPlayerUtils = activity.tmPlayerUtils
    }

    override fun getLayoutView(): PlayerAppVideo0Binding {
            return PlayerAppVideo0Binding.inflate(LayoutInflater.from(mContext), null, false)
        }

    /**
     * Hides whichever view the current mode used for volume and brightness: tvInfo in small
     * screen, and the overlay in full screen.
     */
    override fun hideVolumeBrightnessInfo() {
        if (currentMode == PlayerMode.SMALL_SCREEN) {
            binding.tvInfo.visibility = View.GONE
        } else {
            binding.llVolumeBrightness.visibility = View.GONE
        }
    }
    
    override fun updateCurrentTime(progress: Long) {
        binding.tvCurrentTime.text = AppUtils.timeLongToString2(progress)
    }

    var courseName = ""

    /**
     * True by default, so playback drives the small strip and the pager. A user drag clears it,
     * and the follow button or a PPT tap sets it again, both in small screen only.
     */
    private var isPptFollow = true

    var bigImageAdapter: BigImageAdapter? = null
    var smallImageAdapter: SmallImageAdapter? = null

    private val msgAdapter = VodMsgAdapter()
    var subAdapter = SubtitleAdapter()
    val mulAdapter = MultiplyingAdapter()
    val defAdapter = DefinitionAdapter()

    /**
     * PPT start times, indexed in parallel with PPTList. calculatePPTIndex stops at the first time
     * above the timestamp, so it expects ascending order.
     */
    val mPttTimes = ArrayList<Long>()
    val PPTList = ArrayList<VideoPPTBean>()

    /**
     * These overrides give the base class the views it drives for the top bar, info text, loading
     * indicator, seek bar, controls and current time.
     */
    override val topLayout: View get() {
        return binding.llTop
    }

    override val infoView: View get() {
        return binding.tvInfo
    }

    override val progressBar: View get() {
        return binding.ivLoading
    }

    override val seekBar: SeekBar get() {
        return binding.seekBar
    }

    override val controlLayout: View get() {
        return binding.clControl
    }

    override val currentTimeView: View get() {
        return binding.tvCurrentTime
    }
}
