/*
 * Base class for movable, resizable control windows whose window actions are shared over MQTT.
 * init must run first: it sets the lateinit ids and registers the control in MqttServer.controlMap
 * through binding(), and close() removes that entry. A local click on the close or new_frame
 * button, the maximize toggle, or an authorized touch changes this view, then builds an
 * MqttMsgBean carrying userId and controlId, sends it and dispatches a SAVEHISTORYMSG event.
 * Incoming messages go through dealMsg, which picks the layout change by act and type. maximize
 * and unMaximize share maxState and the save* fields, so the size before maximizing can be
 * restored.
 */
package unnamed

import android.content.Context
import android.os.HandlerThread
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.MessageEvent
import com.dratetia.studentmobilesim.data.bean.MqttMsgBean
import com.dratetia.studentmobilesim.index.tangclass.smallcontrol.CameraCtrlControl
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.IdGenerator
import com.dratetia.studentmobilesim.utils.mqtt.MqttServer
import java.util.Random
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Coroutines launched on this scope are children of job, so cancelling it in close() stops those
 * still running; the default dispatcher is IO, and launches that touch views name Dispatchers.Main
 * explicitly.
 */
abstract class ControlFrameLayout(context: Context?) : FrameLayout(context, null), CoroutineScope,
    View.OnClickListener, ControlCallbacks {

    /**
     * Set only by setParentWH, together with originalWidth, as the size the window was created
     * with.
     */
    var originalHeight = 0

    var originalWidth = 0

    /**
     * A SupervisorJob lets one failing child coroutine, such as a single drag update, fail without
     * cancelling its siblings or the scope.
     */
    private val job = SupervisorJob()

    // 每次读取都生成一个新的随机标识
    internal var idx = ""
        get() = "idx" + Random().nextInt()

    lateinit var userId: String

    lateinit var userName: String

    /**
     * Used as the controlMap key and as the handle of every message sent here; reading it before
     * init throws UninitializedPropertyAccessException.
     */
    override lateinit var controlId: String

    // 是否最大化
    var maxState = 0

    // 是否最小化
    var minState = false

    // 记录未最大化之前的LayoutParams
    var saveWidth = 0
    var saveHeight = 0
    var saveTopMargin = 0
    var saveLeftMargin = 0

    /**
     * Read by onInterceptTouchEvent: only while true does a touch-down raise the window and
     * broadcast "upper".
     */
    var authCtrl = false

    var fileName = ""

    var fileType = ""

    // 设备的伸缩比率
    var scaleW = 1f
    /**
     * dealMsg divides incoming coordinates by scaleW and scaleH, for example x = 300 with scaleW =
     * 1.5 gives leftMargin 200.
     */
    var scaleH = 1f

    var isInit = AtomicBoolean(false)

    open fun subscribeEventBut(event: MessageEvent) {

    }

    /**
     * The ids are assigned before binding() because binding() reads controlId as the map key.
     */
    fun init(userId: String, userName: String, controlId: String) {
        this.userId = userId
        this.userName = userName
        this.controlId = controlId

        binding()

        // The lookup is deferred until the view is attached. Only this control's own views are
        // searched, so each window's buttons act on that window.
        post {
            // A tap on the window body raises it above its siblings locally and sends no message.
            this@ControlFrameLayout.setOnClickListener {
                bringToFront()
            }

            // 设置默认监听
            val newFrame = findViewById<View>(R.id.new_frame)
            // Each subclass layout must contain new_frame, up2 and close; a missing id makes
            // findViewById return null, and the setOnClickListener call then throws
            // NullPointerException.
            val up2 = findViewById<View>(R.id.up2)
            val close = findViewById<View>(R.id.close)
            up2.setOnClickListener(this@ControlFrameLayout)
            close.setOnClickListener(this@ControlFrameLayout)
            newFrame.setOnClickListener(this@ControlFrameLayout)

            if (this is MonitorControl) {
                //阻断点击事件的向下传递，避免按住控件按钮的时候穿透监听上一层的view的点击事件
                this@ControlFrameLayout.setOnTouchListener { v, event -> true }
            }
        }
    }

    /**
     * auth and unAuth only flip authCtrl; they change no layout and send nothing.
     */
    open fun auth() {
        authCtrl = true
    }

    open fun unAuth() {
        authCtrl = false
    }

    /**
     * The job is cancelled before the view is detached, so no pending coroutine of this scope
     * starts on a removed view; the view is removed only when its parent is a FrameLayout.
     */
    open fun close() {
        job.cancel()

        (parent as? FrameLayout)?.let { frameLayout ->
            frameLayout.removeView(this)
        }
        MqttServer.controlMap.remove(controlId)
    }

    /**
     * Both branches send act "max" with state "1" or "0", the same field dealMsg reads to choose
     * between maximize and unMaximize.
     */
    open fun toggleMaxEvent() {
        if (maxState == 0) {
            maximize()
            val mqttMsgBean = MqttMsgBean().apply {
                act = "max"
                state = "1"
                uid = userId
                handle = controlId
                actid = getActIdx("max")
            }
            sendMsg(mqttMsgBean)
            // 保存历史
            AppContext.getInstance().dispatchEvent(MessageEvent(Constant.SAVEHISTORYMSG, mqttMsgBean))

        } else {
            unMaximize()
            val mqttMsgBean = MqttMsgBean().apply {
                act = "max"
                state = "0"
                uid = userId
                handle = controlId
                actid = getActIdx("max")
            }
            sendMsg(mqttMsgBean)

            // 保存历史
            AppContext.getInstance().dispatchEvent(MessageEvent(Constant.SAVEHISTORYMSG, mqttMsgBean))
        }
    }

    open fun minimize() {
        visibility = View.GONE
        minState = true
    }

    open fun maximize() {
        // The guard keeps a second call from overwriting the saved size with full-canvas values,
        // which would make unMaximize restore the maximized size.
        if (maxState == 1) {
            return
        }

        maxState = 1
        // The cast throws ClassCastException unless the parameters are MarginLayoutParams, as
        // setParentWH provides.
        val layoutParams = this@ControlFrameLayout.layoutParams as MarginLayoutParams

        saveWidth = layoutParams.width
        saveHeight = layoutParams.height
        saveLeftMargin = layoutParams.leftMargin
        saveTopMargin = layoutParams.topMargin
        // The window fills Constant.canW by Constant.canH from the top-left corner.
        layoutParams.width = Constant.canW
        layoutParams.height = Constant.canH
        layoutParams.leftMargin = 0
        layoutParams.topMargin = 0

        if (this is CameraCtrlControl) {
            // A CameraCtrlControl keeps a band of topMax at the top: with canH = 800 and topMax =
            // 100 it gets height 700 and top margin 100.
            layoutParams.height = Constant.canH - CameraCtrlControl.topMax
            layoutParams.topMargin = CameraCtrlControl.topMax
        }

        // The parameters are edited in place and handed to ControlPostRunnable, which runs later
        // on this view's message queue.
        post(ControlPostRunnable(this@ControlFrameLayout, layoutParams, 0))
    }

    open fun unMinimize() {
        visibility = View.VISIBLE
        minState = false
    }

    /**
     * Returns early when the view is not maximized, so the saved fields are only applied after
     * maximize has stored them.
     */
    open fun unMaximize() {
        if (maxState == 0) {
            return
        }

        maxState = 0
        val layoutParams = this@ControlFrameLayout.layoutParams as MarginLayoutParams
        layoutParams.width = saveWidth
        layoutParams.height = saveHeight
        layoutParams.leftMargin = saveLeftMargin
        layoutParams.topMargin = saveTopMargin

        this@ControlFrameLayout.post(
            ControlPostRunnable(
                this@ControlFrameLayout,
                layoutParams,
                1
            )
        )
        // runBlocking holds the calling thread until ControlUnmaximizeCoroutine completes, whereas
        // the posted runnable runs later.
        runBlocking(EmptyCoroutineContext, ControlUnmaximizeCoroutine(layoutParams, this@ControlFrameLayout))
    }

    override fun binding() {
        // Map assignment replaces any control already registered under the same controlId.
        MqttServer.controlMap[controlId] = this
    }

    fun setParentWH(width: Int, height: Int, scaleW: Float, scaleH: Float, leftMargin: Int = 0, topMargin: Int = 0) {
        this.originalWidth = width
        this.originalHeight = height
        this.scaleW = scaleW
        this.scaleH = scaleH

        // Inside a FrameLayout subclass, LayoutParams means FrameLayout.LayoutParams, a
        // MarginLayoutParams, so the casts in maximize, unMaximize and dealMsg succeed after this
        // call.
        val layoutParams = LayoutParams(originalWidth, originalHeight)
        layoutParams.leftMargin = leftMargin
        layoutParams.topMargin = topMargin
        this.layoutParams = layoutParams
    }

    fun getActIdx(action: String): String {
        // The action id is built from the action name and userId, so init must have run before any
        // message is created.
        return IdGenerator.generateActionID(action, userId)
    }

    /**
     * 分发消息
     */
    fun dealMsg(msg: MqttMsgBean): Boolean {
        // A null act returns false, an unknown act returns false, and every known act counts as
        // handled with true.
        val act = msg.act ?: return false

        when (act) {
            "close" -> {
                runBlocking(Dispatchers.Main, ControlActionCoroutine(this@ControlFrameLayout, 1))
                AppContext.getInstance()
                    .dispatchEvent(MessageEvent(Constant.UPDATEFILE, this@ControlFrameLayout))
                return true
            }
            "min" -> {
                this.launch(
                    Dispatchers.Main,
                    block = ControlMinCoroutine(msg, this)
                )
                return true
            }
            "max" -> {
                // Any state other than "1", null included, unmaximizes.
                if (msg.state == "1") {
                    maximize()
                } else {
                    unMaximize()
                }
                return true
            }
            "upper" -> {
                runBlocking(Dispatchers.Main, ControlActionCoroutine(this@ControlFrameLayout, 2))

                return true
            }

            "down" -> {
                if (msg.type == "drag") {
                    return true
                }
                return true
            }

            "up" -> {
                if (msg.type == "drag") {
                    return true
                }
                return true
            }
            "move" -> {
                if (msg.type == "drag") {
                    // Drag and zoom moves are launched on Main without waiting, while the other
                    // acts block in runBlocking; a move of any other type reaches the final return
                    // true.
                    this.launch(
                        Dispatchers.Main,
                        block = ControlDragCoroutine(msg, this)
                    )
                    return true
                } else if (msg.type == "zoom") {
                    this.launch(
                        Dispatchers.Main,
                        block = ControlZoomCoroutine(msg, this)
                    )
                    return true
                }
            }
            "optPath" -> {
                // Only the first point is used: x = 300, y = 120 with scaleW = 1.5 and scaleH =
                // 1.2 gives margins 200 and 100, and the size is unchanged because the existing
                // parameters are reused.
                if (msg.type == "drag") {
                    msg.points?.let { list ->
                        val firstPoint = list.firstOrNull()
                        // A missing point or coordinate ends the branch with true and no layout
                        // change.
                        val x = firstPoint?.x ?: return true
                        val y = firstPoint?.y ?: return true

                        val transX = x / scaleW
                        val transY = y / scaleH

                        val layoutParams = layoutParams as MarginLayoutParams

                        layoutParams.leftMargin = transX.toInt()
                        layoutParams.topMargin = transY.toInt()

                        runBlocking(
                            Dispatchers.Main, ControlLayoutCoroutine(
                                this,
                                layoutParams
                            )
                        )

                    }
                    return true
                } else if (msg.type == "zoom") {
                    // Position and size both come from the first entries: a size of 600 by 400
                    // with both scales at 2 becomes 300 by 200.
                    msg.points?.let { points ->
                        // 获取测量后的点位
                        val needPoint = points.firstOrNull() ?: return true

                        msg.sizes?.let { nums ->
                            val needSize = nums.firstOrNull() ?: return true

                            val transX = needPoint.x / scaleW
                            val transY = needPoint.y / scaleH
                            val transW = needSize.width / scaleW
                            val transH = needSize.height / scaleH
                            // Fresh parameters replace size and margins together, instead of
                            // editing the current ones as the drag branch does.
                            val layoutParams = FrameLayout.LayoutParams(transW.toInt(), transH.toInt())

                            layoutParams.leftMargin = transX.toInt()
                            layoutParams.topMargin = transY.toInt()

                            runBlocking(
                                Dispatchers.Main, ControlLayoutCoroutine(this, layoutParams)
                            )
                        }

                    }

                }
            }
            else -> return false
        }

        return true
    }

    override val coroutineContext: CoroutineContext get() {
        // The getter runs on every access, pairing the same job with IO each time.
        return job + Dispatchers.IO
    }

    override fun sendMsg(msg: MqttMsgBean) {
        MqttServer.sendMessage(msg)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.up2 -> {
                // up2 runs ControlActionCoroutine on IO without waiting for it.
                this@ControlFrameLayout.launch(
                    Dispatchers.IO,
                    block = ControlActionCoroutine(this@ControlFrameLayout, 3)
                )
            }
            R.id.close -> {
                // 关闭
                close()

                val mqttMsgBean = MqttMsgBean().apply {
                    handle = controlId
                    act = "close"
                    actid = getActIdx("close")
                    uid = userId
                }

                sendMsg(mqttMsgBean)

                // 保存历史
                AppContext.getInstance().dispatchEvent(MessageEvent(Constant.SAVEHISTORYMSG, mqttMsgBean))

                AppContext.getInstance().dispatchEvent(MessageEvent(Constant.UPDATEFILE, this@ControlFrameLayout))
            }
            R.id.new_frame -> {
                minimize()

                val mqttMsgBean = MqttMsgBean().apply {
                    act = "min"
                    handle = controlId
                    uid = userId
                    actid = getActIdx("min")
                    state = "1"
                }
                sendMsg(mqttMsgBean)
                // 保存历史
                AppContext.getInstance().dispatchEvent(MessageEvent(Constant.SAVEHISTORYMSG, mqttMsgBean))
                // The minimize path posts UPDATEFILE through postMessage with a null payload,
                // whereas the close path dispatches it with this control.
                AppContext.getInstance().postMessage(null, Constant.UPDATEFILE)
            }
        }
    }

    companion object {
        /**
         * Both HandlerThreads are created and started once, when the companion object is first
         * initialized, and are shared by every instance.
         */
        var documentThread = HandlerThread("ControlQueue_document")

        var mediaThread = HandlerThread("ControlQueue_media")

        init {
            documentThread.start()
            mediaThread.start()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Only ACTION_DOWN triggers this, so one press sends a single "upper" message and not one
        // per move.
        if (ev.action == MotionEvent.ACTION_DOWN && authCtrl) {
            bringToFront()

            val mqttMsgBean = MqttMsgBean().apply {
                handle = controlId
                act = "upper"
                actid = getActIdx("upper")
                uid = userId
            }

            sendMsg(mqttMsgBean)

            // 保存历史
            AppContext.getInstance().dispatchEvent(MessageEvent(Constant.SAVEHISTORYMSG, mqttMsgBean))
        }
        // The touch is never intercepted here, so child buttons still get it; a press on a child
        // also raises the window and broadcasts.
        return super.onInterceptTouchEvent(ev)
    }
}
