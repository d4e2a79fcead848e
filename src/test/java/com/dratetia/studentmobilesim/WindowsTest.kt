package com.dratetia.studentmobilesim

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.studentmobilesim.custom.ink.InkHitTools
import com.dratetia.studentmobilesim.custom.ink.InkView
import com.dratetia.studentmobilesim.data.bean.ClassConfiguration
import com.dratetia.studentmobilesim.data.bean.ClassStudentInfoBean
import com.dratetia.studentmobilesim.data.bean.MessageEvent
import com.dratetia.studentmobilesim.data.bean.MqttMsgBean
import com.dratetia.studentmobilesim.index.tangclass.MeetingMainActivity
import com.dratetia.studentmobilesim.index.tangclass.headview.TXCloudProVideoView
import com.dratetia.studentmobilesim.index.tangclass.smallcontrol.AudioCtrlControl
import com.dratetia.studentmobilesim.index.tangclass.smallcontrol.CameraCtrlControl
import com.dratetia.studentmobilesim.index.tangclass.smallcontrol.CountUpTimerControl
import com.dratetia.studentmobilesim.index.tangclass.smallcontrol.CountdownControl
import com.dratetia.studentmobilesim.index.tangclass.smallcontrol.ExcelCtrlControl
import com.dratetia.studentmobilesim.index.tangclass.smallcontrol.ImgCtrlControl
import com.dratetia.studentmobilesim.index.tangclass.smallcontrol.MImgCtrlControl
import com.dratetia.studentmobilesim.index.tangclass.smallcontrol.PPTCtrlControl
import com.dratetia.studentmobilesim.index.tangclass.smallcontrol.STRollCallControl
import com.dratetia.studentmobilesim.index.tangclass.smallcontrol.VideoCtrlControl
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.mqtt.MqttServer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.ControlFrameLayout
import unnamed.CourseRequestHelper
import unnamed.KeyUtils
import unnamed.UserSession
import java.util.concurrent.CopyOnWriteArrayList
import java.time.Duration
import kotlin.concurrent.thread

/**
 * The windows the teacher opens in the live class and their ink boards, driven as in class: the
 * student is signed in and on the class's MQTT channel (the in-process broker), each window is
 * built and placed the way the classroom's openFile does (half the container, scale 3840/1280),
 * the teacher publishes on the class topic and the channel hands his messages to the window (or
 * its ink board) by handle; what the student does reaches the teacher on the topic and is saved to
 * the class history (SAVEHISTORYMSG).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-mdpi")
class WindowsTest {
    private lateinit var container: FrameLayout
    private val saved = CopyOnWriteArrayList<MqttMsgBean>()
    private val updates = CopyOnWriteArrayList<Any?>()
    private lateinit var me: String
    private lateinit var teacherClient: Teacher
    private val room = "room-windows"
    private val scale = 3f

    private val podiumsSaved = CopyOnWriteArrayList<ClassConfiguration.Podium>()

    @Subscribe
    fun onEvent(event: MessageEvent) {
        if (event.type == Constant.SAVEHISTORYMSG) (event.data as? MqttMsgBean)?.let { saved += it }
        if (event.type == Constant.SAVEHISTORYMSG) (event.data as? ClassConfiguration.Podium)?.let { podiumsSaved += it }
        if (event.type == Constant.UPDATEFILE) updates += event.data
    }

    @Before
    fun setUp() {
        useBackend()
        Constant.canW = 1280
        Constant.canH = 720
        MqttServer.controlMap.clear()
        enterAs("student01", "Study2024", room)
        me = UserSession.getToken().stuId
        MqttServer.start(me)
        waitFor("on the channel") { MqttServer.subscribeState }
        MqttServer.passBlock()
        teacherClient = Teacher(roomTopic(room))
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        container = FrameLayout(activity)
        activity.setContentView(container, ViewGroup.LayoutParams(1280, 720))
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        // Closed as the classroom closes them when the class ends, so no window's queued work
        // outlives its test on the shared control threads.
        MqttServer.controlMap.values.filterIsInstance<ControlFrameLayout>().forEach { it.close() }
        InkView.InkPenMode = InkView.InkMode.Cursor
        teacherClient.close()
        MqttServer.stop()
        MqttServer.controlMap.clear()
    }

    /**
     * Runs the main looper, letting the app's clock move on 10 ms a turn (its delayed work, e.g. a
     * command held back 200 ms, comes due), until the condition holds, or fails after 10 s.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(5)
        }
    }

    // ------------------------------------------------------------------ the classroom's side

    /** The teacher publishes on the class topic. */
    private fun teacher(vararg msgs: MqttMsgBean) = teacherClient.send(*msgs)

    /** What the student has sent on the class topic so far. */
    private fun sent() = teacherClient.received.filter { it.uid == me }

    private fun msg(handle: String, act: String, block: MqttMsgBean.() -> Unit = {}) = MqttMsgBean().apply {
        this.handle = handle
        this.act = act
        uid = "teacher01"
        block()
    }

    /** What the WebView's page does: calls the app's bridge on a thread of its own. */
    private fun page(call: () -> Unit) {
        val t = thread { call() }
        waitFor("bridge call") { !t.isAlive }
    }

    /** Placed as openFile places a document window: half the container's half size, at its centre. */
    private fun <T : ControlFrameLayout> placed(control: T): T {
        control.setParentWH(640, 360, scale, scale, 320, 180)
        return control
    }

    /** Placed as openFile places a timer: a third of the half container, centred on the canvas. */
    private fun <T : ControlFrameLayout> placedTimer(control: T): T {
        val w = 640 / 3
        val h = w / 16 * 13
        control.setParentWH(w, h, scale, scale, Constant.canW / 2 - w / 2, Constant.canH / 2 - h / 2)
        return control
    }

    private fun <T : ControlFrameLayout> open(control: T, authorised: Boolean): T {
        if (authorised) control.auth() else control.unAuth()
        container.addView(control)
        shadowOf(Looper.getMainLooper()).idle()
        return control
    }

    private fun lp(v: View) = v.layoutParams as ViewGroup.MarginLayoutParams

    private fun inkOf(host: View) = (host as ViewGroup).getChildAt(0) as InkView

    private fun drag(v: View, dx: Float, dy: Float) {
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10f + dx / 2, 10f + dy / 2, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 10f + dx, 10f + dy, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10f + dx, 10f + dy, 0))
    }

    /**
     * The viewer page showing a sheet: it reports the sheet, then its size each time the window
     * asks (emitScroll, and again after the window's zoomPage), and the window scrolls it to its
     * stored place.
     */
    private fun sheetShown(excel: ExcelCtrlControl, web: WebView, index: String) {
        val size = "{\"index\":\"$index\",\"totalWidth\":800,\"totalHeight\":1000}"
        page { excel.setSheetInfo("{\"index\":\"$index\"}") }
        waitFor("size asked") { shadowOf(web).lastLoadedUrl == "javascript:emitScroll()" }
        page { excel.setSheetScrollInfo(size) }
        waitFor("zoomed") { shadowOf(web).lastLoadedUrl.startsWith("javascript:zoomPage(") }
        page { excel.setSheetScrollInfo(size) }
        waitFor("scrolled to its place") { shadowOf(web).lastLoadedUrl.startsWith("javascript:scrollTopTo(") }
    }

    private fun shown(root: View) =
        listOf(R.id.hour_text, R.id.minute_text, R.id.second_text).joinToString(":") { root.findViewById<TextView>(it).text }

    // ------------------------------------------------------------------ window commands

    /**
     * Every window follows the teacher's window commands: moved and resized (live and replayed
     * from the history), minimised and shown again, maximised and restored, raised, closed.
     */
    @Test
    fun windowFollowsTheTeachersCommands() {
        val url = backend.ossBaseUrl() + "class/1001/images/solar-system.png"
        val other = open(placedTimer(CountUpTimerControl(container.context)).apply { initView(me, "Student One", "timer9") }, false)
        val img = open(placed(ImgCtrlControl(container.context)).apply { initView(me, "Student One", "img1", url, "太阳系.png") }, false)

        teacher(msg("img1", "move") { type = "drag"; point = MqttMsgBean.MInkPoint(600f, 300f, 0.5f, 0.0) })
        waitFor("moved") { lp(img).leftMargin == 200 && lp(img).topMargin == 100 }
        teacher(msg("img1", "move") { type = "zoom"; point = MqttMsgBean.MInkPoint(300f, 150f, 0.5f, 0.0); width = "1500"; height = "900" })
        waitFor("resized") { lp(img).width == 500 && lp(img).height == 300 && lp(img).leftMargin == 100 }
        teacher(msg("img1", "optPath") { type = "drag"; points = arrayListOf(MqttMsgBean.MInkPoint(900f, 450f, 0.5f, 0.0)) })
        waitFor("placed from the history") { lp(img).leftMargin == 300 && lp(img).topMargin == 150 }

        teacher(msg("img1", "min") { state = "1" })
        waitFor("minimised") { img.visibility == View.GONE && img.minState }
        teacher(msg("img1", "min") { state = "0" })
        waitFor("shown") { img.visibility == View.VISIBLE }

        // A restore for a window that was never maximised leaves it as it is, so the restore
        // after the maximise below brings back this size and place.
        teacher(msg("img1", "max") { state = "0" })
        teacher(msg("img1", "max") { state = "1" })
        waitFor("maximised") { lp(img).width == 1280 && lp(img).height == 720 && lp(img).leftMargin == 0 }
        teacher(msg("img1", "max") { state = "0" })
        waitFor("restored") { lp(img).width == 500 && lp(img).leftMargin == 300 }

        other.bringToFront()
        teacher(msg("img1", "upper"))
        waitFor("raised") { container.getChildAt(container.childCount - 1) == img }

        teacher(msg("img1", "close"))
        waitFor("closed") { img.parent == null }
        assertFalse(MqttServer.controlMap.containsKey("img1"))
        waitFor("file list told") { updates.contains(img) }
        assertTrue(saved.isEmpty())
        assertTrue(sent().isEmpty())
    }

    /**
     * A student the teacher authorised moves and resizes a window himself; the new place goes
     * out and into the history. Without the right nothing moves and nothing is sent.
     */
    @Test
    fun authorisedStudentMovesAndResizesAWindow() {
        val url = backend.ossBaseUrl() + "class/1001/images/solar-system.png"
        val img = open(placed(ImgCtrlControl(container.context)).apply { initView(me, "Student One", "img2", url, "太阳系.png") }, false)
        val title = img.findViewById<View>(R.id.tv_file_name)
        drag(title, 100f, 50f)
        assertEquals(320, lp(img).leftMargin)
        assertTrue(saved.isEmpty())
        assertTrue(sent().isEmpty())

        img.auth()
        drag(title, 100f, 50f)
        assertEquals(420, lp(img).leftMargin)
        assertEquals(230, lp(img).topMargin)
        drag(title, 2000f, 0f)
        assertEquals(1280 - 640, lp(img).leftMargin)
        drag(img.findViewById(R.id.handle_view), -400f, -400f)
        assertEquals(320, lp(img).width)
        assertEquals(180, lp(img).height)
        waitFor("history") { saved.size == 3 }
        val move = saved[0]
        assertEquals("optPath" to "drag", move.act to move.type)
        assertEquals(me, move.uid)
        assertEquals(420 * scale, move.points!![0].x)
        assertEquals(230 * scale, move.points!![0].y)
        val zoom = saved[2]
        assertEquals("optPath" to "zoom", zoom.act to zoom.type)
        assertEquals(320 * scale, zoom.sizes!![0].width)
        assertEquals(180 * scale, zoom.sizes!![0].height)

        img.findViewById<View>(R.id.new_frame).performClick()
        assertEquals(View.GONE, img.visibility)
        img.findViewById<View>(R.id.close).performClick()
        assertNull(img.parent)
        waitFor("history") { saved.size == 5 }
        assertEquals(listOf("min", "close"), saved.drop(3).map { it.act })
        assertEquals("1", saved[3].state)
        assertEquals(listOf("img2", "img2"), saved.drop(3).map { it.handle })
        // The teacher saw every move live, then the window minimised and closed.
        waitFor("sent") { sent().any { it.act == "close" } }
        val live = sent().map { it.act + "/" + it.type }
        assertTrue(live.containsAll(listOf("move/drag", "up/drag", "move/zoom", "up/zoom")))
        assertEquals(listOf("min", "close"), live.filter { it.startsWith("min") || it.startsWith("close") }.map { it.substringBefore("/") })
        assertEquals(420 * scale, sent().first { it.act == "move" && it.type == "drag" && it.point!!.x == 420 * scale }.point!!.x)
    }

    // ------------------------------------------------------------------ the kinds of window

    /** The picture window sizes its ink layer to the picture's own size, read from OSS. */
    @Test
    fun imageWindowShowsThePictureUnderItsInkLayer() {
        val url = backend.ossBaseUrl() + "class/1001/images/long-poem.png"
        val img = open(placed(ImgCtrlControl(container.context)).apply { initView(me, "Student One", "img3", url, "长诗.png") }, true)
        waitFor("ready") { img.isInit.get() }
        assertEquals("长诗.png", img.findViewById<TextView>(R.id.tv_file_name).text)
        assertTrue(backend.received().any { it.path() == "oss/class/1001/images/long-poem.png" && it.fields()["x-oss-process"] == "image/info" })
        val ink = inkOf(img.findViewById(R.id.ink_board))
        assertEquals(1280, ink.inkWidth)
        assertEquals(1280 * 3, ink.inkHeight)
        assertEquals(ink, MqttServer.controlMap[KeyUtils.generateKey("img3")])
        assertEquals(View.VISIBLE, img.findViewById<View>(R.id.handle_view).visibility)
        assertTrue(ink.authCtrl)
    }

    /** The multi-page window turns pages on the teacher's word and on the authorised student's. */
    @Test
    fun multiImageWindowTurnsPages() {
        val path = backend.ossBaseUrl() + "class/1001/docs/lesson-3/"
        val doc = open(placed(MImgCtrlControl(container.context)).apply { initView(me, "Student One", "doc1", path, "第三课.pdf", 0, "pdf") }, true)
        val pageText = doc.findViewById<TextView>(R.id.doc_page)
        // The page list is fetched off the main thread, so the window shows it once it has come.
        waitFor("pages") { pageText.text == "1/3" }
        val ink = inkOf(doc.findViewById(R.id.inkboard))
        // The pages stack at the canvas width: 1754/1240*1280 twice, then 1240/1754*1280.
        waitFor("ink height") { ink.inkHeight == (1754f / 1240 * 1280 * 2 + 1240f / 1754 * 1280).toInt() }

        teacher(msg("doc1", "toPage") { page = "3"; state = "5" })
        waitFor("page 3") { pageText.text == "3/3" }
        waitFor("page 3 loaded") { backend.received().any { it.path() == "oss/class/1001/docs/lesson-3/page-3.png" } }

        doc.findViewById<View>(R.id.funcs_prev).performClick()
        assertEquals("2/3", pageText.text)
        waitFor("history") { saved.size == 1 }
        assertEquals(listOf("toPage", "2", "5", "doc1"), saved[0].let { listOf(it.act, it.page, it.state, it.handle) })
        waitFor("sent") { sent().any { it.act == "toPage" && it.page == "2" && it.handle == "doc1" } }

        teacher(msg("doc1", "toPage") { page = "9"; state = "5" })
        waitFor("last page") { pageText.text == "3/3" }
    }

    /** A picture or a document whose file is missing stops its spinner and offers a retry. */
    @Test
    fun missingFilesOfferARetry() {
        val img = open(placed(ImgCtrlControl(container.context)).apply { initView(me, "Student One", "img4", backend.ossBaseUrl() + "class/1001/images/gone.png", "缺.png") }, false)
        waitFor("picture retry") { img.findViewById<View>(R.id.iv_reload).visibility == View.VISIBLE }
        assertEquals(View.GONE, img.findViewById<View>(R.id.iv_loading).visibility)
        val doc = open(placed(MImgCtrlControl(container.context)).apply { initView(me, "Student One", "doc2", backend.ossBaseUrl() + "class/1001/docs/gone/", "缺.pdf", 0, "pdf") }, false)
        waitFor("document retry") { doc.findViewById<View>(R.id.refresh_btn).visibility == View.VISIBLE }
        assertEquals(View.GONE, doc.findViewById<View>(R.id.loading_img).visibility)
    }

    /**
     * The sheet window loads the WPS viewer of the resource and follows the teacher's sheet
     * changes, which come on the window's sheet layer; the authorised student's own sheet change
     * goes out on that layer too.
     */
    @Test
    fun excelWindowFollowsSheetsAndScroll() {
        val excel = open(placed(ExcelCtrlControl(container.context)).apply { initView(me, "Student One", "xls1", "res-excel-01", "成绩.xlsx") }, true)
        val web = excel.findViewById<WebView>(R.id.web_view)
        assertEquals(backend.baseUrl() + "wps/getAliViewUrl?resId=res-excel-01&userId=$me&userType=student&platform=android",
            shadowOf(web).lastLoadedUrl)

        page { excel.setSheetNames("[\"成绩\",\"考勤\"]") }
        val sheets = excel.findViewById<RadioGroup>(R.id.sheet_container)
        waitFor("sheet tabs") { sheets.childCount == 2 }
        sheetShown(excel, web, "1")
        assertTrue(excel.isInit.get())
        assertEquals(listOf("成绩", "考勤"), (0 until sheets.childCount).map { (sheets.getChildAt(it) as RadioButton).text.toString() })
        assertTrue((sheets.getChildAt(0) as RadioButton).isChecked)
        assertEquals(View.GONE, excel.findViewById<View>(R.id.btnRefresh).visibility)

        val layer = KeyUtils.generateKey("xls1")
        teacher(msg(layer, "toSheet") { index = "2" })
        waitFor("sheet 2") { (sheets.getChildAt(1) as RadioButton).isChecked && shadowOf(web).lastLoadedUrl == "javascript:gotoSheet('2')" }
        sheetShown(excel, web, "2")

        // Offsets are in 1/100000 of the sheet: 50000 of 1000 px is 500 px.
        teacher(msg(layer, "scroll") { index = "2"; offseth = "25000"; offsetv = "50000" })
        waitFor("scrolled") { shadowOf(web).lastLoadedUrl == "javascript:scrollTopTo('500.0')" }

        sheets.getChildAt(0).performClick()
        waitFor("history") { saved.any { it.act == "toSheet" } }
        val sheet = saved.first { it.act == "toSheet" }
        assertEquals(layer to "1", sheet.handle to sheet.index)
        waitFor("sent") { sent().any { it.act == "toSheet" && it.handle == layer && it.index == "1" } }
    }

    /** The slide window steps through the slides on the teacher's word and on the authorised student's. */
    @Test
    fun pptWindowStepsThroughSlides() {
        val ppt = open(placed(PPTCtrlControl(container.context)).apply { initView(me, "Student One", "ppt1", "res-ppt-01", "第一章.pptx") }, true)
        val web = ppt.findViewById<WebView>(R.id.web_view)
        assertEquals(backend.baseUrl() + "wps/getAliViewUrl?resId=res-ppt-01&userId=$me&userType=student&platform=android",
            shadowOf(web).lastLoadedUrl)
        page {
            ppt.setPageCount(4)
            ppt.setPageInfo("{\"clickCount\":0,\"curPage\":1,\"slideHeight\":540,\"slideLeft\":0,\"slideRatio\":1.77,\"slideTop\":0,\"slideWidth\":960,\"slideZoom\":1,\"type\":\"ppt\"}")
            ppt.setClick(1, 0)
        }
        val count = ppt.findViewById<TextView>(R.id.page_count_view)
        assertEquals("1/4", count.text)
        val ink = inkOf(ppt.findViewById(R.id.ink_board))
        assertEquals(1280 to 720, ink.inkWidth to ink.inkHeight)
        assertEquals(ink, MqttServer.controlMap[KeyUtils.generateKey("ppt1")])

        teacher(msg("ppt1", "toPage") { page = "1"; step = "0"; state = "2" })
        waitFor("next page") { shadowOf(web).lastLoadedUrl == "javascript:nextPage()" }
        page { ppt.setClick(2, 0) }
        assertEquals("2/4", count.text)

        teacher(msg("ppt1", "toPage") { page = "3"; step = "1"; state = "3" })
        waitFor("jumped") { shadowOf(web).lastLoadedUrl == "javascript:playClick('3','1')" }

        ppt.findViewById<View>(R.id.btn_step_next).performClick()
        waitFor("history") { saved.size == 1 }
        assertEquals(listOf("toPage", "4", "2", "0"), saved[0].let { listOf(it.act, it.state, it.page, it.step) })
        waitFor("sent") { sent().any { it.act == "toPage" && it.state == "4" && it.handle == "ppt1" } }
        assertEquals("javascript:nextClick()", shadowOf(web).lastLoadedUrl)
    }

    /** The count-up timer starts from the teacher's time plus the seconds since his stamp, stops and resets on command. */
    @Test
    fun countUpTimerFollowsTheTeacher() {
        val timer = open(placedTimer(CountUpTimerControl(container.context)).apply { initView(me, "Student One", "timer1") }, false)
        assertEquals("计时器", timer.findViewById<TextView>(R.id.title_text).text)

        teacher(msg("timer1", "timerplus") { state = "1"; time = "30"; stamp = (AppUtils.getServerTime() - 4500).toString() })
        waitFor("counting") { shown(timer) == "00:00:35" }
        teacher(msg("timer1", "timerplus") { state = "2"; time = "45" })
        waitFor("stopped") { shown(timer) == "00:00:45" }
        Thread.sleep(1200)
        waitFor("still stopped") { shown(timer) == "00:00:45" }
        teacher(msg("timer1", "timerplus") { state = "0" })
        waitFor("reset") { shown(timer) == "00:00:00" }
    }

    /** The countdown takes off the seconds already gone and runs down to zero; one already over does not start. */
    @Test
    fun countdownRunsDownFromTheTeachersTime() {
        val timer = open(placedTimer(CountdownControl(container.context)).apply { initView(me, "Student One", "timer2") }, false)
        assertEquals("倒计时", timer.findViewById<TextView>(R.id.title_text).text)

        teacher(msg("timer2", "timerreduce") { state = "1"; time = "60"; stamp = (AppUtils.getServerTime() - 60_500).toString() })
        Thread.sleep(1200)
        waitFor("not started") { shown(timer) == "00:00:00" }
        teacher(msg("timer2", "timerreduce") { state = "1"; time = "3"; stamp = (AppUtils.getServerTime() - 1100).toString() })
        waitFor("counting down") { shown(timer) == "00:00:01" }
        waitFor("finished") { shown(timer) == "00:00:00" }
    }

    /** The roll call rolls over the class and stops on the student the teacher's draw picked. */
    @Test
    fun rollCallStopsOnThePickedStudent() {
        MeetingMainActivity.stuList.clear()
        MeetingMainActivity.stuList += listOf(
            ClassStudentInfoBean("张三", "", "s1", "zhangsan"),
            ClassStudentInfoBean("李四", "", "s2", "lisi"),
            ClassStudentInfoBean("王五", "", "s3", "wangwu"),
        )
        val roll = open(placed(STRollCallControl(container.context)).apply { initView(me, "Student One", "roll1") }, false)
        val list = roll.findViewById<RecyclerView>(R.id.rollList)
        fun names() = (0 until list.adapter!!.itemCount).map { i ->
            val holder = list.adapter!!.createViewHolder(list, 0)
            @Suppress("UNCHECKED_CAST")
            (list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(holder, i)
            holder.itemView.findViewById<TextView>(R.id.tv_roll_name).text.toString()
        }
        assertEquals(listOf("随机点名"), names())

        teacher(msg("roll1", "random") { state = "1" })
        waitFor("rolling") { names() == listOf("张三", "李四", "王五") }
        teacher(msg("roll1", "random") { state = "0"; tid = "lisi" })
        waitFor("picked") { names() == listOf("李四") }
    }

    /**
     * The video window plays the resource's best finished copy (its clarities offered by name), plays,
     * pauses and seeks as the teacher does, lets the student change the clarity, and an authorised
     * student's play goes out and into the history.
     */
    @Test
    fun videoWindowPlaysInStepWithTheTeacher() {
        val oss = backend.ossBaseUrl()
        val video = open(placed(VideoCtrlControl(container.context, CourseRequestHelper())).apply {
            initView(me, "Student One", "res-video-01", oss + "class/1001/media/moon.mp4", "月相变化.mp4")
        }, true)
        val clarities = video.findViewById<RadioGroup>(R.id.rg_definition)
        waitFor("clarities") { clarities.childCount == 2 }
        assertEquals(listOf("720p", "480p"), (0 until 2).map { (clarities.getChildAt(it) as RadioButton).text.toString() })
        assertEquals("720p", video.findViewById<TextView>(R.id.tv_definition).text)
        val player = video.tangMediaPlayerUtils
        waitFor("prepared") { video.isInit.get() }
        assertEquals(oss + "class/1001/media/moon-720.mp3", player.pathInfo.url)

        teacher(msg("res-video-01", "play") { state = "1"; duration = "0" })
        waitFor("playing") { player.static }
        teacher(msg("res-video-01", "slider") { state = "0"; duration = "3000" })
        // More than a second apart: the window jumps a second past the teacher's place.
        waitFor("paused at 4 s") { !player.static && player.videoProgress in 3900L..4300L }

        video.findViewById<View>(R.id.tv_definition).performClick()
        assertEquals(View.VISIBLE, clarities.visibility)
        clarities.getChildAt(1).performClick()
        waitFor("480p") { player.pathInfo.url == oss + "class/1001/media/moon-480.mp3" }
        assertEquals("480p", video.findViewById<TextView>(R.id.tv_definition).text)
        assertEquals(View.GONE, clarities.visibility)

        video.findViewById<View>(R.id.iv_play).performClick()
        waitFor("sent") { sent().any { it.act == "play" && it.handle == "res-video-01" } }
        assertEquals("1", sent().first { it.act == "play" }.state)
        assertTrue(saved.any { it.act == "play" && it.state == "1" })
    }

    /** A resource not transcoded yet (7082) plays the file the teacher opened, with no clarities. */
    @Test
    fun videoWindowFallsBackToTheTeachersFile() {
        val oss = backend.ossBaseUrl()
        val video = open(placed(VideoCtrlControl(container.context, CourseRequestHelper())).apply {
            initView(me, "Student One", "res-video-02", oss + "class/1001/media/lab.mp3", "实验演示.mp4")
        }, false)
        waitFor("prepared") { video.isInit.get() }
        assertEquals(oss + "class/1001/media/lab.mp3", video.tangMediaPlayerUtils.pathInfo.url)
        assertEquals(0, video.findViewById<RadioGroup>(R.id.rg_definition).childCount)
        assertFalse(video.findViewById<View>(R.id.iv_play).isEnabled)
    }

    /** The audio window plays the resource's audio copy and turns its disc while the teacher plays it. */
    @Test
    fun audioWindowPlaysWithTheTeacher() {
        val oss = backend.ossBaseUrl()
        val audio = open(placed(AudioCtrlControl(container.context, CourseRequestHelper())).apply {
            initView(me, "Student One", "res-audio-01", oss + "class/1001/media/reading.mp3", "课文朗读.mp3")
        }, false)
        assertEquals("课文朗读.mp3", audio.findViewById<TextView>(R.id.title_view).text)
        waitFor("prepared") { audio.isInit.get() }
        assertTrue(backend.received().any { it.path() == "oss/class/1001/media/reading-audio.mp3" })
        assertFalse(audio.findViewById<View>(R.id.play_button).isEnabled)
        val disc = audio.findViewById<View>(R.id.disc_image)

        teacher(msg("res-audio-01", "play") { state = "1"; duration = "0" })
        waitFor("playing") { disc.animation != null }
        teacher(msg("res-audio-01", "play") { state = "0"; duration = "5000" })
        waitFor("paused") { disc.animation == null }
    }

    /**
     * The teacher's camera window: it comes off his tile into a window of its own when he sends it
     * down, moves and resizes and comes to the front on his word, and goes back to the tile when he
     * calls it up; an authorised student's double tap maximises it and saves its place.
     */
    @Test
    fun cameraWindowFollowsTheTeacher() {
        val podium = ClassConfiguration.Podium(userid = "tea-2001", username = "王老师", podiumMode = true)
        val tile = TXCloudProVideoView(container.context, podium)
        container.addView(tile, FrameLayout.LayoutParams(200, 120))
        val camera = CameraCtrlControl(container.context, tile)
        camera.initView(me, "Student One", "tea-2001", "王老师", "cam-tea-2001")
        camera.setParentWH(Constant.canW / 3, (Constant.canW / 3.0 / 16.0 * 9.0).toInt(), scale, scale)
        tile.ctrlControl = camera
        val camera2 = open(camera, true)
        val box = camera2.findViewById<FrameLayout>(R.id.container)
        val checks = CopyOnWriteArrayList<Any?>()
        val watcher = object { @Subscribe fun on(e: MessageEvent) { if (e.type == Constant.CHECKCAMERA) checks += e.data } }
        EventBus.getDefault().register(watcher)
        try {
            teacher(msg("cam-tea-2001", "down"))
            waitFor("in its window") { camera.visibility == View.VISIBLE && box.childCount == 1 && checks.contains(tile) }
            assertEquals(1280 / 3, lp(camera).width)
            assertFalse(podium.isEdge)

            teacher(msg("cam-tea-2001", "move") { type = "zoom"; point = pt(900f, 600f); width = "1200"; height = "675" })
            waitFor("moved") { lp(camera).leftMargin == 300 && lp(camera).width == 400 && lp(camera).height == 225 && podium.left == 300 * scale }
            val z = podium.zIndex
            teacher(msg("cam-tea-2001", "upper"))
            waitFor("raised") { podium.zIndex > z }

            val t = SystemClock.uptimeMillis()
            camera.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50f, 50f, 0))
            camera.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50f, 50f, 0))
            camera.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, 50f, 50f, 0))
            waitFor("maximised") { podium.max && lp(camera).width == 1280 }
            waitFor("sent") { sent().any { it.act == "max" && it.state == "1" && it.handle == "cam-tea-2001" } }
            assertTrue(podiumsSaved.contains(podium))

            teacher(msg("cam-tea-2001", "up"))
            waitFor("back on the tile") { camera.visibility == View.GONE && box.childCount == 0 && podium.isEdge }
        } finally {
            EventBus.getDefault().unregister(watcher)
        }
    }

    // ------------------------------------------------------------------ the whiteboard

    private fun pt(x: Float, y: Float) = MqttMsgBean.MInkPoint(x, y, 0.5f, 0.0)

    /** A teacher's stroke as his board sends it: down, moves, up, in board units (3840 across). */
    private fun stroke(handle: String, type: String, idx: String, vararg points: MqttMsgBean.MInkPoint): Array<MqttMsgBean> {
        val base: MqttMsgBean.() -> Unit = { this.type = type; this.idx = idx; size = "2"; color = "#FF5465"; uname = "王老师" }
        return (listOf(msg(handle, "down") { base(); point = points.first() }) +
            points.drop(1).dropLast(1).map { p -> msg(handle, "move") { base(); point = p } } +
            msg(handle, "up") { base(); point = points.last() }).toTypedArray()
    }

    private fun openPicture(handle: String, authorised: Boolean): InkView {
        val url = backend.ossBaseUrl() + "class/1001/images/solar-system.png"
        val img = open(placed(ImgCtrlControl(container.context)).apply { initView(me, "Student One", handle, url, "太阳系.png") }, authorised)
        waitFor("picture ready") { img.isInit.get() }
        return inkOf(img.findViewById(R.id.ink_board))
    }

    private fun touch(v: View, vararg points: Pair<Float, Float>) {
        val t = SystemClock.uptimeMillis()
        points.forEachIndexed { i, (x, y) ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; points.size - 1 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20L, action, x, y, 0))
        }
    }

    /**
     * The teacher's pen strokes, lines, rectangles and ellipses on a window's board are drawn where
     * he drew them (his board units over the board's scale), his eraser clears what it passes, and a
     * stroke replayed from the class history is drawn whole.
     */
    @Test
    fun teacherDrawsAndErasesOnTheBoard() {
        val ink = openPicture("img-w1", false)
        val board = KeyUtils.generateKey("img-w1")
        teacher(*stroke(board, "ink", "t-ink", pt(300f, 300f), pt(600f, 450f), pt(900f, 600f), pt(1200f, 600f)))
        teacher(*stroke(board, "line", "t-line", pt(300f, 1200f), pt(900f, 1500f), pt(1500f, 1500f), pt(1500f, 1500f)))
        teacher(*stroke(board, "rectangle", "t-rect", pt(1800f, 300f), pt(2100f, 600f), pt(2400f, 900f), pt(2400f, 900f)))
        teacher(*stroke(board, "ellipse", "t-ellipse", pt(2700f, 300f), pt(3000f, 600f), pt(3300f, 900f), pt(3300f, 900f)))
        waitFor("drawn") { ink.staticLayer.keys.containsAll(listOf("t-ink", "t-line", "t-rect", "t-ellipse")) }
        val rect = ink.staticLayer["t-rect"]!!.rectF
        assertTrue("$rect", rect.left in 595f..605f && rect.right in 795f..805f && rect.top in 95f..105f && rect.bottom in 295f..305f)
        val line = ink.staticLayer["t-line"]!!.rectF
        assertTrue("$line", line.left in 95f..105f && line.right in 495f..505f)

        teacher(*stroke(board, "eraser", "t-eraser", pt(300f, 300f), pt(600f, 450f), pt(900f, 600f)))
        waitFor("erasing") { ink.dynamicLayer["t-eraser"]?.completePath?.isEmpty == false }

        teacher(msg(board, "optPath") { type = "ink"; idx = "t-history"; size = "2"; color = "#000000"
            points = arrayListOf(pt(300f, 1800f), pt(600f, 1800f), pt(900f, 1900f), pt(1200f, 2000f)) })
        waitFor("replayed") { ink.staticLayer.containsKey("t-history") }
        assertTrue(sent().isEmpty())
    }

    /** The teacher selects his stroke on the board, drags it and deletes it. */
    @Test
    fun teacherSelectsMovesAndDeletes() {
        val ink = openPicture("img-w2", false)
        val board = KeyUtils.generateKey("img-w2")
        teacher(*stroke(board, "rectangle", "t-rect", pt(300f, 300f), pt(600f, 600f), pt(900f, 900f)))
        waitFor("drawn") { ink.staticLayer.containsKey("t-rect") }
        val left = ink.staticLayer["t-rect"]!!.rectF.left

        teacher(msg(board, "select") { idxs = arrayListOf("t-rect") })
        waitFor("selected") { ink.selectLayers["teacher01"]?.size == 1 }
        teacher(msg(board, "down") { type = "drag"; idx = "t-drag"; point = pt(450f, 450f) },
            msg(board, "move") { type = "drag"; idx = "t-drag"; point = pt(750f, 450f) },
            msg(board, "up") { type = "drag"; idx = "t-drag"; point = pt(750f, 450f) })
        waitFor("moved 100 px") { ink.staticLayer["t-rect"]!!.rectF.left == left + 100 }

        teacher(msg(board, "del"))
        waitFor("deleted") { !ink.staticLayer.containsKey("t-rect") && ink.selectLayers.isEmpty() }
    }

    /** The teacher's scroll moves the board (and the picture under it); a scroll on another page turns the document to it. */
    @Test
    fun boardScrollsAndTurnsThePage() {
        val path = backend.ossBaseUrl() + "class/1001/docs/lesson-3/"
        val doc = open(placed(MImgCtrlControl(container.context)).apply { initView(me, "Student One", "doc-w", path, "第三课.pdf", 0, "pdf") }, false)
        val ink = inkOf(doc.findViewById(R.id.inkboard))
        val board = KeyUtils.generateKey("doc-w")
        teacher(msg(board, "scroll") { offsetv = "600"; page = "1" })
        waitFor("scrolled") { ink.scrollY == 200 }
        teacher(msg(board, "scroll") { offsetv = "6000"; page = "2" })
        waitFor("page 2") { doc.findViewById<TextView>(R.id.doc_page).text == "2/3" }
    }

    /**
     * An authorised student's stroke is drawn at once, goes to the teacher point by point and is
     * saved to the history as one path; a tap is sent but, with under three points, not saved;
     * without the right the board takes no ink.
     */
    @Test
    fun authorisedStudentsStrokeIsSentAndSaved() {
        val ink = openPicture("img-w3", true)
        val board = KeyUtils.generateKey("img-w3")
        InkView.InkPenMode = InkView.InkMode.Pen
        touch(ink, 100f to 100f, 150f to 120f, 200f to 140f, 250f to 160f, 300f to 170f)
        waitFor("saved") { saved.any { it.act == "optPath" } }
        val path = saved.single { it.act == "optPath" }
        assertEquals(listOf("ink", board, me), listOf(path.type, path.handle, path.uid))
        assertEquals(100 * scale, path.points!!.first().x)
        assertEquals(5, path.points!!.size)
        assertTrue(ink.staticLayer.containsKey(path.idx))
        waitFor("sent") { sent().any { it.act == "up" && it.idx == path.idx } }
        assertEquals(listOf("down", "move", "move", "move", "up"), sent().filter { it.idx == path.idx }.map { it.act })

        touch(ink, 400f to 300f, 400f to 300f)
        waitFor("tap sent") { sent().count { it.act == "up" } == 2 }
        assertEquals(1, saved.count { it.act == "optPath" })

        MqttServer.controlMap.values.filterIsInstance<ImgCtrlControl>().single().unAuth()
        touch(ink, 100f to 400f, 200f to 420f, 300f to 440f)
        Thread.sleep(300)
        waitFor("idle") { true }
        assertEquals(2, sent().count { it.act == "down" })
    }

    /**
     * With the select tool a touch on a stroke selects it (the selection goes out and into the
     * history) and dragging it moves it; a touch on empty board selects nothing.
     */
    @Test
    fun studentSelectsAndMovesTheTeachersStroke() {
        val ink = openPicture("img-w4", true)
        val board = KeyUtils.generateKey("img-w4")
        teacher(*stroke(board, "rectangle", "t-rect", pt(300f, 300f), pt(600f, 600f), pt(900f, 900f), pt(900f, 900f)))
        waitFor("drawn") { ink.staticLayer.containsKey("t-rect") }
        val left = ink.staticLayer["t-rect"]!!.rectF.left
        InkView.InkPenMode = InkView.InkMode.Select

        val t = SystemClock.uptimeMillis()
        ink.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200f, 200f, 0))
        waitFor("selected") { ink.selectLayers[me]?.size == 1 }
        ink.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 250f, 200f, 0))
        ink.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 300f, 200f, 0))
        ink.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 300f, 200f, 0))
        waitFor("selected and moved") { ink.staticLayer["t-rect"]!!.rectF.left == left + 100 }
        waitFor("sent") { sent().any { it.act == "select" } }
        assertEquals(listOf("t-rect"), sent().first { it.act == "select" }.idxs)
        waitFor("history") { saved.any { it.act == "optPath" && it.type == "drag" } }
        assertTrue(saved.any { it.act == "select" && it.idxs == listOf("t-rect") })

        val selects = sent().count { it.act == "select" }
        touch(ink, 1000f to 600f, 1040f to 620f, 1080f to 640f)
        waitFor("deselect sent") { sent().count { it.act == "deSelect" } >= 2 }
        assertEquals(selects, sent().count { it.act == "select" })
    }

    /** The geometry the select tool rests on: crossing, touching and parallel segments, and the angle between strokes' steps. */
    @Test
    fun hitTestGeometry() {
        fun p(x: Float, y: Float) = android.graphics.PointF(x, y)
        assertTrue(InkHitTools.areSegmentsIntersecting(p(0f, 0f), p(10f, 10f), p(0f, 10f), p(10f, 0f)))
        assertTrue(InkHitTools.areSegmentsIntersecting(p(0f, 0f), p(10f, 0f), p(10f, 0f), p(10f, 5f)))
        assertTrue(InkHitTools.areSegmentsIntersecting(p(0f, 0f), p(10f, 0f), p(5f, 0f), p(15f, 0f)))
        assertFalse(InkHitTools.areSegmentsIntersecting(p(0f, 0f), p(10f, 0f), p(11f, 0f), p(15f, 0f)))
        assertFalse(InkHitTools.areSegmentsIntersecting(p(0f, 0f), p(10f, 0f), p(0f, 1f), p(10f, 1f)))
        assertEquals(90.0, InkHitTools.calculateAngleBetweenVectors(floatArrayOf(1f, 0f), floatArrayOf(0f, 2f)), 0.01)
        assertEquals(180.0, InkHitTools.calculateAngleBetweenVectors(floatArrayOf(1f, 0f), floatArrayOf(-3f, 0f)), 0.01)
        assertEquals(0.0, InkHitTools.calculateAngleBetweenVectors(floatArrayOf(0f, 0f), floatArrayOf(1f, 0f)), 0.0)
    }
}
