/*
 * A floating, draggable video window that plays a course resource through TangExoPlayerUtils and
 * keeps play, pause and seek in step with other participants through MqttMsgBean messages.
 * loadPath fetches the file info, builds the definition choices, hands the URL list to the player
 * and then retries playback until onPrepared sets isInit. Local play clicks and seek-bar releases
 * change the player, send a message and dispatch it for history. Incoming messages go through
 * addQueue to cHandler and on to extraMsg, which waits for isInit before it acts. cHandler runs on
 * mediaThread's looper, so view changes are relaunched on Dispatchers.Main.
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
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.MessageEvent
import com.dratetia.studentmobilesim.data.bean.MqttMsgBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.MediaUrl
import com.dratetia.studentmobilesim.utils.TangExoPlayerUtils
import com.dratetia.studentmobilesim.utils.VideoMediaPlayerListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.abs
import unnamed.AppContext
import unnamed.ControlFrameLayout
import unnamed.ControlVideoBinding
import unnamed.CourseRequestHelper
import unnamed.DragTouchListener
import unnamed.OverlayTouchListener

class VideoCtrlControl(context: Context, val viewModelRes: CourseRequestHelper) : ControlFrameLayout(context), SeekBar.OnSeekBarChangeListener, TextureView.SurfaceTextureListener {

    /**
     * Message codes for cHandler: despite its name SHOWTOOLS runs the delayed hideTools,
     * CHECKREPLAY retries playback, DELAY re-runs loadPath, and code 120 carries incoming messages
     * from addQueue.
     */
    private val SHOWTOOLS = 202
    private val CHECKREPLAY = 404
    private val DELAY = 333
    var tangMediaPlayerUtils = TangExoPlayerUtils(context)

    var binding = ControlVideoBinding.inflate(LayoutInflater.from(context))

    private val textureView = TextureView(getContext())

    /**
     * Messages are handled on mediaThread's looper rather than the main thread, which is why each
     * branch that touches views or the player launches on Dispatchers.Main.
     */
    var cHandler: Handler = object : Handler(mediaThread.looper) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SHOWTOOLS -> {
                    launch(Dispatchers.Main) {
                       hideTools()
                    }
                }
                CHECKREPLAY -> {
                    // keep retrying until the player reports it is prepared
                    if (!isInit.get()) {
                        // Each pass replays and schedules the next check 10 s later; once
                        // onPrepared has set isInit the next check posts nothing, so the chain
                        // stops.
                        launch(Dispatchers.Main) {
                            tangMediaPlayerUtils.replay()
                            sendEmptyMessageDelayed(CHECKREPLAY, 10000)
                        }
                    }
                }
                DELAY -> {
                    // Retries loadPath with the id carried in msg.obj and an empty fallback path.
                    loadPath(msg.obj.toString(), "")
                }
                120 -> {
                    extraMsg(msg.obj as MqttMsgBean)
                }
            }
        }
    }

    init {
        fileType = "video"
        addView(binding.root)
        binding.tvTitle.setOnTouchListener(DragTouchListener(this@VideoCtrlControl,this@VideoCtrlControl))
        binding.ivScale.setOnTouchListener(OverlayTouchListener(this@VideoCtrlControl,this@VideoCtrlControl))
        binding.ivPlay.setOnClickListener(this)
        binding.ivClose.setOnClickListener(this)
        binding.ivFullScreen.setOnClickListener(this)
        binding.ivMinimize.setOnClickListener(this)
        binding.tvDefinition.setOnClickListener(this)
        binding.btnRetry.setOnClickListener(this)
        textureView.surfaceTextureListener = this
        binding.flVideo.addView(textureView)
        binding.ivMenu.setOnClickListener(this)
        binding.seekBar.setOnSeekBarChangeListener(this@VideoCtrlControl)

        // Most callbacks only delegate to the listener's defaults; progress, play/pause icons,
        // errors and preparation update this view.
        tangMediaPlayerUtils.setMPListener(object : VideoMediaPlayerListener {

            override fun onVideoSizeChanged(width: Int, height: Int, pixelWidthHeightRatio: Int) {
                super.onVideoSizeChanged(width, height, pixelWidthHeightRatio)
            }

            override fun buffering(percent: Long) {
                super.buffering(percent)
            }

            override fun showProgress(currProgress: Long) {
                super.showProgress(currProgress)
                // Kept on the view as the last reported position.
                this@VideoCtrlControl.currProgress = currProgress
                launch(Dispatchers.Main) {
                    // Scales the position to per-mille of the duration, e.g. 30000 ms of 120000 ms
                    // gives 250.
                    binding.seekBar.progress =
                        (currProgress * 1.0 / tangMediaPlayerUtils.getDuration() * 1000).toInt()
                    binding.tvTime.text = AppUtils.timeLongToString2(currProgress)
                }
            }

            override fun showSubtitle(text: String?) {
                super.showSubtitle(text)
            }

            override fun bufferEnd() {
                super.bufferEnd()
            }

            override fun bufferStart() {
                super.bufferStart()
            }

            override fun onMPlay() {
                super.onMPlay()
                binding.ivPlay.setImageResource(R.drawable.ic_static_stop)
            }

            override fun onMPause() {
                super.onMPause()
                binding.ivPlay.setImageResource(R.drawable.ic_static_play)
            }

            override fun onCompletion() {
                super.onCompletion()
            }

            override fun onError(error: Int) {
                super.onError(error)
                launch(Dispatchers.Main) {
                    // Shows the retry button; clicking it hides the button and calls replay.
                    binding.btnRetry.visibility = View.VISIBLE
                }
            }

            override fun onPrepared(videoProgress: Long, duration: String) {
                super.onPrepared(videoProgress, duration)
                launch(Dispatchers.Main) {
                    binding.tvTime.text = "00:00"
                }
                // Set once when the player is prepared; this ends the CHECKREPLAY loop and
                // releases the waits in extraMsg.
                isInit.compareAndSet(false, true)
            }
        })

    }

    /**
     * Shared click handler for the definition radio buttons: each button's tag holds its MediaUrl,
     * which becomes the label and the player's definition before the list closes.
     */
    private val rbClick: (View) -> Unit = { view ->
        val url = view.tag as MediaUrl
        binding.tvDefinition.text = url.name
        tangMediaPlayerUtils.switchDefinition(url)
        binding.rgDefinition.visibility = View.GONE
    }
    /**
     * Three sources: the processed media list when fileInfo has one, a single URL from resPath
     * when the list is empty, or the path argument when fetchData returns null. showTools is
     * posted whatever the fetch returns.
     */
    fun loadPath(cId: String, path: String) {
        launch(Dispatchers.Main) {
            val fileInfo = viewModelRes.fetchData(cId)
            val urlList = ArrayList<MediaUrl>()
            if (fileInfo != null) {
                if (fileInfo.resMediaList.isNotEmpty()) {
                    AppUtils.dealUrlData(fileInfo.resMediaList,false).let {
                        if (it.isEmpty()) {
                            // No usable URLs yet, so the whole load is retried after 1 s through a
                            // DELAY message, and the player gets no data source on this pass.
                            val msg = cHandler.obtainMessage()
                            msg.what = DELAY
                            msg.obj = cId
                            cHandler.sendMessageDelayed(msg,1000)
                            return@launch
                        }
                        it.forEach { data ->
                            urlList.add(data)
                            val rb = LayoutInflater.from(context).inflate(R.layout.tab_mode5, null) as RadioButton
                            rb.text = data.name
                            rb.tag = data
                            binding.rgDefinition.addView(rb)
                            rb.setOnClickListener(rbClick)
                        }
                        // The first definition is checked and its name shown as the current one.
                        val initRb = binding.rgDefinition.getChildAt(0) as RadioButton
                        initRb.isChecked = true
                        val path = (initRb.tag as MediaUrl)
                        binding.tvDefinition.text = path.name
                    }
                } else {
                    urlList.add(MediaUrl("", "", fileInfo.resPath))
                }
            } else {
                urlList.add(MediaUrl("", "", path))
            }
            tangMediaPlayerUtils.setTargetPlay(false)
            tangMediaPlayerUtils.setDataSource(urlList)
            // Starts the replay checks 10 s after the data source is set.
            cHandler.sendEmptyMessageDelayed(CHECKREPLAY, 10000)
        }
        this@VideoCtrlControl.post {
            showTools()
        }
    }


    private fun showTools(){
        if (authCtrl) {
            binding.llAuthTools.visibility = View.VISIBLE
        }
        binding.llTools.visibility = View.VISIBLE
        binding.seekBar.alpha = 1f
        // Removing a pending hide first means each call restarts the 5 s timer, so repeated
        // touches keep the controls visible.
        cHandler.removeMessages(SHOWTOOLS)
        cHandler.sendEmptyMessageDelayed(SHOWTOOLS, 5000)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_retry->{
                binding.btnRetry.visibility = View.GONE
                tangMediaPlayerUtils.replay()
            }
            R.id.tv_definition -> {
                if (binding.rgDefinition.visibility == View.GONE) {
                    binding.rgDefinition.visibility = View.VISIBLE
                } else {
                    binding.rgDefinition.visibility = View.GONE
                }
            }
            R.id.iv_play->{
                var state: String
                // Position taken from the seek bar, multiplied before dividing so integer division
                // keeps precision, e.g. duration 120000, progress 250, max 1000 gives 30000 ms.
                val d:Long=tangMediaPlayerUtils.getDuration()*binding.seekBar.progress/binding.seekBar.max
                val bean = MqttMsgBean().apply {
                    handle = controlId
                    act = "play"
                    actid = getActIdx("play")
                    duration = d.toString()
                    stamp = AppUtils.getServerTime().toString()
                }
                // The toggle records the new state: when getStatic is true the player is paused
                // and "0" is sent, otherwise it starts and "1" is sent.
                if (tangMediaPlayerUtils.getStatic()) {
                    state = "0"
                    tangMediaPlayerUtils.pauseMP()
                } else {
                    state = "1"
                    tangMediaPlayerUtils.startMP()
                }
                bean.state = state
                sendMsg(bean)
                // The same message is also dispatched as a SAVEHISTORYMSG event.
                AppContext.getInstance().dispatchEvent(MessageEvent(Constant.SAVEHISTORYMSG, bean))
            }
            else -> super.onClick(view)
        }
    }

    private var currProgress: Long = 0L
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    /**
     * Seeks locally to the released position, then reports "1" or "0" from getStatic, the same
     * encoding the play button uses.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        val d:Long=tangMediaPlayerUtils.getDuration()*seekBar.progress/seekBar.max
        val bean = MqttMsgBean().apply {
            handle = controlId
            act = "slider"
            actid= getActIdx("slider")
            duration = d.toString()
            stamp = AppUtils.getServerTime().toString()
        }
        tangMediaPlayerUtils.setSeeKBarVal(d)
        if (tangMediaPlayerUtils.getStatic()) {
            bean.state = "1"
        } else {
            bean.state = "0"
        }
        sendMsg(bean)
        AppContext.getInstance().dispatchEvent(MessageEvent(Constant.SAVEHISTORYMSG, bean))
    }


    /**
     * Applies a remote "play" or "slider" message; any other act is ignored.
     */
    fun extraMsg(msg: MqttMsgBean) {
        when (msg.act) {
            "slider", "play" -> {
                launch(Dispatchers.Main) {
                    // wait until the player has been prepared
                    while (isInit.get().not()) {
                        // Polls every 200 ms until the player is prepared, so messages that arrive
                        // during loading are still applied.
                        delay(200)
                    }
                    val duration = msg.duration!!.toLong()
                    val currentPosition = tangMediaPlayerUtils.getVideoProgress()
                    // Seeks only when the drift exceeds 1 s, and then 1 s past the remote
                    // position, e.g. remote 30000 and local 28500 seek to 31000, while a local
                    // 29500 is left alone.
                    if(abs(duration-currentPosition)>1000){
                        tangMediaPlayerUtils.setSeeKBarVal(msg.duration?.toLong()!!+1000)
                    }
                    if ("1".equals(msg.state)) {
                        tangMediaPlayerUtils.startMP()
                    } else {
                        tangMediaPlayerUtils.pauseMP()
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Messages that dealMsg does not consume are forwarded to cHandler as code 120, which leads to
     * extraMsg.
     */
    override fun addQueue(bean: MqttMsgBean) {
        if (!dealMsg(bean)) {
            val msg = cHandler.obtainMessage()
            msg.what = 120
            msg.obj = bean
            cHandler.sendMessage(msg)
        }
    }

    override fun unMinimize() {
        super.unMinimize()
        showTools()
    }

    fun initView(
        userId: String,
        userName: String,
        controlId: String,
        path: String,
        fileName: String
    ) {
        binding.tvTitle.text = fileName
        this.fileName = fileName
        // The control id is also the id that loadPath fetches, with path as the fallback.
        init(userId, userName, controlId)
        loadPath(controlId, path)
    }

    fun hideTools() {
        binding.seekBar.alpha = 0.5f
        binding.llAuthTools.visibility = View.GONE
        binding.llTools.visibility = View.GONE
    }

    /**
     * Authorization enables seeking and play toggling and lets showTools reveal the auth tools.
     */
    override fun auth() {
        super.auth()
        binding.seekBar.isEnabled = true
        binding.ivPlay.isEnabled = true
        authCtrl = true
    }

    override fun unAuth() {
        super.unAuth()
        binding.seekBar.isEnabled = false
        binding.ivPlay.isEnabled = false
        // Revoking authorization also hides the tools at once instead of waiting for the timer.
        authCtrl = false
        hideTools()
    }

    override fun close() {
        super.close()
        tangMediaPlayerUtils.destroy()
        // Clearing every pending message keeps retry, reload and hide messages from firing after
        // the window is closed.
        cHandler.removeCallbacksAndMessages(null)
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        // The player renders into a Surface wrapped around the TextureView's texture once it
        // exists.
        tangMediaPlayerUtils.setSurface(Surface(surface))
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true
    }
    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The player is destroyed here as well as in close.
        tangMediaPlayerUtils.destroy()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Any touch-down shows the controls and, when authorized, raises this window above the
        // others; the super call still decides interception.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            showTools()
            if (authCtrl) {
                bringToFront()
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
