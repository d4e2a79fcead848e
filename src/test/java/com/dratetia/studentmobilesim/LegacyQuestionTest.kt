package com.dratetia.studentmobilesim

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dratetia.studentmobilesim.data.native_.DBUtils
import com.dratetia.studentmobilesim.data.native_.WorkExamCacheTable
import com.dratetia.studentmobilesim.index.home.exam.ExamActivity
import com.dratetia.studentmobilesim.index.home.exam.ExamFragment
import com.dratetia.studentmobilesim.index.home.exam.ExamPreviewActivity
import com.dratetia.studentmobilesim.index.home.h5answer.JsAgreementMethod
import com.dratetia.studentmobilesim.index.home.h5answer.WorkExamWebActivity
import com.dratetia.studentmobilesim.index.home.work.WorkActivity
import com.dratetia.studentmobilesim.index.home.work.WorkFragment
import com.dratetia.studentmobilesim.index.home.work.WorkPreviewActivity
import com.dratetia.studentmobilesim.index.home.work.WorkSearchActivity
import com.dratetia.studentmobilesim.index.mine.account.login.LoginActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.UserSession
import java.time.Duration

/**
 * The question page (QuestionActivity on AgentWeb, bridge AndroidtoJs) against LegacyPart.
 */
@RunWith(RobolectricTestRunner::class)
class LegacyQuestionTest {

    @Before
    fun setUp() {
        UserSession.clearSession()
        useBackend()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_username).setText("student01")
        login.findViewById<EditText>(R.id.et_password).setText("Study2024")
        login.findViewById<CompoundButton>(R.id.cb_agree).isChecked = true
        login.findViewById<View>(R.id.btn_login).performClick()
        waitUntil("signed in") { shadowOf(login).peekNextStartedActivity() != null }
        shadowOf(login).nextStartedActivity
    }

    /** Job: the question page: the paper's page opens in AgentWeb with the student's token, and the page gets the TCE_ANDROID_JS bridge. */
    @Test
    fun questionPageOpensThePaperWithTheBridge() {
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.dratetia.studentmobilesim.index.home.questions.QuestionActivity::class.java)
            .putExtra("planId", "plan-e003").putExtra("paperId", "pap-e003").putExtra("planName", "听力阶段测验").putExtra("workOrExam", true)
        val activity = Robolectric.buildActivity(com.dratetia.studentmobilesim.index.home.questions.QuestionActivity::class.java, intent).setup().get()
        val box = activity.findViewById<android.view.ViewGroup>(R.id.rl_box)
        val webView = (0 until box.childCount).map { box.getChildAt(it) }.filterIsInstance<android.webkit.WebView>().single()
        waitUntil("page") { shadowOf(webView).lastLoadedUrl?.contains("stu/paper/examDetailForPage") == true }
        val page = shadowOf(webView).lastLoadedUrl!!
        assertTrue(page.contains("planId=plan-e003"))
        assertTrue(page.contains("tokenCode=" + UserSession.getToken().accessToken))
        assertTrue(shadowOf(webView).getJavascriptInterface("TCE_ANDROID_JS") is com.dratetia.studentmobilesim.utils.AndroidtoJs)
        assertTrue(java.net.URL(android.net.Uri.encode(page, ":/?&=%")).readText().contains("他是哪国人？"))
    }

    /** Job: a voice answer: the page has the bridge record, the take goes up for the question, is saved as its answer, and the page gets its address. */
    @Test
    fun voiceAnswerIsRecordedUploadedAndHandedToThePage() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        // The microphone delivers its 44.1 kHz samples in real time.
        org.robolectric.shadows.ShadowAudioRecord.setSource(object : org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                Thread.sleep(sizeInShorts * 1000L / 44100)
                return sizeInShorts
            }
        })
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.dratetia.studentmobilesim.index.home.questions.QuestionActivity::class.java)
            .putExtra("planId", "plan-e003").putExtra("paperId", "pap-e003").putExtra("planName", "听力阶段测验").putExtra("workOrExam", true)
        val activity = Robolectric.buildActivity(com.dratetia.studentmobilesim.index.home.questions.QuestionActivity::class.java, intent).setup().get()
        val box = activity.findViewById<android.view.ViewGroup>(R.id.rl_box)
        val webView = (0 until box.childCount).map { box.getChildAt(it) }.filterIsInstance<android.webkit.WebView>().single()
        waitUntil("page") { shadowOf(webView).lastLoadedUrl?.contains("stu/paper/examDetailForPage") == true }
        val html = java.net.URL(android.net.Uri.encode(shadowOf(webView).lastLoadedUrl!!, ":/?&=%")).readText()
        val ansId = Regex("ansId='([^']+)'").find(html)!!.groupValues[1]
        val bridge = shadowOf(webView).getJavascriptInterface("TCE_ANDROID_JS") as com.dratetia.studentmobilesim.utils.AndroidtoJs

        bridge.startTape("""{"ansId":"$ansId","quesId":"pap-e003-q2","paperId":"pap-e003","planId":"plan-e003","index":1}""")
        Thread.sleep(1500)
        bridge.stopTape()
        waitUntil("the recording handed to the page") { shadowOf(webView).lastLoadedUrl?.startsWith("javascript:callBackNativeRecord") == true }
        org.robolectric.shadows.ShadowAudioRecord.clearSource()

        val saved = backend.rows("legacyAnswers").single { it.get("ansId").asString == ansId }.getAsJsonObject("answers").get("pap-e003-q2").asString
        val key = saved.substringAfter("/oss/")
        assertTrue(backend.ossObject(key)!!.isNotEmpty())
        val handed = shadowOf(webView).lastLoadedUrl!!.replace("\\", "")
        assertTrue(handed.contains("pap-e003-q2") && handed.contains(key.substringAfterLast('/')))
    }

    /** Job: a file answer: the page's file input opens the system chooser, and the file picked goes back to the page. */
    @Test
    fun aPickedFileGoesBackToThePage() {
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.dratetia.studentmobilesim.index.home.questions.QuestionActivity::class.java)
            .putExtra("planId", "plan-e003").putExtra("paperId", "pap-e003").putExtra("planName", "听力阶段测验").putExtra("workOrExam", true)
        val activity = Robolectric.buildActivity(com.dratetia.studentmobilesim.index.home.questions.QuestionActivity::class.java, intent).setup().get()
        val box = activity.findViewById<android.view.ViewGroup>(R.id.rl_box)
        val webView = (0 until box.childCount).map { box.getChildAt(it) }.filterIsInstance<android.webkit.WebView>().single()
        waitUntil("page") { shadowOf(webView).lastLoadedUrl?.contains("stu/paper/examDetailForPage") == true }

        var picked: List<android.net.Uri>? = null
        shadowOf(webView).webChromeClient!!.onShowFileChooser(webView, android.webkit.ValueCallback { picked = it?.toList() }, null)
        val chooser = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        val file = java.io.File(activity.cacheDir, "answer.txt").apply { writeText("我的答案") }
        shadowOf(activity).receiveResult(chooser.intent, android.app.Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(file)))
        assertEquals(listOf(android.net.Uri.fromFile(file)), picked)
    }
}
