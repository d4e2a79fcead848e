package com.dratetia.studentmobilesim

import android.content.Intent
import com.dratetia.studentmobilesim.index.dev.DevToolsActivity
import com.dratetia.studentmobilesim.index.dev.InkBoardTestActivity
import com.dratetia.studentmobilesim.index.dev.LogActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.dratetia.studentmobilesim.basex.BaseApplication
import com.dratetia.studentmobilesim.index.LoadingActivity
import com.dratetia.studentmobilesim.index.mine.account.login.LoginActivity
import unnamed.ActivityDevToolsBinding
import unnamed.InkBoardBinding
import unnamed.MmkvStore
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DevToolsTest {

    @Before
    fun setUp() {
        useBackend()
    }

    /** The developer screen shows the API in use and opens the log viewer and the ink board. */
    @Test
    fun devToolsShowsApiAndOpensLogAndInkBoard() {
        val activity = Robolectric.buildActivity(DevToolsActivity::class.java).setup().get()
        val binding = activity.getBinding() as ActivityDevToolsBinding
        assertEquals(backend.baseUrl(), binding.tvApi.hint.toString())
        assertTrue(binding.rbCustom.isChecked)

        binding.btnLog.performClick()
        assertEquals(LogActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        binding.btnInkBoardTest.performClick()
        assertEquals(InkBoardTestActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /**
     * Choosing a custom server stores it and restarts the app; after the restart the app's next
     * request goes to that server. (The restart ends the process: the test traps that exit.)
     */
    @Test
    fun serverSwitchChangesWhereTheNextRequestGoes() {
        val activity = Robolectric.buildActivity(DevToolsActivity::class.java).setup().get()
        val binding = activity.getBinding() as ActivityDevToolsBinding
        // No address typed: nothing is stored and the app goes on as it was.
        val api = MmkvStore.get("API")
        assertFalse(trapExit { binding.rbCustom.performClick() })
        assertEquals(api, MmkvStore.get("API"))
        binding.etIp.setText("127.0.0.1:${backend.port()}")
        val exited = trapExit { binding.rbCustom.performClick() }
        assertTrue(exited)
        assertEquals("http://127.0.0.1:${backend.port()}/api_service/", MmkvStore.get("API"))
        assertEquals(LoadingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // The new process starts with the stored setting.
        (org.robolectric.RuntimeEnvironment.getApplication() as BaseApplication).onCreate()
        val before = backend.received().size
        Robolectric.buildActivity(LoginActivity::class.java).setup().get()
            .findViewById<android.view.View>(com.dratetia.studentmobilesim.R.id.tv_lang).performClick()
        waitUntil("request") { backend.received().size > before }
        assertEquals("api_service/appInfo/getEntryLanguage", backend.received().last().path())
    }

    /** The log viewer lists the lines of the log files, newest first. */
    @Test
    fun logViewerListsLogLines() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val dir = File(app.filesDir, "logs").apply { mkdirs() }
        File(dir, "log_1.txt").writeText("[2026-01-01 10:00:00] [INFO] first\n[2026-01-01 11:00:00] [ERROR] second\n")
        val activity = Robolectric.buildActivity(LogActivity::class.java, Intent(app, LogActivity::class.java)).setup().get()
        waitUntil("log lines") { activity.getBinding().recyclerView.adapter?.itemCount == 2 }
    }

    /** The ink board screen opens with the stored tool restored. */
    @Test
    fun inkBoardOpens() {
        MmkvStore.put("dev_ink_board_mode", "1")
        val activity = Robolectric.buildActivity(InkBoardTestActivity::class.java).setup().get()
        val binding = activity.getBinding() as InkBoardBinding
        assertEquals(com.dratetia.studentmobilesim.R.id.rb_tool_select, binding.rgTool.checkedRadioButtonId)
        binding.tvDevImage.performClick()
        assertEquals(1, binding.flDevContainer.childCount)
    }
}
