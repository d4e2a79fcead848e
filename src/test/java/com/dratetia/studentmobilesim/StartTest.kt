package com.dratetia.studentmobilesim

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import com.dratetia.studentmobilesim.index.LoadingActivity
import com.dratetia.studentmobilesim.index.WebActivity
import com.dratetia.studentmobilesim.index.mine.account.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.MmkvStore

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Before
    fun setUp() {
        useBackend()
    }

    private fun consentDialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

    /** The consent text the dialog shows (the privacy policy notice). */
    private fun consentText(dialog: AlertDialog): TextView {
        val found = ArrayList<TextView>()
        fun walk(v: View) {
            if (v is TextView && v.text.contains("隐私政策")) found.add(v)
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(dialog.window!!.decorView)
        return found.single()
    }

    @Test
    fun firstRunAsksConsentAndDeclineCloses() {
        val activity = Robolectric.buildActivity(LoadingActivity::class.java).setup().get()
        waitUntil("consent dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = consentDialog()
        assertEquals(activity.getString(R.string.tip_policy), consentText(dialog).text.toString())
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitUntil("closed") { activity.isFinishing }
        assertEquals("", MmkvStore.getString("LoadingActivityAgree", ""))
    }

    @Test
    fun agreeThenGuideThenStartLeadsToLogin() {
        val activity = Robolectric.buildActivity(LoadingActivity::class.java).setup().get()
        waitUntil("consent dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        consentDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("consent stored") { MmkvStore.getString("LoadingActivityAgree", "") == "true" }

        val pager = activity.findViewById<ViewPager>(R.id.view_pager)
        val start = activity.findViewById<View>(R.id.start_button)
        assertEquals(3, pager.adapter!!.count)
        assertEquals(View.GONE, start.visibility)
        pager.currentItem = 2
        waitUntil("start button") { start.visibility == View.VISIBLE }
        start.performClick()

        waitUntil("login screen") { shadowOf(activity).nextStartedActivity?.component?.className == LoginActivity::class.java.name }
        assertEquals("159", MmkvStore.getString("HistoricalVersion", ""))
        // The phone's language (en under the host) is in the server's list, so its words are kept.
        assertEquals("en", MmkvStore.getString("LanguageType", ""))
        assertTrue(MmkvStore.getWord("btn_login").isNotEmpty())
    }

    @Test
    fun storedConsentAndGuideVersionSkipTheGuide() {
        MmkvStore.put("LoadingActivityAgree", "true")
        MmkvStore.put("HistoricalVersion", "159")
        MmkvStore.put("LanguageType", "zh")
        val activity = Robolectric.buildActivity(LoadingActivity::class.java).setup().get()
        waitUntil("login screen") { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(null, ShadowDialog.getLatestDialog())
    }

    @Test
    fun privacyLinkOpensThePolicyPage() {
        val activity = Robolectric.buildActivity(LoadingActivity::class.java).setup().get()
        waitUntil("consent dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        consentText(consentDialog()).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(WebActivity::class.java.name, intent.component!!.className)
        assertEquals("https://www.schoolapp.example/privacy_policy.html", intent.getStringExtra("url"))
    }
}
