package com.dratetia.studentmobilesim

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.studentmobilesim.index.LoadingActivity
import com.dratetia.studentmobilesim.index.WebActivity
import com.dratetia.studentmobilesim.index.dev.DevToolsActivity
import com.dratetia.studentmobilesim.index.mine.SchoolInfoActivity
import com.dratetia.studentmobilesim.index.mine.account.AccountSecurityActivity
import com.dratetia.studentmobilesim.index.mine.account.LogoutActivity
import com.dratetia.studentmobilesim.index.mine.account.NewPWDActivity
import com.dratetia.studentmobilesim.index.mine.account.login.LoginActivity
import com.dratetia.studentmobilesim.index.mine.account.register.LostPwdActivity
import com.dratetia.studentmobilesim.index.mine.account.register.Register1Activity
import com.dratetia.studentmobilesim.index.mine.account.register.Register2Activity
import com.dratetia.studentmobilesim.index.mine.account.register.Register3Activity
import com.dratetia.studentmobilesim.index.mine.setting.ClassSettingActivity
import com.dratetia.studentmobilesim.index.mine.setting.SettingActivity
import com.dratetia.studentmobilesim.index.mine.setting.ToggleLanguageActivity
import com.dratetia.studentmobilesim.utils.Constant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.MmkvStore
import unnamed.UserSession
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MineTest {

    @Before
    fun setUp() {
        UserSession.clearSession()
        useBackend()
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    private fun str(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    private fun signIn(name: String = "student01", pwd: String = "Study2024") {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_username).setText(name)
        login.findViewById<EditText>(R.id.et_password).setText(pwd)
        login.findViewById<CompoundButton>(R.id.cb_agree).isChecked = true
        login.findViewById<View>(R.id.btn_login).performClick()
        waitUntil("signed in") { shadowOf(login).peekNextStartedActivity() != null }
        shadowOf(login).nextStartedActivity
    }

    /** Opens the screen the activity started last, as the system would, checking which one it is. */
    private fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun opens(from: Activity, row: Int, cls: Class<*>): Intent {
        from.findViewById<View>(row).performClick()
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return intent
    }

    // ---------------------------------------------------------------- settings

    @Test
    fun settingsShowTheVersionAndOpenTheirScreens() {
        signIn()
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        assertEquals("设置", text(settings, R.id.after_tv_title))
        assertEquals("v 2.6.1 g", text(settings, R.id.tv_version_name))
        opens(settings, R.id.frameLanguage, ToggleLanguageActivity::class.java)
        opens(settings, R.id.frameNewPwd, NewPWDActivity::class.java)
        opens(settings, R.id.frameClassSet, ClassSettingActivity::class.java)
        opens(settings, R.id.frameDevTools, DevToolsActivity::class.java)
    }

    @Test
    fun developerToolsRowOnlyInDebug() {
        assertEquals(View.VISIBLE, Robolectric.buildActivity(SettingActivity::class.java).setup().get()
            .findViewById<View>(R.id.frameDevTools).visibility)
        MmkvStore.put("DEBUG", "false")
        assertEquals(View.GONE, Robolectric.buildActivity(SettingActivity::class.java).setup().get()
            .findViewById<View>(R.id.frameDevTools).visibility)
    }

    @Test
    fun clearCacheShowsSizesAndDeletesTheFiles() {
        val cache = File(Constant.INSTANCE.cachePath).apply { deleteRecursively(); mkdirs() }
        val files = File(Constant.INSTANCE.filePath).apply { deleteRecursively(); mkdirs() }
        File(cache, "page.tmp").writeBytes(ByteArray(2048))
        File(files, "lesson.pdf").writeBytes(ByteArray(1024))
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

        fun clear(withAttachments: Boolean) {
            settings.findViewById<View>(R.id.frameClearCache).performClick()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            if (withAttachments) dialog.findViewById<CheckBox>(R.id.cb_clear_attachment)!!.isChecked = true
            else {
                assertEquals("清除缓存: 2.0KB", dialog.findViewById<TextView>(R.id.tv_clear_cache)!!.text.toString())
                assertEquals("清除附件: 1.0KB", dialog.findViewById<TextView>(R.id.tv_clear_attachment)!!.text.toString())
            }
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            waitUntil("dialog closed") { !dialog.isShowing }
        }

        clear(withAttachments = false)
        assertEquals(0, cache.list()!!.size)
        assertTrue(File(files, "lesson.pdf").exists())
        clear(withAttachments = true)
        assertEquals(0, files.list()!!.size)
    }

    @Test
    fun pickedLanguageIsFetchedAndTheScreensRelabel() {
        signIn()
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.frameLanguage).performClick()
        val languages = follow(settings, ToggleLanguageActivity::class.java)
        val list = languages.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil("language list") { list.adapter!!.itemCount == 2 && list.findViewHolderForAdapterPosition(1) != null }
        val english = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("English", english.findViewById<TextView>(R.id.tv_language_name).text.toString())
        english.performClick()
        languages.findViewById<View>(R.id.id_footer_iconSave).performClick()

        waitUntil("words fetched") { languages.isFinishing }
        assertEquals("en", MmkvStore.get("LanguageType"))
        assertEquals("Settings", MmkvStore.get("tit_setting"))
        waitUntil("settings relabelled") { text(settings, R.id.after_tv_title) == "Settings" }
        assertEquals("English", text(settings, R.id.tv_language_name))
        assertEquals("Clear cache", text(settings, R.id.tv_clear_cache))
    }

    @Test
    fun classSettingsSwitchesAreStoredForTheClassroom() {
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.frameClassSet).performClick()
        val screen = follow(settings, ClassSettingActivity::class.java)
        fun switch(a: Activity, id: Int) = a.findViewById<CompoundButton>(id)
        // Camera and mic start off, barrage on.
        assertEquals(listOf(false, false, true), listOf(R.id.switch_camera, R.id.switch_mic, R.id.switch_barrage).map { switch(screen, it).isChecked })
        switch(screen, R.id.switch_camera).performClick()
        switch(screen, R.id.switch_barrage).performClick()
        assertEquals(1, MmkvStore.getInt("SWITCH_CAMERA", 0))
        assertEquals(0, MmkvStore.getInt("SWITCH_MIC", 0))
        assertEquals(-1, MmkvStore.getInt("SWITCH_BARRAGE", 0))
        val again = Robolectric.buildActivity(ClassSettingActivity::class.java).setup().get()
        assertEquals(listOf(true, false, false), listOf(R.id.switch_camera, R.id.switch_mic, R.id.switch_barrage).map { switch(again, it).isChecked })
    }

    // ---------------------------------------------------------------- account and security

    @Test
    fun accountAndSecurityShowsTheAccountAndOpensItsRows() {
        signIn()
        val account = Robolectric.buildActivity(AccountSecurityActivity::class.java).setup().get()
        assertEquals("账号与安全", text(account, R.id.after_tv_title))
        assertEquals("student01", text(account, R.id.account_user_name))
        opens(account, R.id.ll_modify_pwd, NewPWDActivity::class.java)
        opens(account, R.id.ll_log_off, LogoutActivity::class.java)
        opens(account, R.id.ll_language, ToggleLanguageActivity::class.java)
        val privacy = opens(account, R.id.ll_privacy, WebActivity::class.java)
        assertEquals("https://www.company.example/privacy_policy.html", privacy.getStringExtra("url"))
        assertEquals("隐私政策", privacy.getStringExtra("title"))
    }

    @Test
    fun changedPasswordSignsOutAndWorksAtTheNextSignIn() {
        val stu = backend.find("students", "stuLoginname", "student02")
        try {
            signIn("student02", "Learn2024")
            val account = Robolectric.buildActivity(AccountSecurityActivity::class.java).setup().get()
            account.findViewById<View>(R.id.ll_modify_pwd).performClick()
            val screen = follow(account, NewPWDActivity::class.java)
            screen.findViewById<EditText>(R.id.et_pwd_origin).setText("Learn2024")
            screen.findViewById<EditText>(R.id.et_pwd_new).setText("Better2025")
            screen.findViewById<EditText>(R.id.et_confirm_pwd).setText("Better2025")
            screen.findViewById<View>(R.id.bt_pwd_modify).performClick()

            waitUntil("back to sign-in") { shadowOf(screen).peekNextStartedActivity() != null }
            assertEquals(LoginActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
            assertEquals("password changed", ShadowToast.getTextOfLatestToast())
            assertEquals("", UserSession.getToken().accessToken)
            val sent = backend.received().last { it.path() == "student/editPassword" }.fields()
            assertEquals(mapOf("stuId" to "stu-1003", "oldPassword" to "Learn2024", "newPassword" to "Better2025"), sent)
            signIn("student02", "Better2025")
            assertEquals("stu-1003", UserSession.getToken().stuId)
        } finally {
            stu.addProperty("password", "Learn2024")
        }
    }

    @Test
    fun passwordChangeChecksTheFieldsAndShowsTheServersRefusal() {
        signIn("student02", "Learn2024")
        val screen = Robolectric.buildActivity(NewPWDActivity::class.java).setup().get()
        fun submit(old: String, new: String, again: String) {
            screen.findViewById<EditText>(R.id.et_pwd_origin).setText(old)
            screen.findViewById<EditText>(R.id.et_pwd_new).setText(new)
            screen.findViewById<EditText>(R.id.et_confirm_pwd).setText(again)
            screen.findViewById<View>(R.id.bt_pwd_modify).performClick()
        }
        val before = backend.received().size
        submit("", "Better2025", "Better2025")
        assertEquals(str(R.string.lab_please_enter_original_pwd), ShadowToast.getTextOfLatestToast())
        submit("Learn2024", "", "")
        assertEquals(str(R.string.lab_please_enter_new_pwd), ShadowToast.getTextOfLatestToast())
        submit("Learn2024", "onlyletters", "onlyletters")
        assertEquals(str(R.string.lab_login_input_pwd_error), ShadowToast.getTextOfLatestToast())
        submit("Learn2024", "Better2025", "Better2026")
        assertEquals(str(R.string.lab_login_input_pwd_diff), ShadowToast.getTextOfLatestToast())
        assertEquals(before, backend.received().size)

        submit("Wrong2024", "Better2025", "Better2025")
        waitUntil("refusal") { ShadowToast.getTextOfLatestToast() == "old password is wrong" }
        assertNull(shadowOf(screen).peekNextStartedActivity())
        assertEquals("stu-1003", UserSession.getToken().stuId)
    }

    @Test
    fun logOffInfoShowsItsTextAndCloses() {
        val account = Robolectric.buildActivity(AccountSecurityActivity::class.java).setup().get()
        account.findViewById<View>(R.id.ll_log_off).performClick()
        val info = follow(account, LogoutActivity::class.java)
        assertEquals("注销账号", text(info, R.id.tv_tit))
        assertTrue(text(info, R.id.tv_tips).contains("\n"))
        info.findViewById<View>(R.id.back_button).performClick()
        assertTrue(info.isFinishing)
    }

    @Test
    fun lostPasswordInfoOpensFromSignIn() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.tv_login_pwd_lost).performClick()
        val info = follow(login, LostPwdActivity::class.java)
        assertEquals(str(R.string.lab_lost_pwd_t), text(info, R.id.tv_lab_l_l_pwd))
        assertTrue(text(info, R.id.tv_lab_lab_l_pwd).isNotEmpty())
        info.findViewById<View>(R.id.back_button).performClick()
        assertTrue(info.isFinishing)
    }

    // ---------------------------------------------------------------- registration

    private fun fill(a: Activity, vararg fields: Pair<Int, String>) =
        fields.forEach { (id, value) -> a.findViewById<EditText>(id).setText(value) }

    @Test
    fun registrationInThreeStepsThenStartsAgain() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.tv_login_register).performClick()
        val step1 = follow(login, Register1Activity::class.java)
        fill(step1, R.id.et_name to "newstudent01", R.id.et_pwd to "Fresh2024", R.id.et_pwd_again to "Fresh2024")
        step1.findViewById<CompoundButton>(R.id.cb_privacy).isChecked = true
        step1.findViewById<View>(R.id.btn_next).performClick()
        waitUntil("step 2") { shadowOf(step1).peekNextStartedActivity() != null }

        val step2 = follow(step1, Register2Activity::class.java)
        fill(step2, R.id.et_passport to "P55556666", R.id.et_email to "new.student@school.example", R.id.et_reg_code to "REG-3002")
        step2.findViewById<View>(R.id.btn_next).performClick()
        waitUntil("step 3") { shadowOf(step2).peekNextStartedActivity() != null }

        val step3 = follow(step2, Register3Activity::class.java)
        fill(step3, R.id.et_cn_name to "新同学", R.id.et_en_name to "New Student")
        try {
            step3.findViewById<View>(R.id.btn_next).performClick()
            waitUntil("start again") { shadowOf(step3).peekNextStartedActivity() != null }
            assertEquals(LoadingActivity::class.java.name, shadowOf(step3).nextStartedActivity.component!!.className)
            assertEquals("注册成功!", ShadowToast.getTextOfLatestToast())
            val sent = backend.received().last { it.path() == "student/saveRegInfo" }.fields()
            assertEquals(mapOf("stuLoginname" to "newstudent01", "password" to "Fresh2024", "certNumber" to "P55556666",
                "classRegSn" to "REG-3002", "mail" to "new.student@school.example", "cnName" to "新同学", "enName" to "New Student"), sent)
            signIn("newstudent01", "Fresh2024")
            assertEquals("新同学", UserSession.getToken().stuCnname)
        } finally {
            val stu = backend.find("students", "stuLoginname", "newstudent01")
            if (stu != null) {
                backend.collection("students").remove(stu)
                backend.find("classes", "classId", "cls-3002").getAsJsonArray("stuIds").remove(stu.get("stuId"))
            }
        }
    }

    @Test
    fun registrationStepsCheckTheirFieldsAgainstTheServer() {
        val step1 = Robolectric.buildActivity(Register1Activity::class.java).setup().get()
        fill(step1, R.id.et_name to "student01", R.id.et_pwd to "Fresh2024", R.id.et_pwd_again to "Fresh2024")
        step1.findViewById<CompoundButton>(R.id.cb_privacy).isChecked = true
        step1.findViewById<View>(R.id.btn_next).performClick()
        waitUntil("name refused") { step1.findViewById<View>(R.id.tv_name_error).visibility == View.VISIBLE }
        assertEquals(str(R.string.lab_login_input_name_existed), text(step1, R.id.tv_name_error))
        fill(step1, R.id.et_name to "freshname01", R.id.et_pwd_again to "Fresh2025")
        step1.findViewById<View>(R.id.btn_next).performClick()
        waitUntil("passwords differ") { ShadowToast.getTextOfLatestToast() == str(R.string.lab_login_input_pwd_diff) }
        fill(step1, R.id.et_pwd_again to "Fresh2024")
        step1.findViewById<CompoundButton>(R.id.cb_privacy).isChecked = false
        step1.findViewById<View>(R.id.btn_next).performClick()
        assertEquals(str(R.string.tip_privacy_policy), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(step1).peekNextStartedActivity())

        val data = "{\"uname\":\"freshname01\",\"upwd\":\"Fresh2024\"}"
        val step2 = Robolectric.buildActivity(Register2Activity::class.java,
            Intent(RuntimeEnvironment.getApplication(), Register2Activity::class.java).putExtra("data", data)).setup().get()
        fill(step2, R.id.et_passport to "E12345678", R.id.et_email to "fresh@school.example", R.id.et_reg_code to "REG-3001")
        step2.findViewById<View>(R.id.btn_next).performClick()
        waitUntil("certificate refused") { step2.findViewById<View>(R.id.tv_passport_error).visibility == View.VISIBLE }
        fill(step2, R.id.et_passport to "P77778888", R.id.et_reg_code to "REG-9999")
        step2.findViewById<View>(R.id.btn_next).performClick()
        waitUntil("class code refused") { step2.findViewById<View>(R.id.tv_reg_code_error).visibility == View.VISIBLE }
        assertEquals(str(R.string.lab_login_input_reg_code_invalid), text(step2, R.id.tv_reg_code_error))
        fill(step2, R.id.et_email to "not-an-email", R.id.et_reg_code to "REG-3001")
        step2.findViewById<View>(R.id.btn_next).performClick()
        assertEquals(str(R.string.lab_login_input_email_code_invalid), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(step2).peekNextStartedActivity())

        val step3 = Robolectric.buildActivity(Register3Activity::class.java,
            Intent(RuntimeEnvironment.getApplication(), Register3Activity::class.java).putExtra("data", data)).setup().get()
        fill(step3, R.id.et_en_name to "Fresh Name")
        step3.findViewById<View>(R.id.btn_next).performClick()
        assertEquals(str(R.string.lab_login_input_name_china_null), ShadowToast.getTextOfLatestToast())
        assertFalse(backend.received().any { it.path() == "student/saveRegInfo" && it.fields()["stuLoginname"] == "freshname01" })
    }

    // ---------------------------------------------------------------- school info

    @Test
    fun schoolInfoShowsTheSchoolsRemark() {
        signIn()
        val intent = Intent(RuntimeEnvironment.getApplication(), SchoolInfoActivity::class.java)
            .putExtra("title", "Dratetia International School")
        val screen = Robolectric.buildActivity(SchoolInfoActivity::class.java, intent).setup().get()
        val web = screen.findViewById<WebView>(R.id.web_view)
        waitUntil("remark") { shadowOf(web).lastLoadData != null }
        assertEquals("A stand-in school for local runs and tests.", shadowOf(web).lastLoadData.data)
        assertEquals("Dratetia International School", text(screen, R.id.after_tv_title))
        assertEquals(View.GONE, screen.findViewById<View>(R.id.include_empty).visibility)
        assertFalse(web.settings.javaScriptEnabled)
    }
}
