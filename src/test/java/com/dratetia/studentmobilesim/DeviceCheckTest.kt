package com.dratetia.studentmobilesim

import android.Manifest
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.dratetia.studentmobilesim.data.bean.CourseLiveBean
import com.dratetia.studentmobilesim.index.tangclass.MeetingMainActivity
import com.dratetia.studentmobilesim.index.tangclass.MeetingPrepareActivity
import com.dratetia.studentmobilesim.index.tangclass.fragment.clayout.MeetingSixLayoutFragment
import com.dratetia.studentmobilesim.utils.mqtt.MqttServer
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import unnamed.MeetingPrepareBinding
import unnamed.MmkvStore
import unnamed.UserSession
import java.util.concurrent.TimeUnit

/** The device check before a live class (MeetingPrepareActivity): permissions, the switches it keeps, entering the class. */
@RunWith(RobolectricTestRunner::class)
class DeviceCheckTest {

    @Before
    fun setUp() {
        useBackend()
        enterAs("student01", "Study2024", "8104")
    }

    @After
    fun tearDown() {
        MqttServer.stop()
        MqttServer.controlMap.clear()
    }

    /** 8104 is live now: open for entry (courseLive/checkEnterClass), as the preview screen hands it on. */
    private fun open(courseLiveId: String = "8104"): MeetingPrepareActivity {
        val live = CourseLiveBean(courseLiveId = courseLiveId, liveType = "private")
        val intent = Intent(RuntimeEnvironment.getApplication(), MeetingPrepareActivity::class.java).putExtra("data", live)
        val activity = Robolectric.buildActivity(MeetingPrepareActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    private fun granted() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

    /** Job: the check shows the stored switches, keeps what the student changes, and "enter class" goes into the class's classroom. */
    @Test
    fun deviceCheckKeepsTheSwitchesAndEntersTheClass() {
        granted()
        MmkvStore.putInt(1, MeetingPrepareActivity.SWITCH_CAMERA)
        val activity = open()
        val b = activity.getBinding() as MeetingPrepareBinding
        assertTrue(b.switchVideo.isChecked)
        assertFalse(b.switchMic.isChecked)
        // With the camera on, each tap turns the preview to the other camera, once the last one is open.
        b.ivSwitchCamera.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(1, MmkvStore.mmkv.getInt(MeetingPrepareActivity.SWITCH_DIRECTION, 0))
        b.ivSwitchCamera.performClick()
        assertEquals(0, MmkvStore.mmkv.getInt(MeetingPrepareActivity.SWITCH_DIRECTION, 1))

        b.switchMic.performClick()
        b.switchVideo.performClick()
        assertEquals(1, MmkvStore.mmkv.getInt(MeetingPrepareActivity.SWITCH_MIC, 0))
        assertEquals(0, MmkvStore.mmkv.getInt(MeetingPrepareActivity.SWITCH_CAMERA, 1))

        b.btnIntoClass.performClick()
        waitUntil("entered") { shadowOf(activity).peekNextStartedActivity() != null }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MeetingMainActivity::class.java.name, next.component!!.className)
        assertEquals("8104", next.getParcelableExtra("data", CourseLiveBean::class.java)!!.courseLiveId)
        assertEquals("8104", MmkvStore.getString("course_room_id", ""))
        assertTrue(activity.isFinishing)
        // The classroom opens with the live's video room and the layout its configuration names.
        val room = Robolectric.buildActivity(MeetingMainActivity::class.java, next).setup()
        waitUntil("classroom") {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS) // the classroom waits on coroutine delays
            room.get().trtc?.roomId() == 8104 && room.get().tClassLayout is MeetingSixLayoutFragment
        }
        room.pause().stop().destroy()
        // Once entered, the next check of this class for this student forwards straight to it.
        assertEquals(1, MmkvStore.mmkv.getInt("8104" + UserSession.getToken().stuId, 0))
        val again = open()
        waitUntil("forwarded") { shadowOf(again).peekNextStartedActivity() != null }
        assertEquals(MeetingMainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    /** Without camera and microphone the check explains why and asks for both. */
    @Test
    fun deviceCheckAsksForCameraAndMicrophone() {
        val activity = open()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.perm_tip3), dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        val asked = shadowOf(activity).lastRequestedPermission
        assertTrue(asked.requestedPermissions.toList().containsAll(listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)))
    }
}
