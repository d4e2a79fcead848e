/*
 * Plays a single audio source in a draggable panel and keeps play state and position in step with
 * other clients through MqttMsgBean messages. initView sets the title and calls loadPath, which
 * resolves the address and hands it to TangExoPlayerUtils. Player callbacks then drive the seek
 * bar, the time label and the spinning disc image. Local play and seek actions go out through
 * sendMsg. Incoming messages pass from addQueue through cHandler to extraMsg, which waits for the
 * isInit flag set in onPrepared; the 404 retry timer reads the same flag, and auth and unAuth
 * toggle authCtrl, which gates the tool group and enables the controls.
 */
package com.dratetia.studentmobilesim.index.tangclass.smallcontrol

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.SeekBar
import android.widget.SeekBar.OnSeekBarChangeListener

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.MessageEvent
import com.dratetia.studentmobilesim.data.bean.MqttMsgBean
import com.dratetia.studentmobilesim.data.bean.ResMediaBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.MediaUrl
import com.dratetia.studentmobilesim.utils.TangExoPlayerUtils
import com.dratetia.studentmobilesim.utils.VideoMediaPlayerListener

import java.util.ArrayList
import java.util.Objects

import kotlin.math.abs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

import unnamed.AppContext
import unnamed.AudioCtrlBinding
import unnamed.ControlFrameLayout
import unnamed.CourseRequestHelper
import unnamed.DragTouchListener
import unnamed.OverlayTouchListener

@SuppressLint("ViewConstructor")
class AudioCtrlControl(
    context: Context,
    val viewModelRes: CourseRequestHelper
) :
    ControlFrameLayout(context), OnSeekBarChangeListener {

    internal lateinit var binding: AudioCtrlBinding
    private lateinit var cHandler: Handler

    internal lateinit var tangMediaPlayerUtils: TangExoPlayerUtils

    init {
        binding = AudioCtrlBinding.bind(
            LayoutInflater.from(context).inflate(
                R.layout.audio_ctrl, null,
                false
            )
        )
        // The Handler runs on mediaThread's looper and uses three message codes: 120 carries an
        // incoming MqttMsgBean, 202 hides the tools, and 404 is the replay watchdog.
        cHandler = object : Handler(mediaThread.looper) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    120 -> extraMsg(msg.obj as MqttMsgBean)
                    202 -> launch(Dispatchers.Main) {
                        hideTools()
                    }
                    // While the player is not yet prepared, each 404 replays and schedules the
                    // next one 10 s later. Once onPrepared sets isInit, the next 404 does nothing
                    // and the chain ends; close also removes it.
                    404 -> if (!isInit.get()) {
                        launch(Dispatchers.Main) {
                            tangMediaPlayerUtils.replay()
                            sendEmptyMessageDelayed(404, 10000L)
                        }
                    }
                }
            }
        }
        fileType = "audio"
        addView(binding.root)

        binding.titleView.setOnTouchListener(DragTouchListener(this, this))
        binding.touchView.setOnTouchListener(OverlayTouchListener(this, this))
        binding.playButton.setOnClickListener(this)
        binding.replayButton.setOnClickListener(this)
        binding.stopButton.setOnClickListener(this)
        binding.nextButton.setOnClickListener(this)
        binding.prevButton.setOnClickListener(this)
        binding.clickLayout.setOnClickListener(this)
        binding.seekBar.setOnSeekBarChangeListener(this)

        tangMediaPlayerUtils = TangExoPlayerUtils(context)
        tangMediaPlayerUtils.setMPListener(object : VideoMediaPlayerListener {
            override fun onVideoSizeChanged(width: Int, height: Int, pixelRatio: Int) {
                super.onVideoSizeChanged(width, height, pixelRatio)
            }

            override fun onPrepared(duration: Long, url: String) {
                super.onPrepared(duration, url)
                launch(Dispatchers.Main) {
                    binding.timeView.text = "00:00"
                }
                // The seek bar max equals the duration, so progress maps one to one onto the
                // positions that showProgress reports.
                binding.seekBar.max = duration.toInt()
                // compareAndSet flips the flag only on the first preparation, which releases the
                // wait in extraMsg and stops the 404 retries.
                isInit.compareAndSet(false, true)
            }

            override fun onMPlay() {
                super.onMPlay()
                binding.playButton.setImageResource(R.mipmap.tang_play)
            }

            override fun onMPause() {
                super.onMPause()
                binding.playButton.setImageResource(R.mipmap.tang_pause)
            }

            // Any error shows the replay button, and onClick hides it again when it is pressed.
            override fun onError(type: Int) {
                super.onError(type)
                launch(Dispatchers.Main) {
                    binding.replayButton.visibility = VISIBLE
                }
            }

            override fun buffering(buffer: Long) {
                super.buffering(buffer)
            }

            override fun bufferStart() {
                super.bufferStart()
            }

            override fun bufferEnd() {
                super.bufferEnd()
            }

            override fun showProgress(position: Long) {
                super.showProgress(position)
                launch(Dispatchers.Main) {
                    binding.seekBar.progress = position.toInt()
                    binding.timeView.text = AppUtils.timeLongToString2(position) + "/" +
                            AppUtils.timeLongToString2(tangMediaPlayerUtils.getDuration())
                }
            }

            // Pausing on completion also stops the disc rotation through accPause.
            override fun onCompletion() {
                super.onCompletion()
                launch(Dispatchers.Main) {
                    accPause()
                }
            }

            override fun showSubtitle(subText: String?) {
                super.showSubtitle(subText)
            }
        })
    }

    internal fun accPause() {
        tangMediaPlayerUtils.pauseMP()
        binding.discImage.clearAnimation()
    }

    internal fun accPlay() {
        tangMediaPlayerUtils.startMP()
        //建立一个从0开始顺时针旋转360°的动画
        val rotateAnimation = RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF, .5f,
            Animation.RELATIVE_TO_SELF, .5f
        )
        // One full turn of the disc takes 3 seconds.
        rotateAnimation.duration = 3 * 1000.toLong() //动画持续时间
        rotateAnimation.repeatCount = RotateAnimation.INFINITE //无限循环
        rotateAnimation.interpolator = LinearInterpolator() //这是匀速
        binding.discImage.startAnimation(rotateAnimation)
    }

    /**
     * Returns the URL of the first entry whose tag is exactly "AUDIO". It returns null when the
     * list is empty or nothing matches.
     */
    private fun findAudioUrl(resMediaBeans: List<ResMediaBean>): String? {
        for (resMediaBean in resMediaBeans) {
            if (resMediaBean.resMediaTag == "AUDIO") {
                return resMediaBean.resMediaUrl
            }
        }
        return null
    }

    private fun loadPath(cId: String, soundPath: String) {
        //思路是如果获取不到则使用直链
        launch(Dispatchers.Main) {
            // A null result, or one with no usable audio address, falls back to the soundPath
            // passed in, so the source list always holds exactly one MediaUrl.
            val fluencyData = viewModelRes.fetchData(cId)
            val mediaUrls: ArrayList<MediaUrl> = ArrayList()
            if (fluencyData == null) {
                mediaUrls.add(MediaUrl("", "", soundPath))
            } else {
                val key = findAudioUrl(fluencyData.resMediaList)
                if (TextUtils.isEmpty(key)) {
                    //如果地址为空则使用直链来播放
                    mediaUrls.add(MediaUrl("", "", soundPath))
                } else {
                    // Here key is known to be non-empty, so requireNonNull cannot throw.
                    mediaUrls.add(MediaUrl("", "", Objects.requireNonNull(key)!!))
                }
            }
            tangMediaPlayerUtils.setTargetPlay(false)
            tangMediaPlayerUtils.setDataSource(mediaUrls)
            // Starts the 10 s watchdog only after the source is set, so a source that never
            // prepares gets replayed.
            cHandler.sendEmptyMessageDelayed(404, 10000L)
        }
    }

    private fun showTools() {
        if (authCtrl) {
            binding.toolsGroup.visibility = VISIBLE
        }
        binding.toolsLayout.visibility = VISIBLE
        binding.seekBar.alpha = 1.0f
        // Removing the pending 202 first keeps a single hide timer. Each touch therefore pushes
        // hiding back to 5 s from the latest touch.
        cHandler.removeMessages(202)
        cHandler.sendEmptyMessageDelayed(202, 5000L)
    }

    override fun addQueue(mqttMsgBean: MqttMsgBean) {
        // Messages that dealMsg does not handle are queued as code 120, so extraMsg runs on the
        // handler's thread in arrival order.
        if (!dealMsg(mqttMsgBean)) {
            val msgObj = cHandler.obtainMessage()
            msgObj.what = 120
            msgObj.obj = mqttMsgBean
            cHandler.sendMessage(msgObj)
        }
    }

    override fun auth() {
        super.auth()
        binding.seekBar.isEnabled = true
        binding.playButton.isEnabled = true
        authCtrl = true
    }

    override fun close() {
        super.close()
        // Destroying the player and clearing every pending message stops a queued 404 from
        // replaying, or a 202 from touching views, after close.
        tangMediaPlayerUtils.destroy()
        cHandler.removeCallbacksAndMessages(null)
    }

    fun extraMsg(mqttMsgBean: MqttMsgBean) {
        when (mqttMsgBean.act) {
            "slider", "play" ->
                launch(Dispatchers.Main) {
                    try {
                        // Polls every 200 ms for at most 5 s. If the player is still unprepared,
                        // withTimeout throws and the message is dropped.
                        withTimeout(5 * 1000L) {
                            while (!isInit.get()) {
                                delay(200)
                            }
                        }
                    } catch (e: Throwable) {
                        return@launch
                    }
                    //如果接收到的时间戳比当前的播放进度快或者慢很多,那么强制调整
                    if (abs(
                            mqttMsgBean.duration!!.toLong() -
                                    tangMediaPlayerUtils.getVideoProgress()
                        ) > 1000
                    ) {
                        // Seeks only when the drift is over 1000. For example, a remote 30000
                        // against a local 28500 differs by 1500, so it seeks to 31000; a local
                        // 29500 differs by only 500 and is left alone.
                        tangMediaPlayerUtils.setSeeKBarVal(
                            mqttMsgBean.duration!!.toLong() + 1000
                        )
                    }
                    // Only "1" starts playback; any other state, including null, pauses.
                    if (mqttMsgBean.state == "1") {
                        accPlay()
                    } else {
                        accPause()
                    }
                }
            else -> {}
        }
    }

    fun hideTools() {
        binding.seekBar.alpha = .5f
        binding.toolsGroup.visibility = GONE
        binding.toolsLayout.visibility = GONE
    }

    fun initView(
        userId: String,
        userName: String,
        controlId: String,
        soundPath: String,
        soundName: String
    ) {
        binding.titleView.text = soundName
        binding.run { fileName = soundName }
        init(userId, userName, controlId)
        loadPath(controlId, soundPath)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.play_button -> {
                // Turns the seek bar ratio back into a position. With duration 120000, max 120000
                // (set in onPrepared) and progress 30000, dur is 30000.
                val dur = (tangMediaPlayerUtils.getDuration() *
                        binding.seekBar.progress.toLong()
                        / binding.seekBar.max.toLong())
                val mqttMsgBean = MqttMsgBean()
                mqttMsgBean.handle = controlId
                mqttMsgBean.act = "play"
                mqttMsgBean.actid = getActIdx("play")
                mqttMsgBean.duration = dur.toString()
                // When static is true, the press pauses and sends "0"; otherwise it plays and
                // sends "1". The outgoing state is therefore the new state.
                if (tangMediaPlayerUtils.static) {
                    //暂停
                    accPause()
                    mqttMsgBean.state = "0"
                } else {
                    accPlay()
                    mqttMsgBean.state = "1"
                }
                sendMsg(mqttMsgBean)
                // The same bean that was sent is also dispatched as a SAVEHISTORYMSG event.
                AppContext.getInstance().dispatchEvent(
                    MessageEvent(
                        Constant.SAVEHISTORYMSG,
                        mqttMsgBean
                    )
                )
            }
            R.id.replay_button -> {
                // Hides the button again and restarts playback after an error.
                binding.replayButton.visibility = GONE
                tangMediaPlayerUtils.replay()
            }
            else -> super.onClick(v)
        }
    }

    //同步方法，在事件分发的Down事件中启动隐藏Tool
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Only watches ACTION_DOWN. Returning the base result leaves normal dispatch to the
        // children unchanged.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            showTools()
            if (authCtrl) {
                bringToFront()
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Dragging does nothing until release, so one drag produces a single seek and a single message
     * in onStopTrackingTouch.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, b: Boolean) {}

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        // Uses the same progress-to-position ratio as the play button.
        val seekBarDuration =
            tangMediaPlayerUtils.getDuration() * seekBar.progress / seekBar.max.toLong()
        tangMediaPlayerUtils.setSeeKBarVal(seekBarDuration)
        val mqttMsgBean = MqttMsgBean()
        mqttMsgBean.handle = controlId
        mqttMsgBean.act = "slider"
        mqttMsgBean.duration = seekBarDuration.toString()
        // The state reports the current flag without toggling it: "1" when static is true, the
        // same flag that makes the play button pause. Receivers therefore keep the sender's play
        // or pause state. Unlike "play", no actid is set.
        if (tangMediaPlayerUtils.static) {
            mqttMsgBean.state = "1"
        } else {
            mqttMsgBean.state = "0"
        }
        sendMsg(mqttMsgBean)
    }

    override fun unAuth() {
        super.unAuth()
        binding.seekBar.isEnabled = false
        binding.playButton.isEnabled = false
        authCtrl = false
        // Hides the tools at once when control is revoked, instead of waiting for the 202 timer.
        hideTools()
    }
}
