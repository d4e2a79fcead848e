package com.dratetia.studentmobilesim

import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import com.dratetia.studentmobilesim.data.bean.TokenBean
import com.dratetia.studentmobilesim.index.LoadingActivity
import com.dratetia.studentmobilesim.index.LogoutDialogActivity
import com.dratetia.studentmobilesim.index.MainActivity
import com.dratetia.studentmobilesim.basex.BaseApplication
import com.dratetia.studentmobilesim.index.dev.DevToolsActivity
import com.dratetia.studentmobilesim.index.mine.account.NewPWDActivity
import com.dratetia.studentmobilesim.index.mine.account.login.LoginActivity
import com.dratetia.studentmobilesim.index.mine.account.login.NetCheckActivity
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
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
import org.robolectric.shadows.ShadowToast
import unnamed.ActivityDevToolsBinding
import unnamed.LoginBinding
import unnamed.LogoutBinding
import unnamed.NetCheckBinding
import unnamed.MmkvStore
import unnamed.UserSession

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @Before
    fun setUp() {
        UserSession.clearSession()
        useBackend()
    }

    private fun signIn(name: String, pwd: String, agree: Boolean = true): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.et_username).setText(name)
        activity.findViewById<EditText>(R.id.et_password).setText(pwd)
        activity.findViewById<CompoundButton>(R.id.cb_agree).isChecked = agree
        activity.findViewById<View>(R.id.btn_login).performClick()
        return activity
    }

    @Test
    fun seededStudentReachesTheMainScreen() {
        val activity = signIn("student01", "Study2024")
        waitUntil("main screen") { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
        // The session and the client config the server handed over are kept.
        assertEquals("stu-1001", UserSession.getToken().stuId)
        assertEquals("李明", MmkvStore.get("stuCnname"))
        assertEquals("127.0.0.1", MmkvStore.get("mqtt_serverUri"))
        assertEquals("student01", MmkvStore.get("SP_USER_NAME"))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(5, main.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout).tabCount)
    }

    @Test
    fun wrongPasswordIsRefused() {
        val activity = signIn("student01", "wrong-pass1")
        waitUntil("refusal") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).peekNextStartedActivity())
        assertEquals("", UserSession.getToken().accessToken)
    }

    @Test
    fun emptyFieldsAreNotSent() {
        val before = backend.received().size
        signIn("", "Study2024")
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast())
        signIn("student01", "")
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast())
        assertEquals(before, backend.received().size)
    }

    @Test
    fun withoutDebugTheToolBoxIsHiddenAndThePasswordMasked() {
        MmkvStore.put("DEBUG", "false")
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_setting).visibility)
        val password = activity.findViewById<EditText>(R.id.et_password)
        password.setText("Study2024")
        assertFalse(activity.findViewById<CompoundButton>(R.id.cb_show_password).isChecked)
        assertTrue(password.transformationMethod is PasswordTransformationMethod)
    }

    @Test
    fun weakPasswordLeadsToChangePassword() {
        val activity = signIn("weakpwd01", "123456")
        waitUntil("change password") { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(NewPWDActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.getStringExtra("opwd_encrypted")!!.isNotEmpty())
    }

    @Test
    fun startWithExpiredTokenThatCannotBeRenewedShowsForcedLogout() {
        MmkvStore.put("LoadingActivityAgree", "true")
        MmkvStore.put("HistoricalVersion", "159")
        MmkvStore.put("LanguageType", "zh")
        UserSession.saveToken(TokenBean(accessToken = "old", refreshToken = "unknown", stuId = "stu-1001", stuLoginname = "student01"))
        MmkvStore.put("token_expiry", "1")
        val activity = Robolectric.buildActivity(LoadingActivity::class.java).setup().get()
        waitUntil("forced logout") { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(LogoutDialogActivity::class.java.name, intent.component!!.className)
        assertEquals("1", intent.getStringExtra("mode"))
    }

    /** Job: signed in while another device still holds the account, the next start shows the "other device" logout, back to sign-in. */
    @Test
    fun signedInOnAnotherDeviceTheNextStartLogsOut() {
        val form = FormBody.Builder().add("username", "student02").add("password", "Learn2024").add("userType", "student").build()
        OkHttpClient().newCall(Request.Builder().url(backend.baseUrl() + "token/getToken").header("deviceId", "another-phone").post(form).build())
            .execute().close()
        signIn("student02", "Learn2024").also { a -> waitUntil("signed in") { shadowOf(a).peekNextStartedActivity() != null } }
        assertEquals("true", MmkvStore.get("checkLoginFlag")) // kept for the next process's restore
        MmkvStore.put("LoadingActivityAgree", "true")
        MmkvStore.put("HistoricalVersion", "159")
        MmkvStore.put("LanguageType", "zh")
        val loading = Robolectric.buildActivity(LoadingActivity::class.java).setup().get()
        waitUntil("logout") { shadowOf(loading).peekNextStartedActivity() != null }
        val intent = shadowOf(loading).nextStartedActivity
        assertEquals(LogoutDialogActivity::class.java.name, intent.component!!.className)
        assertEquals("2", intent.getStringExtra("mode"))
        val dialog = Robolectric.buildActivity(LogoutDialogActivity::class.java, intent).setup().get()
        val b = dialog.getBinding() as LogoutBinding
        assertEquals("您的账号已在其他设备登录", (b.container.getChildAt(b.container.childCount - 1) as TextView).text.toString())
        b.confirmButton.performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(dialog).nextStartedActivity.component!!.className)
        assertEquals("", UserSession.getToken().accessToken)
    }

    @Test
    fun startWithValidSessionOpensTheMainScreen() {
        signIn("student01", "Study2024").also { a -> waitUntil("signed in") { shadowOf(a).peekNextStartedActivity() != null } }
        MmkvStore.put("LoadingActivityAgree", "true")
        MmkvStore.put("HistoricalVersion", "159")
        MmkvStore.put("LanguageType", "zh")
        val activity = Robolectric.buildActivity(LoadingActivity::class.java).setup().get()
        waitUntil("main screen") { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /** From the login screen: the network check opened, left to finish; its conclusion and the server's DNS and HTTP rows. */
    private fun netCheck(): Pair<String, List<String>> {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        (login.getBinding() as LoginBinding).ivNetCheck.performClick()
        val b = Robolectric.buildActivity(NetCheckActivity::class.java, shadowOf(login).nextStartedActivity).setup().get().getBinding() as NetCheckBinding
        waitUntil("check finished") { b.checkButton.isEnabled }
        return b.conclusionText.text.toString() to b.resultText.text.split("\n\n").take(2).map { it.replace(Regex(" \\(\\d+ms\\)"), "") }
    }

    /** Job: the network check from the login screen reaches the configured server; with an address nothing answers (typed in the tool box) only DNS passes. */
    @Test
    fun networkCheckTestsTheServerInUse() {
        assertEquals(listOf("DNS\n发送成功", "HTTP\n发送成功"), netCheck().second)

        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        (login.getBinding() as LoginBinding).tvSetting.performClick()
        val tools = Robolectric.buildActivity(DevToolsActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        val t = tools.getBinding() as ActivityDevToolsBinding
        t.etIp.setText("127.0.0.1:9")
        assertTrue(trapExit { t.rbCustom.performClick() })
        (RuntimeEnvironment.getApplication() as BaseApplication).onCreate() // the restarted app
        assertEquals("服务器连接失败" to listOf("DNS\n发送成功", "HTTP\n发送失败"), netCheck())
    }
}
