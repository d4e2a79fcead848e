/*
 * Plays a course video inside a draggable control frame and keeps its playback in step with
 * messages exchanged with other participants. A local play or pause tap, or a seek-bar release,
 * drives the player first. The action is then packed into an MqttMsgBean that goes out through
 * sendMsg and is also dispatched as a history event. Incoming beans reach extraMsg through
 * addQueue and the handler's 120 message. loadPath fetches the video status for a course id,
 * builds the definition radio buttons and hands the URL list to the player, while the 404 message
 * retries replay until onPrepared sets isInit. auth and unAuth decide whether the seek bar, play
 * button and bottom bar can be used.
 */
package com.dratetia.studentmobilesim.index.tangclass.smallcontrol

import android.content.Context
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.RadioButton
import android.widget.SeekBar
import androidx.core.view.children
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.MessageEvent
import com.dratetia.studentmobilesim.data.bean.MqttMsgBean
import com.dratetia.studentmobilesim.data.bean.VideoStatusBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.MediaUrl
import com.dratetia.studentmobilesim.utils.TangExoPlayerUtils
import com.dratetia.studentmobilesim.utils.VideoMediaPlayerListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AppContext
import unnamed.ControlFrameLayout
import unnamed.CourseRequestHelper
import unnamed.DragTouchListener
import unnamed.OverlayTouchListener
import unnamed.PlayerControlBinding
import kotlin.math.abs

class VideoCtrlControl2(context: Context, val viewModelRes: CourseRequestHelper) : ControlFrameLayout(context), SeekBar.OnSeekBarChangeListener, TextureView.SurfaceTextureListener {
    private var currProgress: Long = 0L
    var tangMediaPlayerUtils = TangExoPlayerUtils(context)
    var binding = PlayerControlBinding.inflate(LayoutInflater.from(context))
    /**
     * Added to textureContainer in init; its surface callbacks give the player a Surface to render
     * into.
     */
    private val textureView = TextureView(context)

    // 202: hide tools, 404: retry playback until prepared, 333: load path, 120: queued message
    var cHandler = object : Handler(mediaThread.looper) {
        // Runs on mediaThread's looper rather than the main thread, so the view work for 202 and
        // 404 is moved to Dispatchers.Main. The 120 and 333 cases call extraMsg and loadPath
        // directly, and those methods start their own main-thread coroutines.
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                120 -> {
                    extraMsg(msg.obj as MqttMsgBean)
                }
                202 -> {
                    launch(Dispatchers.Main) {
                        hideTools()
                    }
                }
                404 -> {
                    // The retry reschedules itself only while isInit is false, so the first 404
                    // after onPrepared ends the loop. If preparing takes 25 s, replay runs at 10 s
                    // and 20 s, and the message at 30 s does nothing.
                    if (!isInit.get()) {
                        launch(Dispatchers.Main) {
                            tangMediaPlayerUtils.replay()
                            sendEmptyMessageDelayed(404, 10000)
                        }
                    }
                }
                333 -> {
                    loadPath(msg.obj.toString())
                }
            }
        }
    }

    /**
     * Shared click handler for every definition radio button; the button's tag must be the
     * MediaUrl set in loadPath, or the cast throws.
     */
    val rbClick = { v: View ->
        val get: MediaUrl = v.tag as MediaUrl
        binding.definitionText.setText(get.name)
        tangMediaPlayerUtils.switchDefinition(get)
        binding.definitionList.visibility = View.GONE
    }

    init {
        fileType = "video"
        addView(binding.root)
        binding.titleText.setOnTouchListener(DragTouchListener(this, this))
        binding.touchOverlay.setOnTouchListener(OverlayTouchListener(this, this))
        binding.playButton.setOnClickListener(this)
        binding.btnBack.setOnClickListener(this)
        binding.btnSpeed.setOnClickListener(this)
        binding.btnNext.setOnClickListener(this)
        binding.definitionText.setOnClickListener(this)
        binding.errorView.setOnClickListener(this)
        textureView.surfaceTextureListener = this
        binding.textureContainer.addView(textureView)
        binding.btnDefinition.setOnClickListener(this)
        binding.seekBar.setOnSeekBarChangeListener(this)
        // showProgress, onPrepared and onError can run off the main thread, so each switches to
        // Dispatchers.Main before touching views.
        tangMediaPlayerUtils.setMPListener(object : VideoMediaPlayerListener {
            override fun showProgress(progress: Long) {
                super.showProgress(progress)
                currProgress = progress
                launch(Dispatchers.Main) {
                    // The seek bar is driven on a per-mille scale of the duration. For example,
                    // progress 30000 of duration 120000 gives 0.25 * 1000 = 250.
                    var f = progress * 1.0 / tangMediaPlayerUtils.getDuration() * 1000
                    binding.seekBar.progress = f.toInt()
                    binding.timeText.text = AppUtils.timeLongToString2(progress)
                }
            }

            override fun bufferStart() {
                super.bufferStart()
            }

            override fun bufferEnd() {
                super.bufferEnd()
            }

            override fun buffering(position: Long) {
                super.buffering(position)
            }

            override fun onCompletion() {
                super.onCompletion()
            }

            override fun onPrepared(l: Long, videoId: String) {
                super.onPrepared(l, videoId)
                launch(Dispatchers.Main) {
                    binding.timeText.text = "00:00"
                }
                // compareAndSet sets the flag once; this both stops the 404 retry loop and
                // releases the wait loop in extraMsg.
                isInit.compareAndSet(false, true)
            }

            override fun onMPlay() {
                super.onMPlay()
                binding.playButton.setImageResource(R.drawable.bofang)
            }

            override fun onMPause() {
                super.onMPause()
                binding.playButton.setImageResource(R.drawable.zanting)
            }

            override fun onError(position: Int) {
                super.onError(position)
                launch(Dispatchers.Main) {
                    binding.errorView.visibility = View.VISIBLE
                }
            }

            override fun showSubtitle(subtitle: String?) {
                super.showSubtitle(subtitle)
            }

            override fun onVideoSizeChanged(videoWidth: Int, videoHeight: Int, unappliedRotationDegrees: Int) {
                super.onVideoSizeChanged(videoWidth, videoHeight, unappliedRotationDegrees)
            }
        })
    }

    /**
     * The course id is passed to the base init and is also used as the lookup key for loadPath.
     */
    fun initView(ctrlId: String, ctrlType: String, courseId: String, fileName: String) {
        binding.titleText.text = fileName
        this.fileName = fileName
        init(ctrlId, ctrlType, courseId)
        loadPath(courseId)
    }

    /**
     * Clearing authCtrl also stops showTools from revealing bottomBar and stops touch-down from
     * bringing the frame to the front.
     */
    override fun unAuth() {
        super.unAuth()
        binding.seekBar.isEnabled = false
        binding.playButton.isEnabled = false
        authCtrl = false
        hideTools()
    }

    override fun auth() {
        super.auth()
        binding.seekBar.isEnabled = true
        binding.playButton.isEnabled = true
        authCtrl = true
    }

    /**
     * Removing every pending handler message keeps a queued 404 replay or 202 hide from running
     * after the player is destroyed.
     */
    override fun close() {
        super.close()
        tangMediaPlayerUtils.destroy()
        cHandler.removeCallbacksAndMessages(null)
    }


    override fun unMinimize() {
        super.unMinimize()
        showTools()
    }


    /**
     * Each call cancels the previous 202 and schedules a new one, so the tools hide 5 s after the
     * last touch rather than the first.
     */
    private fun showTools() {
        if (authCtrl) {
            binding.bottomBar.visibility = View.VISIBLE

        }
        binding.topTools.visibility = View.VISIBLE
        binding.seekBar.alpha = 1.0f
        cHandler.removeMessages(202)
        cHandler.sendEmptyMessageDelayed(202, 5000)

    }

    /**
     * Only the play and slider acts are applied; all other acts are ignored.
     */
    fun extraMsg(bean: MqttMsgBean) {
        when (bean.act) {
            "play", "slider" -> {
                launch(Dispatchers.Main) {
                    // Polls every 200 ms until onPrepared sets isInit, so a command that arrives
                    // before the video loads is applied once it is ready.
                    while (!isInit.get()) {
                        delay(200)
                    }
                    // Seeks only when the remote position differs from the local one by more than
                    // 1000 ms, and then seeks 1000 ms past it. A remote 61000 with a local 60500
                    // causes no seek; with a local 59000 it seeks to 62000. A null duration throws
                    // here.
                    if (abs(bean.duration!!.toLong() - tangMediaPlayerUtils.getVideoProgress()) > 1000) {
                        tangMediaPlayerUtils.setSeeKBarVal(bean.duration!!.toLong() + 1000)
                    }
                    // A state of "1" starts playback; any other value pauses.
                    if (bean.state == "1") {
                        tangMediaPlayerUtils.startMP()
                    } else {
                        tangMediaPlayerUtils.pauseMP()
                    }
                }
            }
            else -> {

            }
        }
    }

    /**
     * The list is filled inside the coroutine after fetchResult returns, and nothing happens
     * unless the code is 200. A v1 course yields one unnamed entry from courseVideoPath. Other
     * courses yield one entry per clarity, with null fields replaced by empty strings.
     */
    fun loadPath(courseid: String) {
        var list = ArrayList<MediaUrl>()
        launch(Dispatchers.Main) {
            var bean = viewModelRes.fetchResult(courseid)
            if (bean.code == 200) {
                var node = bean.data as VideoStatusBean?
                if (node != null && node.courseVersion == "v1") {
                    list.add(MediaUrl("", "", node.courseVideoPath))
                } else if (node != null) {
                    node.courseVideoPathList?.forEach {
                        list.add(MediaUrl(it.clarityCode ?: "", it.clarityName ?: "", it.videoClarityUrl ?: ""))
                    }
                }

                // Buttons are appended to definitionList without clearing it first, so each call
                // to loadPath adds another set.
                for (url in list) {
                    var rbtn = LayoutInflater.from(context).inflate(R.layout.rbtn, null) as RadioButton
                    rbtn.text = url.name
                    rbtn.tag = url
                    binding.definitionList.addView(rbtn)
                    rbtn.setOnClickListener(rbClick)
                }
                // The first option, if any, is preselected and its name shown.
                binding.definitionList.children.firstOrNull()?.apply {
                    this as RadioButton
                    isChecked = true
                }?.also { r ->
                    r.tag.let {
                        it as MediaUrl
                        binding.definitionText.text = it.name
                    }
                }
                tangMediaPlayerUtils.setTargetPlay(false)

                tangMediaPlayerUtils.setDataSource(list)
                // Starts the replay-until-prepared loop 10 s after the source is set.
                cHandler.sendEmptyMessageDelayed(404, 10000)
            }
        }

        // Runs on the UI thread independently of the fetch, so the tools appear, and their 5 s
        // hide timer starts, even before any data arrives.
        post {
            showTools()
        }
    }

    /**
     * Any touch-down shows the tools, and an authorized user's touch also raises this frame above
     * its siblings. Interception itself is left to the superclass.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            showTools()
            if (authCtrl) {
                bringToFront()
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onClick(v: View) {
        when (v.id) {
            binding.playButton.id -> {
                // Converts the seek-bar position back to milliseconds. Duration 120000 with
                // progress 250 of max 1000 gives 30000.
                var x = tangMediaPlayerUtils.getDuration() * binding.seekBar.progress / binding.seekBar.max
                var bean = MqttMsgBean().apply {
                    handle = this@VideoCtrlControl2.controlId
                    act = "play"
                    actid = getActIdx("play")
                    duration = x.toString()
                    // getStatic returning true leads to a pause, so state records the new state
                    // after the toggle: "1" for playing, "0" for paused.
                    if (tangMediaPlayerUtils.getStatic()) {
                        tangMediaPlayerUtils.pauseMP()
                        state = "0"
                    } else {
                        tangMediaPlayerUtils.startMP()
                        state = "1"
                    }
                }
                // The same bean goes to the other participants and to the app-wide event
                // dispatcher under SAVEHISTORYMSG.
                sendMsg(bean)
                val bean1 = MessageEvent(Constant.SAVEHISTORYMSG, bean)
                AppContext.getInstance().dispatchEvent(bean1)
            }
            binding.definitionText.id -> {
                if (binding.definitionList.visibility == View.GONE) {
                    binding.definitionList.visibility = View.VISIBLE
                } else {
                    binding.definitionList.visibility = View.GONE
                }
            }
            // Tapping the error view hides it and asks the player to replay.
            binding.errorView.id -> {
                binding.errorView.visibility = View.GONE
                tangMediaPlayerUtils.replay()
            }
            else -> super.onClick(v)
        }
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {

    }

    /**
     * Seeking happens only when the drag is released, because onProgressChanged does nothing. The
     * position uses the same per-mille mapping as the play button.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        var x = tangMediaPlayerUtils.getDuration() * seekBar.progress / seekBar.max
        tangMediaPlayerUtils.setSeeKBarVal(x)
        var bean = MqttMsgBean().apply {
            handle = this@VideoCtrlControl2.controlId
            act = "slider"
            actid = getActIdx("slider")
            duration = x.toString()
            // state reports the current playback state, with the same reading of getStatic as the
            // play button: true means playing, so "1".
            if (tangMediaPlayerUtils.getStatic()) {
                state = "1"
            } else {
                state = "0"
            }
        }
        sendMsg(bean)
        val bean2 = MessageEvent(Constant.SAVEHISTORYMSG, bean)
        AppContext.getInstance().dispatchEvent(bean2)
    }

    /**
     * The seek bar stays visible at half opacity while the top and bottom tools are removed.
     */
    fun hideTools() {
        binding.seekBar.alpha = 0.5f
        binding.topTools.visibility = View.GONE
        binding.bottomBar.visibility = View.GONE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        tangMediaPlayerUtils.destroy()
    }


    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        tangMediaPlayerUtils.setSurface(Surface(surface))
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {

    }

    /**
     * Returning true tells TextureView it may release the SurfaceTexture itself.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

    }

    /**
     * When dealMsg returns false, the bean is queued as a 120 message and reaches extraMsg on the
     * media thread.
     */
    override fun addQueue(bean: MqttMsgBean) {
        if (!dealMsg(bean)) {
            val message = cHandler.obtainMessage()
            message.what = 120
            message.obj = bean
            cHandler.sendMessage(message)
        }
    }

}
