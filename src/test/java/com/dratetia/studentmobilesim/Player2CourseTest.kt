package com.dratetia.studentmobilesim

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import com.dratetia.studentmobilesim.data.bean.MenuResourcesBean
import com.dratetia.studentmobilesim.index.player.ImageBrowserActivity
import com.dratetia.studentmobilesim.index.player.TangCoursePlayerActivity
import com.dratetia.studentmobilesim.index.player.TangCoursePlayerFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.UserSession

/** The course-video player (TangCoursePlayerActivity) against the stand-in's course videos. */
@RunWith(RobolectricTestRunner::class)
class Player2CourseTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val screens = OpenedScreens()

    @Before
    fun setUp() {
        UserSession.clearSession()
        useBackend()
    }

    @After
    fun tearDown() {
        screens.closeAll()
    }

    private fun courseIntent(courseId: String, name: String, sysCourseId: String = "sys-001") =
        Intent(app, TangCoursePlayerActivity::class.java)
            .putExtra("CDSysBean", MenuResourcesBean(courseId = courseId, courseName = name, menuResourcesId = "mr-$courseId", syscourseMenuId = "menu-11"))
            .putExtra("courseId", courseId).putExtra("courseName", name)
            .putExtra("teachSchemeDetailId", "tsd-1").putExtra("sysCourseId", sysCourseId)

    /** As an open course or a live replay opens it: no system course, so progress stays local and seeking is free. */
    private fun openCourseIntent() = Intent(app, TangCoursePlayerActivity::class.java)
        .putExtra("courseId", "course-101").putExtra("courseName", "汉语综合（一）第1课")

    private fun openCourse(intent: Intent): Pair<TangCoursePlayerActivity, TangCoursePlayerFragment> {
        val activity = screens.open(TangCoursePlayerActivity::class.java, intent)
        return activity to courseVideoReady(activity)
    }

    /** The course video plays with its clarities, PPT pages and messages; the server is told of the view and the first play. */
    @Test
    fun coursePlayerPlaysTheVideoWithPptAndMessages() {
        signInAtBackend()
        val views = backend.find("playerCourseVideos", "courseId", "course-101")["viewCount"].asInt
        val (activity, fragment) = openCourse(courseIntent("course-101", "汉语综合（一）第1课"))
        val b = fragment.binding
        assertEquals("汉语综合（一）第1课", b.tvCourseName.text.toString())
        assertEquals("02:00", b.tvDuration.text.toString())
        assertEquals("高清", b.tvDefinition.text.toString())
        assertEquals(View.VISIBLE, b.ivSubtitle.visibility)
        playUntil("PPT pages and messages") { b.vpPpt.adapter?.count == 3 && b.fabMsg.visibility == View.VISIBLE }
        assertEquals(3, b.rvPptSmall.adapter!!.itemCount)
        // Never watched to the end in this system course: seeking stays locked, the first play is reported.
        assertEquals(View.VISIBLE, b.ivLock.visibility)
        assertFalse(b.seekBar.isEnabled)
        playUntil("view counted") { backend.find("playerCourseVideos", "courseId", "course-101")["viewCount"].asInt == views + 1 }
        playUntil("first play reported") { "首次播放: 0/120" in progressReports("course-101") }

        b.fabMsg.performClick()
        assertEquals("互动留言", b.tvMsgTitle.text.toString())
        assertEquals(3, b.rvMsg.adapter!!.itemCount)

        playUntil("playing", 200) { activity.tmPlayerUtils.videoProgress >= 3000 }
        b.ivPlay.performClick()
        assertFalse(activity.tmPlayerUtils.static)
        playUntil("pause reported") { progressReports("course-101").any { it.startsWith("暂停: 3/120") } }
    }

    /** A subtitle picked in the panel is shown at the times of its cues. */
    @Test
    fun coursePlayerShowsThePickedSubtitleAtItsTimes() {
        signInAtBackend()
        val (activity, fragment) = openCourse(courseIntent("course-101", "汉语综合（一）第1课"))
        val b = fragment.binding
        b.ivSubtitle.performClick()
        playUntil("subtitle panel") { b.clRightPanel.visibility == View.VISIBLE }
        assertEquals(2, b.rvRightPanel.adapter!!.itemCount)
        clickRow(b.rvRightPanel, "English")
        playUntil("second cue", 100) { activity.tmPlayerUtils.videoProgress in 5100..9400 && b.tvSubtitle.text.isNotEmpty() }
        assertEquals("Please look at the first paragraph.", b.tvSubtitle.text.toString())
        playUntil("gap after the cue", 100) { activity.tmPlayerUtils.videoProgress > 10_000 }
        assertEquals("", b.tvSubtitle.text.toString())
    }

    /** A tap on a thumbnail seeks to its slide; a tap on the big page opens the image browser on the PPT pictures. */
    @Test
    fun coursePlayerPptStripSeeksAndPageOpensImageBrowser() {
        signInAtBackend()
        val (activity, fragment) = openCourse(openCourseIntent())
        val b = fragment.binding
        playUntil("PPT pages") { b.rvPptSmall.adapter?.itemCount == 3 }
        layOut(b.rvPptSmall, 600, 150)
        b.rvPptSmall.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.small_player).performClick()
        playUntil("seek to the third slide") { activity.tmPlayerUtils.videoProgress >= 60_000 }
        playUntil("pager follows", 200) { b.vpPpt.currentItem == 2 }

        layOut(b.vpPpt, 600, 400)
        val page = (0 until b.vpPpt.childCount).map { b.vpPpt.getChildAt(it) }.first { it.getTag(R.id.tag_video_definition_data) == 2 }
        page.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ImageBrowserActivity::class.java.name, started.component!!.className)
        assertEquals(2, started.getIntExtra("imagepos", -1))
        assertEquals(listOf(1, 2, 3).map { backend.ossBaseUrl() + "ppt/course-101-$it.png" }, started.getSerializableExtra("imagedata"))
    }

    /** Back leaves the player after the exit position reached the server. */
    @Test
    fun coursePlayerReportsTheExitPosition() {
        signInAtBackend()
        val (activity, _) = openCourse(courseIntent("course-101", "汉语综合（一）第1课"))
        playUntil("playing", 200) { activity.tmPlayerUtils.videoProgress >= 4000 }
        activity.onBackPressedDispatcher.onBackPressed()
        playUntil("exit reported") { activity.isFinishing }
        assertTrue(progressReports("course-101").any { it.startsWith("退出: 4/120") })
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing ?: false)
    }

    /**
     * Speeds: all six when seeking is free, the picked one plays; a quick swipe to the right jumps
     * 30 s ahead; full screen turns the screen and back returns to the small player.
     */
    @Test
    fun coursePlayerSpeedGestureAndFullScreen() {
        signInAtBackend()
        val (activity, fragment) = openCourse(openCourseIntent())
        val b = fragment.binding
        b.tvSpeed.performClick()
        playUntil("speed panel") { b.clRightPanel.visibility == View.VISIBLE }
        assertEquals(6, b.rvRightPanel.adapter!!.itemCount)
        clickRow(b.rvRightPanel, "2.0X")
        assertEquals("2.0X", b.tvSpeed.text.toString())
        assertEquals(2.0f, activity.tmPlayerUtils.player.playbackParameters.speed)

        val at = activity.tmPlayerUtils.videoProgress
        val down = android.os.SystemClock.uptimeMillis()
        b.controlPanel.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
        Thread.sleep(20)
        b.controlPanel.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, 400f, 105f, 0))
        b.controlPanel.dispatchTouchEvent(MotionEvent.obtain(down, down + 30, MotionEvent.ACTION_UP, 400f, 105f, 0))
        playUntil("the jump", 100) { activity.tmPlayerUtils.videoProgress >= at + 30_000 }
        assertTrue(activity.tmPlayerUtils.videoProgress < at + 32_000)

        b.ivFullScreen.performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.requestedOrientation)
        assertEquals(View.GONE, b.clSmallScreenPanel.visibility)
        assertEquals(View.VISIBLE, b.ivSmallScreen.visibility)
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
        assertEquals(View.VISIBLE, b.clSmallScreenPanel.visibility)
        assertFalse(activity.isFinishing)
    }

    /** A course video already watched to the end in its system course opens with seeking free. */
    @Test
    fun seekLockFollowsTheServerForCourseVideos() {
        signInAtBackend()
        // course-102 was watched to the end in sys-001 (seed): no lock.
        val (activity, finished) = openCourse(courseIntent("course-102", "汉语综合（一）第2课"))
        assertEquals(View.GONE, finished.binding.ivLock.visibility)
        assertTrue(finished.binding.seekBar.isEnabled)
        // A v1 course has one address and no clarity choice.
        assertEquals(listOf(backend.ossBaseUrl() + "media/course-102.mp3"), activity.tmPlayerUtils.pathList.map { it.url })
        assertEquals(View.GONE, finished.binding.tvDefinition.visibility)
    }
}
