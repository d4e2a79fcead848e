package com.dratetia.studentmobilesim

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import com.dratetia.studentmobilesim.index.LoadingActivity
import com.dratetia.studentmobilesim.index.MainActivity
import com.dratetia.studentmobilesim.index.mine.account.login.LoginActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The program's start, run in its host (the README's start command, not part of the test run):
 * starts the backend stand-in, launches the launcher activity and follows the first run to the
 * main screen, printing what each screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class ProgramStart {

    private fun texts(root: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is EditText) out.add("[${v.hint ?: ""}: ${v.text}]")
            else if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    private fun show(title: String, root: View) {
        println("\n=== $title ===")
        texts(root).forEach { println("  $it") }
    }

    private fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        waitUntil(cls.simpleName) { shadowOf(from).peekNextStartedActivity()?.component?.className == cls.name }
        return Robolectric.buildActivity(cls, shadowOf(from).nextStartedActivity).setup().get()
    }

    @Test
    fun start() {
        useBackend()
        println("Backend stand-in: ${backend.baseUrl()}  (seeded student: student01 / Study2024)")

        val loading = Robolectric.buildActivity(LoadingActivity::class.java).setup().get()
        waitUntil("consent dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val consent = ShadowDialog.getLatestDialog() as AlertDialog
        show("First run: privacy consent", consent.window!!.decorView)
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        val pager = loading.findViewById<ViewPager>(R.id.view_pager)
        waitUntil("guide") { pager.adapter != null }
        pager.currentItem = 2
        waitUntil("start button") { loading.findViewById<View>(R.id.start_button).visibility == View.VISIBLE }
        show("Guide, last page", loading.window.decorView)
        loading.findViewById<View>(R.id.start_button).performClick()

        val login = follow(loading, LoginActivity::class.java)
        show("Login", login.window.decorView)
        login.findViewById<EditText>(R.id.et_username).setText("student01")
        login.findViewById<EditText>(R.id.et_password).setText("Study2024")
        login.findViewById<CompoundButton>(R.id.cb_agree).isChecked = true
        login.findViewById<View>(R.id.btn_login).performClick()

        val main = follow(login, MainActivity::class.java)
        show("Main screen (signed in as student01)", main.window.decorView)
        println("\nBackend stand-in still at ${backend.baseUrl()} for the next steps.")
    }
}
