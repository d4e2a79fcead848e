package com.dratetia.studentmobilesim

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.studentmobilesim.data.bean.CourseLiveBean
import com.dratetia.studentmobilesim.index.mine.setting.ClassSettingActivity
import com.dratetia.studentmobilesim.index.tangclass.MeetingMainActivity
import com.dratetia.studentmobilesim.index.tangclass.fragment.clayout.MeetingFreLayoutFragment
import com.dratetia.studentmobilesim.index.tangclass.fragment.clayout.MeetingScrLayoutFragment
import com.dratetia.studentmobilesim.index.tangclass.fragment.clayout.MeetingSixLayoutFragment
import com.dratetia.studentmobilesim.index.tangclass.fragment.clayout.MeetingSpeLayoutFragment
import com.dratetia.studentmobilesim.index.tangclass.fragment.clayout.MeetingTopLayoutFragment
import com.dratetia.studentmobilesim.utils.mqtt.MqttServer
import com.dratetia.studentmobilesim.utils.MD5Util
import com.dratetia.studentmobilesim.index.tangclass.smallcontrol.CountdownControl
import com.dratetia.studentmobilesim.index.tangclass.smallcontrol.ImgCtrlControl
import com.tencent.trtc.TRTCCloud
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import unnamed.MmkvStore

/** The classroom as the teacher drives it: control messages on the broker, the video room, and what the student sends back. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class ClassroomRoomTest {
    private lateinit var teacher: Teacher
    private lateinit var controller: ActivityController<MeetingMainActivity>
    private val room get() = TRTCCloud.Room.of(8101)

    @Before
    fun setUp() {
        useBackend()
        TRTCCloud.Room.reset()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    }

    @After
    fun tearDown() {
        if (::teacher.isInitialized) teacher.close()
        if (::controller.isInitialized && !controller.get().isDestroyed) controller.pause().stop().destroy()
        MqttServer.stop()
        MqttServer.controlMap.clear()
    }

    /** Enters a class (8101 unless told) as student01 after the device check (camera and microphone on), the teacher in the room. */
    private fun enterClass(startInMinutes: Long = 10, liveId: String = "8101", teacherId: String = "tea-2001"): MeetingMainActivity {
        enterAs("student01", "Study2024", liveId)
        MmkvStore.putInt(1, "SWITCH_CAMERA")
        MmkvStore.putInt(1, "SWITCH_MIC")
        teacher = Teacher(roomTopic(liveId))
        TRTCCloud.Room.of(liveId.toInt()).enter(teacherId, true, true)
        val live = CourseLiveBean(teacherId = teacherId, courseLiveId = liveId, courseLiveName = "汉语综合 第12课 在餐厅",
            courseStageCode = "new", expectStartTime = System.currentTimeMillis() + startInMinutes * 60_000, expectLength = 45, liveType = "private")
        val intent = Intent(RuntimeEnvironment.getApplication(), MeetingMainActivity::class.java).putExtra("data", live)
        controller = Robolectric.buildActivity(MeetingMainActivity::class.java, intent).setup()
        val activity = controller.get()
        try {
            waitFor("class loaded") { MqttServer.subscribeState && activity.trtc?.roomId() == liveId.toInt() && activity.tClassLayout != null && !isLoading() }
        } catch (e: AssertionError) {
            throw AssertionError("not loaded: sub=${MqttServer.subscribeState} room=${activity.trtc?.roomId()} layout=${activity.tClassLayout} loading=${isLoading()} dialog=${ShadowDialog.getLatestDialog()}")
        }
        return activity
    }

    private fun isLoading() = ShadowDialog.getLatestDialog()?.isShowing == true && ShadowDialog.getLatestDialog() !is AlertDialog

    /** Waits with the main looper's clock running along (the classroom waits on coroutine delays and timers). */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(5)
        }
    }

    private fun message(d: AlertDialog) = d.findViewById<TextView>(android.R.id.message)?.text.toString()

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun RecyclerView.texts(): List<String> {
        idle(50)
        return (0 until childCount).flatMap { i -> texts(getChildAt(i)) }
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun press(v: View, holdMs: Long) {
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        idle(holdMs)
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + holdMs, MotionEvent.ACTION_UP, 5f, 5f, 0))
    }

    @Test
    fun enteringShowsTheLayoutTheRosterAndThePinnedMessage() {
        val activity = enterClass()
        val b = activity.binding
        assertTrue(activity.tClassLayout is MeetingTopLayoutFragment)
        waitFor("teacher on the podium") { activity.txCloudVideoViewDict.containsKey("tea-2001") }
        waitFor("teacher in the room") { b.teacherVideoView.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, b.countdown.countdownRoot.visibility)
        assertEquals("汉语综合 第12课 在餐厅", b.countdown.nameText.text.toString())
        // Ten minutes to the start, in hours, minutes and seconds, the seconds running.
        waitFor("countdown") { b.countdown.hourText.text.toString() == "00" && b.countdown.minuteText.text.toString() == "09" }
        val second = b.countdown.secondText.text.toString()
        waitFor("a second later") { b.countdown.secondText.text.toString() != second }
        val rosterCount = activity.findViewById<TextView>(R.id.roster_count_text)
        waitFor("roster counted") { rosterCount.text.toString() == "在线 1 / 3" }
        val top = activity.findViewById<TextView>(R.id.tv_top_content)
        waitFor("pinned message") { top.text.toString() == "请大家打开课本第45页" }
        assertEquals("张老师", activity.findViewById<TextView>(R.id.tv_top_name).text.toString())
        // The student's state goes out to the class.
        waitFor("state sent") { teacher.received.any { it.act == "cameraState" && it.tid == "stu-1001" && it.state == "1" } }
    }

    @Test
    fun teachersControlMessagesChangeTheLayout() {
        val activity = enterClass()
        teacher.send(msg("layout", "classroom") { style = "SixPalace" })
        waitFor("six grid") { activity.tClassLayout is MeetingSixLayoutFragment }
        teacher.send(msg("layout", "classroom") { style = "Speech" })
        waitFor("speech") { activity.tClassLayout is MeetingSpeLayoutFragment }
        teacher.send(msg("shareScreen", "classroom") { state = "1" })
        room.subStream("tea-2001", true)
        waitFor("screen share") { activity.tClassLayout is MeetingScrLayoutFragment && activity.binding.screenShareView.visibility == View.VISIBLE }
        assertTrue(activity.trtc!!.watching().contains("tea-2001#2"))
        teacher.send(msg("shareScreen", "classroom") { state = "0" })
        waitFor("share ended") { activity.binding.screenShareView.visibility == View.GONE && activity.tClassLayout is MeetingSpeLayoutFragment }
        teacher.send(msg("teachingMode", "classroom") { state = "FreeSpeech" })
        waitFor("free speech") { activity.tClassLayout is MeetingFreLayoutFragment }
    }

    @Test
    fun chatSendsWithdrawsShowsPinsAndObeysMutes() {
        val activity = enterClass()
        val input = activity.findViewById<TextView>(R.id.et_msg)
        input.text = "老师好"
        activity.findViewById<View>(R.id.btn_send).performClick()
        waitFor("sent") { teacher.received.any { it.act == "msg" && it.context == "老师好" } }
        val sent = teacher.received.first { it.act == "msg" && it.context == "老师好" }
        assertEquals("stu-1001", sent.uid)
        waitFor("saved") { backend.find("classMessages", "msgId", sent.idx!!) != null }
        val list = activity.findViewById<RecyclerView>(R.id.rv_msg)
        assertTrue(list.texts().contains("老师好"))

        teacher.send(msg("msg", "classroom") { context = "大家好"; uname = "张老师"; idx = "t-1"; stick = "0"; delete = "0" })
        waitFor("teacher's message") { list.texts().contains("大家好") }
        assertTrue(activity.barrage().containsAll(listOf("李明: ", "老师好", "张老师: ", "大家好")))

        // Long press on one's own message, then delete: withdrawn for everyone.
        var row: View? = null
        waitFor("own row") { list.scrollToPosition(0); idle(20); row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { texts(it).contains("老师好") }; row != null }
        row!!.performLongClick()
        idle(50)
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!
        popup.contentView.findViewById<View>(R.id.lab_fun_menu_eliminate).performClick()
        waitFor("withdrawn") { teacher.received.any { it.act == "msg" && it.idx == sent.idx && it.delete == "1" } }
        waitFor("withdrawal shown") { list.texts().contains("你撤回了一条消息") }

        teacher.send(msg("setTopMsg", "classroom") { stick = "1"; context = "下课前交作业"; uname = "张老师" })
        waitFor("pinned") { activity.findViewById<TextView>(R.id.tv_top_content).text.toString() == "下课前交作业" }

        teacher.send(msg("mute", "classroom") { tid = "stu-1001"; state = "1" })
        waitFor("muted") { !input.isEnabled }
        assertEquals("你已被老师禁言", input.hint.toString())
        teacher.send(msg("mute", "classroom") { tid = "stu-1001"; state = "0" })
        waitFor("unmuted") { input.isEnabled }
    }

    /** The texts the barrage draws now. */
    private fun MeetingMainActivity.barrage(): List<String> {
        val canvas = Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888))
        binding.awardList.draw(canvas)
        return (0 until shadowOf(canvas).textHistoryCount).map { shadowOf(canvas).getDrawnTextEvent(it).text }
    }

    @Test
    fun barrageSwitchedOffInClassSettingsShowsNoMessage() {
        Robolectric.buildActivity(ClassSettingActivity::class.java).setup().get().findViewById<View>(R.id.switch_barrage).performClick()
        val activity = enterClass()
        teacher.send(msg("msg", "classroom") { context = "大家好"; uname = "张老师"; idx = "t-1"; stick = "0"; delete = "0" })
        waitFor("teacher's message") { activity.findViewById<RecyclerView>(R.id.rv_msg).texts().contains("大家好") }
        assertEquals(emptyList<String>(), activity.barrage())
    }

    @Test
    fun rosterFollowsWhoIsInTheRoom() {
        val activity = enterClass()
        val rosterCount = activity.findViewById<TextView>(R.id.roster_count_text)
        waitFor("one online") { rosterCount.text.toString() == "在线 1 / 3" }
        room.enter("stu-1003", false, false)
        waitFor("classmate online") { rosterCount.text.toString() == "在线 2 / 3" }
        room.leave("stu-1003")
        waitFor("classmate gone") { rosterCount.text.toString() == "在线 1 / 3" }
        // A search by login name.
        activity.findViewById<TextView>(R.id.roster_search_edit).text = "student02"
        activity.findViewById<View>(R.id.search_button).performClick()
        val list = activity.findViewById<RecyclerView>(R.id.roster_list)
        waitFor("search result") { list.texts().contains("艾玛") && !list.texts().contains("李明") }
        // The search stays while someone comes in.
        room.enter("stu-1003", false, false)
        waitFor("classmate back") { rosterCount.text.toString() == "在线 2 / 3" }
        waitFor("still found") { list.texts().contains("艾玛") && !list.texts().contains("李明") }
    }

    @Test
    fun raisingTheHandTellsTheTeacherAndCountsOnTheServer() {
        val activity = enterClass()
        press(activity.binding.handButton, 1_200)
        waitFor("hand up") { teacher.received.any { it.act == "upHand" && it.uid == "stu-1001" } }
        // The release counts down, then the hand is counted.
        idle(5_500)
        waitFor("hand counted") { teacher.received.any { it.act == "upHandNum" && it.state == "1" } }
        waitFor("saved") { backend.rows("classShows").any { it["courseLiveId"].asString == "8101" && it["userId"].asString == "stu-1001" && it["handNum"].asInt == 1 } }
    }

    @Test
    fun goingOnThePodiumPublishesAndComingDownCountsTheSpeech() {
        val activity = enterClass()
        val trtc = activity.trtc!!
        press(activity.binding.micStatus, 1_200)
        waitFor("on the podium") { activity.txCloudVideoViewDict.containsKey("stu-1001") && trtc.isPublishingAudio() }
        assertTrue(trtc.isPublishingVideo())
        idle(5_500)
        waitFor("down again") { !activity.txCloudVideoViewDict.containsKey("stu-1001") && !trtc.isPublishingAudio() }
        waitFor("speech counted") { teacher.received.any { it.act == "speakNum" && it.state == "1" } }
        // The teacher puts the student up.
        teacher.send(msg("podium", "classroom") { tid = "stu-1001"; state = "1" })
        waitFor("put up") { activity.txCloudVideoViewDict.containsKey("stu-1001") }
        teacher.send(msg("micAuth", "classroom") { tid = "stu-1001"; state = "0" })
        waitFor("mic taken") { !trtc.isPublishingAudio() }
    }

    @Test
    fun theClassStartsAndEndsOnItsTimer() {
        val activity = enterClass()
        val b = activity.binding
        // Started 65 minutes (20 + the 45 planned) minus 2 s before the expected start: 2 s left.
        val stamp = MeetingMainActivity.data.expectStartTime + (20 + 45) * 60_000L - 2_000
        teacher.send(msg("courseState", "classroom") { state = "1"; this.stamp = stamp.toString() })
        waitFor("living") { b.liveTip.visibility == View.VISIBLE && b.preClass.root.parent == null }
        waitFor("class over") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("课程已结束", message(dialog))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("left") { activity.isFinishing }
        assertEquals(-1, activity.trtc!!.roomId())
        assertFalse(MqttServer.connectState)
        assertTrue(backend.received().any { it.path() == "classroom/updateState" && it.fields()["classState"] == "0" })
    }

    @Test
    fun removalAndRoomCloseLeadOut() {
        val activity = enterClass()
        teacher.send(msg("removeStd", "classroom") { tid = "stu-1001" })
        waitFor("removed") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        assertEquals("你已被老师移出课堂", message(ShadowDialog.getLatestDialog() as AlertDialog))
        ShadowDialog.getLatestDialog()!!.dismiss()
        // Another message for someone else changes nothing; the room closing ends the class.
        room.dismiss()
        waitFor("closed") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.let { it.isShowing && message(it) == "课程已结束" } == true }
    }

    @Test
    fun exitLeavesTheRoomAndTheChannel() {
        val activity = enterClass()
        activity.binding.btnExit.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("left") { activity.isFinishing }
        assertEquals(-1, activity.trtc!!.roomId())
        assertFalse(MqttServer.subscribeState)
        assertTrue(MeetingMainActivity.stuMap.isEmpty())
    }

    @Test
    fun anotherClassAfterLeavingOneShowsItsTeacher() {
        // Each class has its own teacher, whom the classroom left before has never seen.
        for ((liveId, teacherId) in listOf("8104" to "tea-2002", "8103" to "tea-2001", "8104" to "tea-2002")) {
            if (::teacher.isInitialized) teacher.close()
            val activity = enterClass(liveId = liveId, teacherId = teacherId)
            waitFor("teacher's tile in $liveId") { activity.txCloudVideoViewDict.containsKey(teacherId) && activity.binding.teacherVideoView.visibility == View.VISIBLE }
            activity.binding.btnExit.performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            waitFor("left $liveId") { activity.isFinishing }
            controller.pause().stop().destroy()
        }
    }

    @Test
    fun theTeachersWindowsOpenInTheClassAndTheHistoryReopensThem() {
        val activity = enterClass()
        val container = activity.binding.videoContainer
        fun windows() = (0 until container.childCount).map { container.getChildAt(it) }
        waitFor("history timer") { windows().any { it is CountdownControl } }
        val url = backend.ossBaseUrl() + "class/1001/images/solar-system.png"
        teacher.send(msg("open", "img-c1") { type = "image"; this.url = url; fname = "太阳系.png" })
        waitFor("image window") { windows().any { it is ImgCtrlControl } }
        assertEquals("1", activity.binding.openFileCountText.text.toString())
        // Put away by the teacher, shown again from the list of open files.
        val img = windows().first { it is ImgCtrlControl }
        teacher.send(msg("putAwayAll", "classroom"))
        waitFor("put away") { img.visibility == View.GONE }
        val row = activity.binding.fileList.also { idle(50) }.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.title_text)
        assertEquals("太阳系.png", row.text.toString())
        row.performClick()
        waitFor("shown again") { img.visibility == View.VISIBLE }
        teacher.send(msg("close", "img-c1"))
        waitFor("closed") { windows().none { it is ImgCtrlControl } }
        waitFor("count") { activity.binding.openFileCountText.text.toString() == "0" }
    }

    @Test
    fun theTeachersCameraLeavesHisTileForAWindowAndComesBack() {
        val activity = enterClass()
        waitFor("teacher on the podium") { activity.txCloudVideoViewDict.containsKey("tea-2001") }
        val camera = activity.txCloudVideoViewDict["tea-2001"]!!.ctrlControl!!
        teacher.send(msg("down", MD5Util.getMD5String("8101" + "tea-2001")))
        waitFor("camera window") { camera.visibility == View.VISIBLE && camera.findViewById<android.view.ViewGroup>(R.id.container).childCount == 1 }
        teacher.send(msg("up", MD5Util.getMD5String("8101" + "tea-2001")))
        waitFor("back on the tile") { camera.visibility == View.GONE }
    }
}
