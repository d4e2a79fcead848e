/*
 * Turns finger input on a scrollable, paged whiteboard into drawing and scroll messages, and
 * paints the resulting layers. onTouchEvent filters touches, throttles them and works out their
 * speed. onDown, onMove and onUp then build an MqttMsgBean for each gesture step, carrying both a
 * point scaled to the 3840-wide board and the raw view point, and post it to a LocalHandler on a
 * shared background thread. Incoming network messages go through addQueue and dealMsg to a
 * NetHandler on a second shared thread, paths reach layers on the main thread through pathOP, and
 * onDraw paints dynamicLayer and selectLayers. Tool, colour and size live in the companion and
 * apply to the live views tracked in inkList, and initView must run before initSize because both
 * return once prepare is set and touch handling then reads userId.
 */
package com.dratetia.studentmobilesim.custom.ink

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.os.Build
import android.os.HandlerThread
import android.os.Message
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout

import androidx.lifecycle.Observer
import androidx.lifecycle.findViewTreeLifecycleOwner

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.custom.ink.bean.Layer
import com.dratetia.studentmobilesim.custom.ink.handler.LocalHandler
import com.dratetia.studentmobilesim.custom.ink.handler.NetHandler
import com.dratetia.studentmobilesim.custom.ink.way.InkDrawPolicy
import com.dratetia.studentmobilesim.custom.ink.way.InkDrawShape
import com.dratetia.studentmobilesim.data.bean.ClassStudentInfoBean
import com.dratetia.studentmobilesim.data.bean.MessageEvent
import com.dratetia.studentmobilesim.data.bean.MqttMsgBean
import com.dratetia.studentmobilesim.data.bean.MqttMsgBean.MInkPoint
import com.dratetia.studentmobilesim.index.tangclass.MeetingMainActivity
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.IdGenerator
import com.dratetia.studentmobilesim.utils.mqtt.MqttServer

import unnamed.AppContext
import unnamed.MmkvStore

import unnamed.ControlCallbacks

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import java.util.Date
import kotlin.coroutines.CoroutineContext
import kotlin.math.abs
import kotlin.math.hypot
import kotlin.math.min

class InkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), ControlCallbacks, CoroutineScope {

    /**
     * True between a down and its up; onMove treats a move that arrives while it is false as the
     * start of a new gesture and only records the scroll position.
     */
    var isDown: Boolean = false
    /**
     * Epoch milliseconds of the last ACTION_DOWN, as a Double; moves and lifts subtract it, so a
     * move 120 ms after the down carries 120.0 as its point time.
     */
    var time: Double = 0.0
    /**
     * Set when a move enters the top or bottom edge band while drawing; later moves and the
     * closing lift of that gesture are then skipped. Each ACTION_DOWN resets it.
     */
    private var strokeEnded = false

    //静态图层
    var staticLayer = LinkedHashMap<String, Layer>()
    /**
     * Layers painted by onDraw in insertion order, so a later entry draws over an earlier one;
     * entries marked ModeDel are skipped.
     */
    var dynamicLayer = LinkedHashMap<String, Layer>()
    /**
     * Selected layers keyed by user id; onDraw outlines the union bounds of each list and labels
     * it with the owner's name.
     */
    var selectLayers = LinkedHashMap<String, MutableList<Layer>>()

    var inkDP: InkDrawPolicy = InkDrawShape()

    private var mPaint: Paint? = null
    private val dashPaint = Paint()

    /**
     * Width of the shared board coordinate space; outgoing points are multiplied by scaleW =
     * originalW / inkWidth to land in it.
     */
    val originalW = 3840F

    //白板实际大小，一般3840*x
    //缩放比例 canvas
    var scaleW = -1F
    /**
     * Both scales stay at -1 until initSize, and touch input is refused until then because prepare
     * is still false. scaleH equals scaleW, so the board keeps the view's aspect ratio.
     */
    var scaleH = -1F
    /**
     * Size of one page in view pixels, set by initSize; the measured height is inkHeight times
     * maxPage.
     */
    var inkWidth: Int = 1
    var inkHeight: Int = 1

    /**
     * Set by initView and read by onDown, getNewIdx and getActIdx, so touch handling fails if
     * initView has not run.
     */
    lateinit var userId: String
    private lateinit var userName: String
    /**
     * Current page number; adjustScroll sets it, outgoing scroll reports include it when it is not
     * 0, and receiveScroll compares incoming pages against it.
     */
    var cPage = 1
    /**
     * Page count from initSize; it fixes the measured height and the scroll limit from
     * calcBotScrollY.
     */
    private var maxPage = 1

    /**
     * Key under which binding registers this view in MqttServer.controlMap; scroll reports carry
     * it as handle.
     */
    override lateinit var controlId: String
    private var mTouchSlop = 0
    /**
     * Read once when the view is built and fed into each stroke id from getNewIdx.
     */
    val courseId: String = MmkvStore.getString("course_room_id", "")

    var inkViewScrollListener: InkViewScrollListener? = null
    /**
     * Obtained on the first ACTION_DOWN, cleared on later downs, and recycled and set to null on
     * ACTION_CANCEL; moves are dropped while it is null.
     */
    private var velocityTracker: VelocityTracker? = null

    /**
     * Reset to false on each ACTION_UP; onTouchEvent switches it to true or null for the
     * extra-pointer actions, and onMove and onUp read it to choose between drawing and scrolling.
     */
    private var dragMode: Boolean? = false

    /**
     * Receives the messages built from local touches; it and nHandler run on the two companion
     * HandlerThreads, which all InkView instances share.
     */
    var mHandler: LocalHandler? = null

    // 多线程 处理网络包
    private var nHandler: NetHandler? = null

    /**
     * Id of the stroke being drawn; getNewIdx replaces it on each down, and the move and up
     * messages that follow reuse it so they can be joined into one stroke.
     */
    private var idx: String = ""

    /**
     * Coroutines launched from this view, such as in receiveScroll, run on the main thread.
     */
    override val coroutineContext: CoroutineContext
        get() = SupervisorJob() + Dispatchers.Main

    /**
     * Sets up the paints, registers the view in inkList, loads the cursor bitmaps once for all
     * views, picks the move threshold and creates the two handlers. The label paint's text size is
     * 14 dp converted to pixels.
     */
    init {
        mPaint = Paint()
        mPaint!!.color = Color.parseColor("#E6EAFF")
        mPaint?.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 14f,
            context.resources.displayMetrics
        )

        // Outline paint for selections, with 5 px dashes and 5 px gaps; onDraw sets its colour and
        // width before each use.
        dashPaint.style = Paint.Style.STROKE
        dashPaint.pathEffect = DashPathEffect(floatArrayOf(5f, 5f, 5f, 5f), 1f)

        // Added here and removed in onDetachedFromWindow; the companion functions reach views only
        // through this list.
        inkList.add(this)
        // 加载画笔图片
        if (bitmapPen == null)
            bitmapPen = BitmapFactory.decodeResource(resources, R.drawable.bg_brush_big)
        if (bitmapEraser == null)
            bitmapEraser = BitmapFactory.decodeResource(resources, R.drawable.bg_brushless_big)

        val configuration = ViewConfiguration.get(context)
        // Moves shorter than this on both axes are ignored in onTouchEvent; API 28 and later use
        // the hover slop, older versions half the touch slop.
        mTouchSlop = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            configuration.scaledHoverSlop
        } else {
            configuration.scaledTouchSlop / 2
        }

        // Both handlers bind to the loopers started in the companion init, so messages from all
        // views are handled one at a time per thread.
        mHandler = LocalHandler(this, inkThreadLocal.looper)
        nHandler = NetHandler(this, inkThreadNet.looper)

        // Posted so the subscription looks for the lifecycle owner after construction;
        // onAttachedToWindow tries again, and the subscribe call returns early once an observer
        // exists.
        post {
            baseSubscribeEventBut()
        }

        idx = ""
    }

    /**
     * Reports scroll positions to the host. onScroll receives (scrollY - topScrollY) * scaleY, an
     * offset in screen pixels; toPage receives a view scroll value and a page other than cPage,
     * and does nothing unless overridden.
     */
    interface InkViewScrollListener {
        fun onScroll(absolutelyChangeY: Int)  // top 初始状态

        fun toPage(absolutelyChangeY: Int, page: Int) {  // top 初始状态

        }
    }

    /**
     * Tool codes held by InkPenMode. Cursor scrolls the board, LaserPen sends no messages, and
     * Other matches no branch in the touch handlers.
     */
    object InkMode {
        const val Cursor = 0        // 光标
        const val Select = 1        // 选择，可以拖动
        const val Pen = 2           // 画笔
        const val LaserPen = 3      // 激光笔
        const val Rectangle = 4     // 矩形工具
        const val Ellipse = 5       // 圆/椭圆
        const val Line = 6          // 直线
        const val Eraser = 7        // 橡皮
        const val Other = 999       // 其他
    }

    companion object {
        /**
         * Colour, pen size and eraser size are shared by all views; onDown copies them into each
         * new stroke, so a change takes effect on the next stroke.
         */
        var mColorStr = "#FF5465"
        var mSize = 2  //2 为 默认值
        /**
         * Sent as the size of eraser strokes; penSize reads mSize only, so the edge band does not
         * depend on it.
         */
        var mEraserSize = 2
        /**
         * Current tool for all views. Setting any value other than Select calls cancelSelectAll;
         * setting the same value again does nothing.
         */
        var InkPenMode = InkMode.Cursor
            set(value) {
                if (value != field) {
                    field = value
                    //围绕仅选取功能开关操作
                    if (field != InkMode.Select) {
                        cancelSelectAll()
                    }
                }
            }


        /**
         * Loaded by the first InkView and reused by later ones; onDraw draws them at the last
         * point of a recent ink or eraser layer.
         */
        var bitmapPen: Bitmap? = null
        var bitmapEraser: Bitmap? = null
        private val inkList: ArrayList<InkView> = ArrayList()


        /**
         * Both threads start once, when the companion is first used, and serve each InkView's
         * handlers.
         */
        private var inkThreadNet: HandlerThread
        private var inkThreadLocal: HandlerThread

        init {
            inkThreadNet = HandlerThread("InkQueue_Net")
            inkThreadNet.start()
            inkThreadLocal = HandlerThread("InkQueue_Local")
            inkThreadLocal.start()
        }


        // 全部onUp
        fun cancelTouch() {
            // Runs onUp at (0, 0) with time 0 on each live view; views not yet sized return at the
            // prepare check.
            inkList.forEach {
                it.onUp(0f, 0f, 0.0)
            }
        }

        // 取消全部选择
        fun cancelSelectAll() {
            // Calls deSelectEvent on each view in inkList; the InkPenMode setter relies on this.
            inkList.forEach {
                it.deSelectEvent()
            }
        }


        // 指定用户全部事件删除
        fun deleteAllByUid(uId: String) {
            // Forwards uId to deleteEvent on each live view.
            inkList.forEach {
                it.deleteEvent(uId)
            }
        }
    }

    /**
     * Starts a gesture. Each drawing tool gets a fresh stroke id and action id and a down message
     * with the tool's type, colour and size; Cursor and LaserPen send nothing, and Select sends a
     * drag message without colour or size.
     */
    private fun onDown(_x: Float, _y: Float, _timeCtr: Double) {
        isDown = true
        // 移动距离换算
        val y = _y + this.scrollY
        val x = _x
        // Starting point for Cursor scrolling in onMove.
        inkScrollY = this.scrollY
        run foo@ {
            when (InkPenMode) {
                InkMode.Pen -> {
                    val mmb = MqttMsgBean()
                    mmb.idx = getNewIdx()
                    mmb.actid = getActIdx("down")
                    mmb.uid = userId
                    mmb.act = "down"
                    mmb.type = "ink"
                    mmb.color = mColorStr
                    mmb.size = mSize.toString()
                    // The ink down point uses pressure 0.4 and the absolute down time, while the
                    // other tools use 0.5; pointLocal keeps view pixels with time 0.
                    mmb.point = MInkPoint(x * scaleW, y * scaleH, 0.4f, _timeCtr)
                    mmb.pointLocal = MInkPoint(x, y, 0.4f, 0.0)
                    // 消息
                    val message = Message.obtain()
                    message.obj = mmb
                    if (mHandler != null)
                        mHandler?.sendMessage(message)

                }
                InkMode.Line -> {
                    val mmb = MqttMsgBean()
                    mmb.idx = getNewIdx()
                    mmb.actid = getActIdx("down")
                    mmb.uid = userId
                    mmb.act = "down"
                    mmb.type = "line"
                    mmb.size = mSize.toString()
                    mmb.color = mColorStr
                    mmb.point = MInkPoint(x * scaleW, y * scaleH, 0.5f, _timeCtr)
                    mmb.pointLocal = MInkPoint(
                        x,
                        y,
                        0.5f,
                        0.0
                    )
                    // 消息
                    val message = Message.obtain()
                    message.obj = mmb
                    if (mHandler != null)
                        mHandler?.sendMessage(message)
                }
                InkMode.Eraser -> {
                    val mmb = MqttMsgBean()
                    mmb.idx = getNewIdx()
                    mmb.actid = getActIdx("down")
                    mmb.uid = userId
                    mmb.act = "down"
                    mmb.type = "eraser"
                    // Eraser strokes take mEraserSize and carry no colour.
                    mmb.size = mEraserSize.toString()
                    mmb.point = MInkPoint(x * scaleW, y * scaleH, 0.5f, _timeCtr)
                    mmb.pointLocal = MInkPoint(
                        x,
                        y,
                        0.5f,
                        0.0
                    )
                    // 消息
                    val message = Message.obtain()
                    message.obj = mmb
                    if (mHandler != null)
                        mHandler?.sendMessage(message)
                }
                InkMode.Ellipse -> {
                    val mmb = MqttMsgBean()
                    mmb.idx = getNewIdx()
                    mmb.actid = getActIdx("down")
                    mmb.uid = userId
                    mmb.act = "down"
                    mmb.type = "ellipse"
                    mmb.size = mSize.toString()
                    mmb.color = mColorStr
                    mmb.point = MInkPoint(x * scaleW, y * scaleH, 0.5f, _timeCtr)
                    mmb.pointLocal = MInkPoint(
                        x,
                        y,
                        0.5f,
                        0.0
                    )
                    // 消息
                    val message = Message.obtain()
                    message.obj = mmb
                    if (mHandler != null)
                        mHandler?.sendMessage(message)
                }
                InkMode.Rectangle -> {
                    val mmb = MqttMsgBean()
                    mmb.idx = getNewIdx()
                    mmb.actid = getActIdx("down")
                    mmb.uid = userId
                    mmb.act = "down"
                    mmb.type = "rectangle"
                    mmb.size = mSize.toString()
                    mmb.color = mColorStr
                    mmb.point = MInkPoint(x * scaleW, y * scaleH, 0.5f, _timeCtr)
                    mmb.pointLocal = MInkPoint(
                        x,
                        y,
                        0.5f,
                        0.0
                    )
                    // 消息
                    val message = Message.obtain()
                    message.obj = mmb
                    if (mHandler != null)
                        mHandler?.sendMessage(message)

                }
                InkMode.LaserPen -> {
                    // 激光笔
                }
                // Select starts a drag; the drag moves and the up reuse the id from getNewIdx
                // here.
                InkMode.Select -> {
                    // 选择
                    val mmb = MqttMsgBean()
                    mmb.idx = getNewIdx()
                    mmb.uid = userId
                    mmb.actid = getActIdx("down")
                    mmb.act = "down"
                    mmb.type = "drag"
                    mmb.point = MInkPoint(x * scaleW, y * scaleH, 0.5f, _timeCtr)
                    mmb.pointLocal = MInkPoint(
                        x,
                        y,
                        0.5f,
                        0.0
                    )
                    // 消息
                    val message = Message.obtain()
                    message.obj = mmb
                    if (mHandler != null)
                        mHandler?.sendMessage(message)

                }
            }
        }

    }

    /**
     * Network messages arrive here and go to the net handler thread.
     */
    override fun addQueue(mmb: MqttMsgBean) {
        dealMsg(mmb)
    }

    /**
     * Registers this view so MqttServer can reach it by controlId; initView calls it.
     */
    override fun binding() {
        MqttServer.controlMap[controlId] = this
    }

    /**
     * Queues msg on the net handler thread and returns true without waiting for it to be handled.
     */
    fun dealMsg(msg: MqttMsgBean): Boolean {
        val message = Message.obtain()
        message.obj = msg
        nHandler?.sendMessage(message)
        return true
    }

    /**
     * Scroll range for the page stack: with 3 pages of inkHeight 1080 the bottom limit is 2160,
     * where the top of the last page sits at the top of the view.
     */
    fun calcBotScrollY() {
        topScrollY = 0
        botScrollY = (maxPage - 1) * inkHeight
    }

    /**
     * Scroll position tracked during Cursor drags; it is reseeded from scrollY on each down and on
     * the first move after a lift.
     */
    private var inkScrollY = 0


    /**
     * Continues a gesture. The stroke moves reuse idx and carry only act, type, idx and points;
     * Pen passes the speed-based pressure from onTouchEvent, the other tools a fixed 0.5.
     */
    private fun onMove(_x: Float, _y: Float, _pressure: Float, _timeCtr: Double) {
        // After onUp, for example from the pointer action in onTouchEvent, isDown is false, so the
        // next move only reseeds inkScrollY and is dropped instead of extending a closed stroke.
        if (!isDown) {
            // 手指第一次move 时
            isDown = true
            inkScrollY = this.scrollY
            return
        }
        // 移动距离换算
        val y = _y + this.scrollY
        val x = _x
        run foo@{
            // dragMode has three states: false draws with InkPenMode, true scrolls as Cursor, and
            // null ignores the move entirely.
            if (dragMode == null) return@foo
            val i = if (dragMode == true)
                InkMode.Cursor
            else
                InkPenMode
            when (i) {
                InkMode.Pen -> {
                    val mmb = MqttMsgBean()
                    mmb.act = "move"
                    mmb.type = "ink"
                    mmb.idx = idx
                    mmb.point = MInkPoint(x * scaleW, y * scaleH, _pressure, _timeCtr)
                    mmb.pointLocal = MInkPoint(
                        x,
                        y,
                        _pressure,
                        0.0
                    )

                    val message = Message.obtain()
                    message.obj = mmb
                    if (mHandler != null)
                        mHandler?.sendMessage(message)
                }
                InkMode.Line -> {
                    val mmb = MqttMsgBean()
                    mmb.act = "move"
                    mmb.type = "line"
                    mmb.idx = idx
                    mmb.point = MInkPoint(x * scaleW, y * scaleH, 0.5f, _timeCtr)
                    mmb.pointLocal = MInkPoint(
                        x,
                        y,
                        0.5f,
                        0.0
                    )
                    val message = Message.obtain()
                    message.obj = mmb
                    if (mHandler != null)
                        mHandler?.sendMessage(message)
                }
                InkMode.Eraser -> {
                    val mmb = MqttMsgBean()
                    mmb.act = "move"
                    mmb.type = "eraser"
                    mmb.idx = idx
                    mmb.point = MInkPoint(x * scaleW, y * scaleH, 0.5f, _timeCtr)
                    mmb.pointLocal = MInkPoint(
                        x,
                        y,
                        0.5f,
                        0.0
                    )
                    val message = Message.obtain()
                    message.obj = mmb
                    if (mHandler != null)
                        mHandler?.sendMessage(message)
                }
                InkMode.Ellipse -> {
                    val mmb = MqttMsgBean()
                    mmb.act = "move"
                    mmb.type = "ellipse"
                    mmb.idx = idx
                    mmb.point = MInkPoint(x * scaleW, y * scaleH, 0.5f, _timeCtr)
                    mmb.pointLocal = MInkPoint(
                        x,
                        y,
                        0.5f,
                        0.0
                    )
                    val message = Message.obtain()
                    message.obj = mmb
                    if (mHandler != null)
                        mHandler?.sendMessage(message)
                }
                InkMode.Rectangle -> {
                    val mmb = MqttMsgBean()
                    mmb.act = "move"
                    mmb.type = "rectangle"
                    mmb.idx = idx
                    mmb.point = MInkPoint(x * scaleW, y * scaleH, 0.5f, _timeCtr)
                    mmb.pointLocal = MInkPoint(
                        x,
                        y,
                        0.5f,
                        0.0
                    )
                    val message = Message.obtain()
                    message.obj = mmb
                    if (mHandler != null)
                        mHandler?.sendMessage(message)
                }
                InkMode.Select -> {
                    // 选择
                    val mmb = MqttMsgBean()
                    mmb.act = "move"
                    mmb.type = "drag"
                    mmb.idx = idx
                    mmb.point = MInkPoint(x * scaleW, y * scaleH, 0.5f, _timeCtr)
                    mmb.pointLocal = MInkPoint(
                        x,
                        y,
                        0.5f,
                        0.0
                    )
                    // 消息
                    val message = Message.obtain()
                    message.obj = mmb
                    if (mHandler != null)
                        mHandler?.sendMessage(message)
                }
                // Scrolls by the finger's travel since the last accepted move, clamped to
                // topScrollY..botScrollY. With inkScrollY 500, range 0..2160 and a move from y 300
                // to 340, distanceY is 40 and the new scroll is 460.
                InkMode.Cursor -> {
                    // Compares raw event y values; the scrolled y computed above is not used here.
                    val distanceY = (_y - lastMoveY).toInt()
                    if (inkScrollY - distanceY <= topScrollY) {
                        inkScrollY = topScrollY
                    } else if (inkScrollY - distanceY >= botScrollY) {
                        inkScrollY = botScrollY
                    } else {
                        inkScrollY -= distanceY
                    }
                    inkViewScrollListener?.let {
                        // With topScrollY 0 and scaleY 0.5, a scroll of 460 is reported as 230.
                        it.onScroll(((inkScrollY - topScrollY) * scaleY).toInt())
                    }
                    this.scrollY = inkScrollY
                    sendScroll()
                }
            }
        }
    }

    /**
     * Ends a gesture and returns before sending anything while the view is not sized. Drawing
     * tools queue an up with the stroke's idx; Cursor, or a null dragMode, queues a scroll report
     * instead.
     */
    private fun onUp(_x: Float, _y: Float, _timeCtr: Double) {
        isDown = false
        // isDown is cleared before the prepare check, so even an ignored lift resets the gesture
        // state.
        if (!prepare) return
        // 移动距离换算

        val y = _y + this.scrollY
        val x = _x
        run foo@{
            // With dragMode null the lift is reported as a Cursor scroll; otherwise it closes the
            // stroke of the current tool.
            when (if (dragMode != null) InkPenMode else InkMode.Cursor) {
                InkMode.Pen -> {
                    val mmb = MqttMsgBean()
                    mmb.act = "up"
                    mmb.type = "ink"
                    mmb.idx = idx
                    mmb.point = MInkPoint(x * scaleW, y * scaleH, 0.5f, _timeCtr)
                    mmb.pointLocal = MInkPoint(
                        x,
                        y,
                        0.5f,
                        0.0
                    )
                    val message = Message.obtain()
                    message.obj = mmb
                    if (mHandler != null)
                        mHandler?.sendMessage(message)
                }
                InkMode.Line -> {
                    val mmb = MqttMsgBean()
                    mmb.act = "up"
                    mmb.type = "line"
                    mmb.idx = idx
                    mmb.point = MInkPoint(x * scaleW, y * scaleH, 0.5f, _timeCtr)
                    mmb.pointLocal =
                        MInkPoint(x, y, 0.5f, 0.0)
                    val message = Message.obtain()
                    message.obj = mmb
                    if (mHandler != null)
                        mHandler?.sendMessage(message)
                }
                InkMode.Eraser -> {
                    val mmb = MqttMsgBean()
                    mmb.act = "up"
                    mmb.type = "eraser"
                    mmb.idx = idx
                    mmb.point = MInkPoint(x * scaleW, y * scaleH, 0.5f, _timeCtr)
                    mmb.pointLocal = MInkPoint(
                        x,
                        y,
                        0.5f,
                        0.0
                    )
                    val message = Message.obtain()
                    message.obj = mmb
                    if (mHandler != null)
                        mHandler?.sendMessage(message)
                }
                InkMode.Ellipse -> {
                    val mmb = MqttMsgBean()
                    mmb.act = "up"
                    mmb.type = "ellipse"
                    mmb.idx = idx
                    mmb.point = MInkPoint(x * scaleW, y * scaleH, 0.5f, _timeCtr)
                    mmb.pointLocal = MInkPoint(
                        x,
                        y,
                        0.5f,
                        0.0
                    )
                    // 消息
                    val message = Message.obtain()
                    message.obj = mmb
                    if (mHandler != null)
                        mHandler?.sendMessage(message)
                }
                InkMode.Rectangle -> {
                    val mmb = MqttMsgBean()
                    mmb.act = "up"
                    mmb.type = "rectangle"
                    mmb.idx = idx
                    mmb.point = MInkPoint(x * scaleW, y * scaleH, 0.5f, _timeCtr)
                    mmb.pointLocal =
                        MInkPoint(x, y, 0.5f, 0.0)

                    val message = Message.obtain()
                    message.obj = mmb
                    if (mHandler != null)
                        mHandler?.sendMessage(message)
                }
                // The drag up gets its own action id; the up messages of the other drawing tools
                // carry just the stroke idx.
                InkMode.Select -> {
                    // 选择
                    val mmb = MqttMsgBean()
                    mmb.act = "up"
                    mmb.idx = idx
                    mmb.actid = getActIdx("up")
                    mmb.type = "drag"
                    mmb.point = MInkPoint(x * scaleW, y * scaleH, 0.5f, _timeCtr)
                    mmb.pointLocal =
                        MInkPoint(x, y, 0.5f, 0.0)
                    val message = Message.obtain()
                    message.obj = mmb
                    if (mHandler != null)
                        mHandler?.sendMessage(message)
                }
                // Scroll report in board units: scrollY 1000 with scaleH 2 sends offsetv "2000".
                // The point's y carries scaleY * scaleH, and uid and handle identify the sender.
                InkMode.Cursor -> {
                    val mmb = MqttMsgBean()
                    mmb.act = "scroll"
                    mmb.actid = getActIdx("scroll")
                    mmb.handle = controlId
                    mmb.uid = userId
                    mmb.type = "send"
                    mmb.offsetv = (this.scrollY * scaleH).toString()
                    mmb.point = MInkPoint(0f, scaleY * scaleH, 0f, 0.0)
                    // Page 0 leaves the page field unset.
                    if (cPage != 0)
                        mmb.page = cPage.toString()
                    val message = Message.obtain()
                    message.obj = mmb
                    if (mHandler != null)
                        mHandler?.sendMessage(message)
                }
            }
        }
    }

    /**
     * Refuses touches until the user has control, the view is sized and, for shared boards, the
     * MQTT link is up. It then maps actions to onDown, onMove and onUp, ends strokes at the edges,
     * filters small moves and derives pen pressure from speed.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {

        if (!authCtrl) return true
        if (!prepare) return true
        if (!localOnly && !MqttServer.connectState) return true

        // This action closes the open stroke at the last accepted point and sets dragMode to true,
        // so later moves scroll the board instead of drawing, until ACTION_UP sets it back to
        // false.
        if (event.action == 261) {
            onUp(lastMoveX, lastMoveY, Date().time - time)
            dragMode = true
        }
        // After either of these actions dragMode is null, so onMove drops every move and onUp
        // sends a scroll report instead of closing a stroke.
        if (event.action == 262 || event.action == 6) {
            dragMode = null
        }
        // Coordinates are truncated to whole pixels before use, so 120.7 becomes 120.0.
        val x = event.x.toInt().toFloat()
        val y = event.y.toInt().toFloat()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                time = Date().time.toDouble()
                // A new gesture clears the edge stop of the previous one.
                strokeEnded = false
                if (velocityTracker == null)
                    velocityTracker = VelocityTracker.obtain()
                else
                    velocityTracker?.clear()
                velocityTracker?.addMovement(event)
                // lastMoveX/Y are seeded after onDown so the first move's slop and scroll distance
                // are measured from the down point.
                onDown(x, y, time)
                lastMoveX = x
                lastMoveY = y
            }
            MotionEvent.ACTION_MOVE -> {
                // Once the stroke has ended at an edge, the rest of the gesture is consumed with
                // nothing sent.
                if (strokeEnded) return true
                // A move within half the pen width of the view's top or bottom edge ends the
                // stroke at that point; later moves of that stroke are ignored (scrolling goes on).
                if (y < penSize() / 2) {
                    onUp(x, y, Date().time - time)
                    // strokeEnded is set only while drawing; when dragMode is not false or the
                    // tool is Cursor, later moves outside the band are still handled.
                    strokeEnded = dragMode == false && InkPenMode != InkMode.Cursor
                    return true
                }
                if (y > height - penSize() / 2) {
                    onUp(x, y, Date().time - time)
                    strokeEnded = dragMode == false && InkPenMode != InkMode.Cursor
                    return true
                }
                if (velocityTracker == null)
                    return true
                // Moves within mTouchSlop on both axes are dropped without updating lastMoveX/Y,
                // so slow drags build up until one axis passes the threshold.
                if (abs(x-lastMoveX) > mTouchSlop || abs(y-lastMoveY)>mTouchSlop)
                {

                velocityTracker?.addMovement(event)
                // VelocityTracker reports pixels per the given number of milliseconds, here
                // mTouchSlop milliseconds.
                velocityTracker?.computeCurrentVelocity(mTouchSlop)

                val velocity = min(
                    100F,
                    hypot(velocityTracker!!.xVelocity.toDouble(), velocityTracker!!.yVelocity.toDouble()).toFloat()
                )
                // Speed is capped at 100, so pressure runs from 0.5 at rest down to 0.1 at the
                // cap; a speed of 50 gives 0.5 - 0.2 = 0.3, so faster strokes get lower pressure.
                val pressure = 0.5 - velocity / 100.0 * 0.4
                // Milliseconds since the down, as a Double.
                val mTime = Date().time - time
                onMove(x, y, pressure.toFloat(), mTime)

                lastMoveX = x
                lastMoveY = y
                }

            }
            MotionEvent.ACTION_UP -> {
                // Skips the lift when the stroke already ended at an edge; dragMode returns to
                // false for the next gesture.
                if (!strokeEnded) onUp(x, y, Date().time - time)
                dragMode = false
            }
            MotionEvent.ACTION_CANCEL -> {
                // Cancel closes the stroke at the last accepted point rather than at the cancel
                // coordinates, and releases the tracker; the next down obtains a new one.
                if (!strokeEnded) onUp(lastMoveX, lastMoveY, Date().time - time)
                if (velocityTracker != null) {
                    velocityTracker!!.recycle()
                }
                velocityTracker = null
            }
        }
        return true
    }

    /**
     * Stroke width in pixels for mSize 1 to 5, with any other size using the width of size 2;
     * onTouchEvent uses half of it as the edge band.
     */
    private fun penSize(): Float {
        return when (mSize) {
            1 -> {
                AppUtils.dp2px(1.33f)
            }
            2 -> {
                AppUtils.dp2px(2.66f)
            }
            3 -> {
                AppUtils.dp2px(4f)
            }
            4 -> {
                AppUtils.dp2px(5.33f)
            }
            5 -> {
                AppUtils.dp2px(10.66f)
            }
            else -> {
                AppUtils.dp2px(2.66f)
            }
        }
    }

    /**
     * Passes events to onTouchEvent unless Constant.noAvailable is set, in which case it posts
     * CLOSEPOPUPALL and drops the event; in both cases it reports the event as handled.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (!Constant.noAvailable) {
            onTouchEvent(event)
        } else {
            AppContext.getInstance().postMessage(null, Constant.CLOSEPOPUPALL)
        }
        return true
    }

    /**
     * Once sized, the view lays out at its natural size, inkWidth by inkHeight * maxPage, and fits
     * it to the given width through scaleX/scaleY around the top-left pivot set by initSize.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (prepare) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            // inkWidth 0 is treated as 1. An available width of 960 with inkWidth 1920 gives a
            // scale of 0.5.
            val scale = width.toFloat() / (if (inkWidth == 0) 1 else inkWidth)
            // The listener is told only when the scale changes, since its offset is multiplied by
            // scaleY.
            if (scale != scaleX) {
                scaleX = scale
                scaleY = scale
                inkViewScrollListener?.let {
                    it.onScroll(((scrollY - topScrollY) * scaleY).toInt())
                }
            }
            setMeasuredDimension(
                inkWidth,
                inkHeight * maxPage
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * Touch input is refused while this is false.
     */
    var authCtrl = false

    // A board drawn on this device only (the developer boards): no MQTT connection needed, and
    // nothing is sent.
    var localOnly = false

    //计算高度终点  =   bitmap高度　* 页面数
    var botScrollY = 0

    /**
     * Lower scroll limit, with botScrollY as the upper one; both are set by calcBotScrollY or
     * adjustScroll and clamp Cursor scrolling in onMove.
     */
    var topScrollY = 0

    /**
     * Appends path to the layer on the main thread and waits until that is done, so completePath
     * changes on the thread that onDraw reads it from.
     */
    fun pathOP(layer: Layer, path: Path) {
        runBlocking(Dispatchers.Main) {
            layer.completePath.addPath(path)
        }
    }

    /**
     * Applies a scroll from another participant. y is in board units, so y 2000 with scaleH 2
     * becomes view scroll 1000; a null page or the current page scrolls this view, and any other
     * page goes to the listener's toPage.
     */
    fun receiveScroll(y: Float, page: Int?) {
        val viewScrollY = y / this@InkView.scaleH
        this@InkView.launch(Dispatchers.Main) {
            if (page == null || page == this@InkView.cPage) {
                //当前页 拖动
                inkViewScrollListener?.let {
                    it.onScroll(((viewScrollY - topScrollY) * scaleY).toInt())
                }
                this@InkView.scrollY = viewScrollY.toInt()

            } else {
                //scrollY 转 offset
                inkViewScrollListener?.let {
                    it.toPage(viewScrollY.toInt(), page)
                }
            }
        }


    }


    /**
     * 画笔坐标修改
     */
    private var lastMoveX = 0F
    /**
     * Last accepted touch point in view pixels, used for slop filtering, for Cursor scroll
     * distance and as the closing point on pointer and cancel actions.
     */
    private var lastMoveY = 0F

    /**
     * Stamps bean with this view's handle, user id and user name and sends it.
     */
    fun workingMqttMsg(bean: MqttMsgBean) {
        bean.handle = this.controlId
        bean.uid = this.userId
        bean.uname = this.userName
        sendMsg(bean)
    }

    /**
     * Stores the new id in idx so the moves and the up of this stroke carry it.
     */
    private fun getNewIdx(): String {
        idx = IdGenerator.generateIdx(courseId, userId)
        return idx
    }

    /**
     * True for an eraser layer whose executeTime is more than 5 s old; onDraw then removes it.
     */
    private fun isRemove(layer: Layer): Boolean {
        // 5秒后刷新
        return layer.showTarget == Layer.ShowTargetMode.ModeEra &&
                calcInterval(layer.executeTime, 5)
    }

    /**
     * Builds an action id from action and userId; onDown, the drag up and the scroll reports use
     * it.
     */
    fun getActIdx(action: String): String {
        return IdGenerator.generateActionID(action, userId)
    }

    /**
     * True when more than second seconds have passed since startTime in ms; with executeTime 3000
     * ms ago, the default of 2 gives true and 5 gives false.
     */
    private fun calcInterval(startTime: Long, second: Int = 2): Boolean {
        return Date().time - startTime > second * 1000
    }

    /**
     * Drops this view's queued messages on both handler threads, leaves inkList so companion calls
     * stop reaching it, and removes the observer so baseSubscribeEventBut can subscribe again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mHandler?.removeCallbacksAndMessages(null)
        nHandler?.removeCallbacksAndMessages(null)
        inkList.remove(this)
        eventObserver?.let { AppContext.getInstance().viewModel.messageEvent.removeObserver(it) }
        eventObserver = null
    }

    /**
     * Resubscribes; baseSubscribeEventBut does nothing if an observer is already set.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        baseSubscribeEventBut()
    }

    /**
     * Draws nothing until sized. It paints dynamic layers in map order with their cursors and name
     * labels, then a labelled box around the selections of online owners.
     */
    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (prepare) {
            val dLayers = dynamicLayer.values.iterator()
            dLayers.forEach { layer ->
                if (layer.showTarget == Layer.ShowTargetMode.ModeDel) return@forEach
                //超时未画完，删掉
                if (isRemove(layer)) {
                    // Marked ModeDel before the removal message goes out, so later frames skip the
                    // layer and do not queue it a second time.
                    layer.showTarget = Layer.ShowTargetMode.ModeDel
                    val message = Message.obtain()
                    message.what = 200
                    message.obj = layer
                    // The layer goes to the local handler with what 200 after 100 ms.
                    mHandler?.sendMessageDelayed(
                        message,
                        100
                    )

                } else {

                    canvas.drawPath(layer.completePath, layer.mDrawPaint)

                    // Selected layers get a gray dashed outline over their own paint.
                    if (layer.showTarget == Layer.ShowTargetMode.ModeSel) {
                        dashPaint.color = Color.GRAY
                        dashPaint.strokeWidth = 1F
                        canvas.drawPath(layer.completePath, dashPaint)
                    }

                    // For 2 s after executeTime, a pen bitmap and the layer's uName follow the
                    // stroke's last point; the bitmap's bottom sits on the point and the name
                    // starts one bitmap height to the right.
                    if (layer.showTarget == Layer.ShowTargetMode.ModeInk &&
                        !calcInterval(layer.executeTime)
                    ) {

                        canvas.drawBitmap(
                            bitmapPen!!,
                            layer.point.x,
                            layer.point.y - bitmapPen!!.height,
                            mPaint!!
                        )
                        canvas.drawText(
                            layer.uName,
                            layer.point.x + bitmapPen!!.height,
                            layer.point.y - 10,
                            mPaint!!
                        )
                    } else if (layer.showTarget == Layer.ShowTargetMode.ModeEra &&
                        !calcInterval(layer.executeTime)
                    ) {
                        // The eraser cursor also shows for 2 s, with its name offset by the pen
                        // bitmap's height.
                        canvas.drawBitmap(
                            bitmapEraser!!,
                            layer.point.x,
                            layer.point.y - 20,
                            mPaint!!
                        )
                        canvas.drawText(
                            layer.uName,
                            layer.point.x + bitmapPen!!.height,
                            layer.point.y,
                            mPaint!!
                        )
                    }
                }

            }

            // The user's own selection is drawn white and wider, other users' selections gray.
            selectLayers.iterator().forEach {
                if (it.key == userId) {
                    dashPaint.color = Color.WHITE
                    dashPaint.strokeWidth = 1.5F
                } else {
                    dashPaint.color = Color.GRAY
                    dashPaint.strokeWidth = 1F
                }
                // Owners missing from stuMap are skipped.
                val stu: ClassStudentInfoBean? = MeetingMainActivity.stuMap[it.key]
                stu ?: return@forEach
                // The teacher's selection is labelled with the localized teacher title while
                // online; other users' selections appear only when they are online and have
                // operateAuth.
                if (stu.stuId == MeetingMainActivity.data.teacherId && stu.onLine) {
                    val unionRectF = InkHitTools.calcUnionRectF(it.value)
                    canvas.drawRect(unionRectF, dashPaint)
                    // The second pass draws the same box 1 px down and right in black, giving a
                    // two-tone outline; offset changes the rect, so the label is placed from the
                    // shifted box.
                    unionRectF.offset(1f, 1f)
                    dashPaint.color = Color.BLACK
                    canvas.drawRect(unionRectF, dashPaint)
                    canvas.drawText(AppUtils.getInternationalizationString(R.string.tit_teacher, "tit_teacher"), unionRectF.left, unionRectF.top - 10, mPaint!!)
                } else {
                    if (stu.onLine && stu.csb?.operateAuth == true) {
                        val unionRectF = InkHitTools.calcUnionRectF(it.value)
                        canvas.drawRect(unionRectF, dashPaint)
                        unionRectF.offset(1f, 1f)
                        dashPaint.color = Color.BLACK
                        canvas.drawRect(unionRectF, dashPaint)
                        canvas.drawText(stu.stuCnName, unionRectF.left, unionRectF.top - 10, mPaint!!)
                    }
                }
            }
        }
    }

    var hit = false

    /**
     * Fixes the page size in view pixels and derives the board scale, so width 1920 gives scaleW
     * 3840 / 1920 = 2. Calls after prepare is set are ignored, and requestLayout lets onMeasure
     * apply the fit.
     */
    fun initSize(width: Float, height: Float, maxPage: Int = 1) {
        if (prepare) return
        inkWidth = width.toInt()
        inkHeight = height.toInt()
        scaleW = this.originalW / inkWidth
        scaleH = scaleW
        // scaleX/scaleY from onMeasure then shrink the view toward its top-left corner.
        pivotX = 0F
        pivotY = 0F
        this.maxPage = maxPage
        // prepare unlocks touch, measuring and drawing.
        prepare = true
        this.requestLayout()
    }

    /**
     * Sets the identity used on outgoing messages and registers the view; it is ignored once
     * initSize has run.
     */
    fun initView(cId: String, uId: String, uName: String) {
        if (prepare) return
        controlId = cId
        userName = uName
        userId = uId
        binding()
    }

    /**
     * Boards with localOnly send nothing.
     */
    override fun sendMsg(msg: MqttMsgBean) {
        if (!localOnly)
        MqttServer.sendMessage(msg)
    }

    /**
     * Sets the page and the optional scroll, then derives the scroll range from the parent's
     * height. The parent must be a FrameLayout, since it is cast directly.
     */
    fun adjustScroll(y: Float?, topScrollY: Int, bottom: Int, cPage: Int) {
        this.cPage = cPage
        if (y != null)
            this.scrollY = y.toInt()
        val parent1 = this.parent as FrameLayout
        val height = parent1.measuredHeight
        // When the parent is shorter than bottom, the range collapses so that botScrollY equals
        // topScrollY.
        if (height < bottom) {
            this.topScrollY = topScrollY
            this.botScrollY = this.topScrollY
        } else {
            this.topScrollY = topScrollY
            // Otherwise the spare height is converted to view pixels: parent height 2000, bottom
            // 1200 and scaleY 0.5 add 1600 to topScrollY.
            this.botScrollY = topScrollY + ((height - bottom) / this.scaleY).toInt()
        }
        // Only the upper limit is enforced here; a scroll above topScrollY is left as it is.
        if (this.scrollY >= this.botScrollY) {
            this.scrollY = this.botScrollY
        }
        this.inkViewScrollListener?.let {
            it.onScroll(((this.scrollY - this.topScrollY) * this.scaleY).toInt())
        }
    }


    /**
     * Set once by initSize; it gates touch, measuring, drawing and onUp, and makes initView and
     * initSize return early.
     */
    var prepare = false


    /**
     * Held so the subscription can be removed on detach and is not added twice.
     */
    private var eventObserver: Observer<MessageEvent>? = null

    /**
     * Subscribes to the app-wide message events through this view's lifecycle owner; when no owner
     * is found nothing is subscribed, and a later call may retry.
     */
    private fun baseSubscribeEventBut() {
        if (eventObserver != null) return
        this.findViewTreeLifecycleOwner()?.let { owner ->
            val observer = Observer { messageEvent: MessageEvent ->
                if (messageEvent.type == "drugevent_up") {
                    val mqttMsgBean = MqttMsgBean()
                    // A drugevent_up event queues the same scroll report that onUp builds for
                    // Cursor: offsetv is scrollY * scaleH in board units, plus the page when cPage
                    // is not 0.
                    mqttMsgBean.act = "scroll"
                    mqttMsgBean.actid = getActIdx("scroll")
                    mqttMsgBean.handle = controlId
                    mqttMsgBean.uid = userId
                    mqttMsgBean.type = "send"
                    mqttMsgBean.offsetv = (scrollY * scaleH).toString()
                    mqttMsgBean.point =
                        MInkPoint(0f, scaleY * scaleH, 0f, 0.0)
                    if (cPage != 0)
                        mqttMsgBean.page = cPage.toString()

                    val messageWrite = Message.obtain()
                    messageWrite.obj = mqttMsgBean
                    mHandler?.sendMessage(messageWrite)
                }
            }
            // Stored before observing, so a repeated call returns at the null check.
            eventObserver = observer
            AppContext.getInstance().viewModel.messageEvent.observe(owner, observer)
        }
    }
}
