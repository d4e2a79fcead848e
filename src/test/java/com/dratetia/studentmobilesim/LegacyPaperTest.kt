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
import com.dratetia.studentmobilesim.index.home.exam.ExamSearchActivity
import com.dratetia.studentmobilesim.index.home.h5answer.JsAgreementMethod
import com.dratetia.studentmobilesim.index.home.h5answer.WorkExamWebActivity
import com.dratetia.studentmobilesim.index.home.work.WorkActivity
import com.dratetia.studentmobilesim.index.home.work.WorkFragment
import com.dratetia.studentmobilesim.index.home.work.WorkPreviewActivity
import com.dratetia.studentmobilesim.index.home.work.WorkSearchActivity
import com.dratetia.studentmobilesim.index.LogoutDialogActivity
import com.dratetia.studentmobilesim.index.mine.account.login.LoginActivity
import com.dratetia.studentmobilesim.utils.filepicker.FilePickerActivity
import com.dratetia.studentmobilesim.utils.filepicker.fragments.DirectoryFragment
import com.dratetia.studentmobilesim.utils.filepicker.fragments.DocPickerFragment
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
import org.robolectric.shadows.ShadowToast
import unnamed.UserSession
import java.time.Duration

/**
 * The older exam and homework screens (ExamActivity, WorkActivity, their searches and previews, and
 * the answering page WorkExamWebActivity) against LegacyPart.
 */
@RunWith(RobolectricTestRunner::class)
class LegacyPaperTest {

    @Before
    fun setUp() {
        UserSession.clearSession()
        useBackend()
        // The older presenters ask for a network with a transport (Wi-Fi here) before they call.
        val cm = org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager::class.java)
        val caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_username).setText("student01")
        login.findViewById<EditText>(R.id.et_password).setText("Study2024")
        login.findViewById<CompoundButton>(R.id.cb_agree).isChecked = true
        login.findViewById<View>(R.id.btn_login).performClick()
        waitUntil("signed in") { shadowOf(login).peekNextStartedActivity() != null }
        shadowOf(login).nextStartedActivity
    }

    private fun calls(path: String): List<JsonObject> =
        backend.received().filter { it.path() == path }.map { JsonParser.parseString(it.fields()["paramsJson"]).asJsonObject }

    private fun RecyclerView.texts(id: Int): List<String> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
        return (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id)?.text?.toString() }
    }

    private fun answeringFirstHomework(): WorkExamWebActivity {
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), WorkExamWebActivity::class.java)
            .putExtra("planId", "plan-w001").putExtra("paperId", "pap-w001").putExtra("planName", "第1课作业")
            .putExtra("workOrExam", "homework").putExtra("ansStateCode", "")
        return Robolectric.buildActivity(WorkExamWebActivity::class.java, intent).setup().get()
    }

    private fun scrollToEnd(list: RecyclerView) {
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.scrollBy(0, 10)
    }

    /** Job: homework list: all the student's homework, newest first, 15 a page, the next page on scrolling to the end. */
    @Test
    fun homeworkListPagesThroughTheStudentsHomework() {
        val activity = Robolectric.buildActivity(WorkActivity::class.java).setup().visible().get()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<WorkFragment>().first()
        val list = fragment.rootView.findViewById<RecyclerView>(R.id.rv_list)
        waitUntil("first page") { list.adapter!!.itemCount == 15 }
        assertEquals("下学期预习作业", list.texts(R.id.tv_context).first())
        scrollToEnd(list)
        waitUntil("second page") { list.adapter!!.itemCount == 19 }
        val pages = calls("stu/paper/workOrExamList").filter { it["ansStateCode"].asString == "" }
        assertEquals(listOf(1, 2), pages.map { it["currPage"].asInt })
        assertEquals("homework", pages.last()["examTypeCode"].asString)
        assertEquals(UserSession.getToken().accessToken, pages.last()["tokenCode"].asString)
    }

    /** Job: homework search: keyword and state reach the server and narrow the list. */
    @Test
    fun homeworkSearchFiltersByKeywordAndState() {
        val activity = Robolectric.buildActivity(WorkSearchActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_list)
        waitUntil("all homework") { list.adapter!!.itemCount == 15 }
        activity.findViewById<EditText>(R.id.et_seach).setText("第1")
        activity.findViewById<View>(R.id.btn_1).performClick()
        waitUntil("keyword") { list.adapter!!.itemCount == 10 }
        // "Being answered" (00): the student has saved answers to lessons 2 and 5.
        activity.findViewById<EditText>(R.id.et_seach).setText("")
        activity.findViewById<CompoundButton>(R.id.rb_3).isChecked = true
        waitUntil("state") { calls("stu/paper/workOrExamList").last()["ansStateCode"].asString == "00" && list.adapter!!.itemCount == 2 }
        assertEquals(listOf("第5课作业", "第2课作业"), list.texts(R.id.tv_context))
    }

    /** Job: exam list and preview: a tap on an open exam shows its preview; start opens the answering page. */
    @Test
    fun examPreviewShowsThePaperAndOpensTheAnsweringPage() {
        val activity = Robolectric.buildActivity(ExamActivity::class.java).setup().visible().get()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<ExamFragment>().first()
        val list = fragment.rootView.findViewById<RecyclerView>(R.id.rv_list)
        waitUntil("exams") { list.adapter!!.itemCount == 6 }
        val names = list.texts(R.id.tv_context)
        val row = list.getChildAt(names.indexOf("期中考试")).findViewById<View>(R.id.ll_bk)
        row.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ExamPreviewActivity::class.java.name, intent.component!!.className)
        assertEquals("plan-e002", intent.getStringExtra("planId"))

        val preview = Robolectric.buildActivity(ExamPreviewActivity::class.java, intent).setup().get()
        waitUntil("preview") { preview.findViewById<TextView>(R.id.tv_title).text.toString() == "期中考试" }
        assertTrue(preview.findViewById<TextView>(R.id.tv_count_questions).text.contains("4"))
        assertEquals(3, preview.findViewById<RecyclerView>(R.id.rv_list).adapter!!.itemCount)
        // The first section counts its subsection's question too (2 + 1).
        assertTrue(preview.findViewById<RecyclerView>(R.id.rv_list).texts(R.id.tv_count).first().contains("3"))
        preview.findViewById<View>(R.id.btn_next).performClick()
        val web = shadowOf(preview).nextStartedActivity
        assertEquals(WorkExamWebActivity::class.java.name, web.component!!.className)
        assertEquals("exam", web.getStringExtra("workOrExam"))
    }

    /** Rule: a homework that opens later shows its start date and cannot be started. */
    @Test
    fun homeworkPreviewBeforeTheStartCannotBeStarted() {
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), WorkPreviewActivity::class.java)
            .putExtra("planId", "plan-w100").putExtra("paperId", "pap-w100").putExtra("planName", "下学期预习作业")
            .putExtra("planStartTime", "2099-01-01 08:00").putExtra("ansStateCode", "")
        val preview = Robolectric.buildActivity(WorkPreviewActivity::class.java, intent).setup().get()
        waitUntil("preview") { preview.findViewById<TextView>(R.id.tv_count_questions).text.isNotEmpty() }
        preview.findViewById<View>(R.id.btn_next).performClick()
        assertEquals(null, shadowOf(preview).nextStartedActivity)
    }

    /** Job: answering: the page is loaded; answers are cached, saved, and submitted with what is still cached; time spent is reported. */
    @Test
    fun answeringSavesSubmitsAndReportsTime() {
        val activity = answeringFirstHomework()
        val webView = activity.findViewById<android.webkit.WebView>(R.id.wv_answer)
        waitUntil("page") { shadowOf(webView).lastLoadedUrl?.contains("stu/paper/paperDetailPages") == true }
        val page = shadowOf(webView).lastLoadedUrl!!
        assertTrue(page.contains("planId=plan-w001"))
        assertTrue(page.contains("tokenCode=" + UserSession.getToken().accessToken))
        // The WebView fetches the page (Robolectric's does not, so the test does): the student's paper, opened for answering.
        val html = java.net.URL(android.net.Uri.encode(page, ":/?&=%")).readText()
        assertTrue(html.contains("“你好”的拼音是？"))
        assertTrue(html.contains("ansId='ans-w001-1001'"))

        // The page asks as the older answer page does: TCE_ANDROID_JS.
        val bridge = shadowOf(webView).getJavascriptInterface("TCE_ANDROID_JS") as JsAgreementMethod
        waitUntil("bridge ready") { bridge.saveHandler != null }
        bridge.pushCacheListQuesId("ans-w001-1001")
        bridge.startTimer("{\"ansId\":\"ans-w001-1001\",\"examTimeLength\":0,\"examTimeExpend\":30}")
        bridge.saveAnswer("{\"ansId\":\"ans-w001-1001\",\"quesId\":\"pap-w001-q1\",\"ansContent\":\"A\",\"saveOptTime\":1,\"planId\":\"plan-w001\",\"paperId\":\"pap-w001\"}")
        bridge.saveAnswer("{\"ansId\":\"ans-w001-1001\",\"quesId\":\"pap-w001-q2\",\"ansContent\":\"C\",\"saveOptTime\":2,\"planId\":\"plan-w001\",\"paperId\":\"pap-w001\"}")
        bridge.saveAnswer("{\"ansId\":\"ans-w001-1001\",\"quesId\":\"pap-w001-q1\",\"ansContent\":\"B\",\"saveOptTime\":2,\"planId\":\"plan-w001\",\"paperId\":\"pap-w001\"}")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        waitUntil("saved") { backend.received().count { it.path() == "stu/paper/saveAnswer" } == 2 && DBUtils.findWorkExamCacheById("ans-w001-1001pap-w001-q1") == null }
        // Only the last of two quick saves to a question goes out, another question's save is kept, and the page marks the question answered.
        assertEquals(listOf("C", "B"), calls("stu/paper/saveAnswer").map { it["ansContent"].asString })
        assertEquals("javascript:answerMark('pap-w001-q1')", shadowOf(webView).lastLoadedUrl)

        // An answer the server has not confirmed stays cached and goes with the submission.
        DBUtils.saveObj(WorkExamCacheTable().apply {
            ansId = "ans-w001-1001"; quesId = "pap-w001-q3"; id = ansId + quesId; ansContent = "是"; saveOptTime = 3
        })
        bridge.summitAnswer("{\"ansId\":\"ans-w001-1001\",\"planId\":\"plan-w001\",\"paperId\":\"pap-w001\",\"submitType\":\"manual\"}")
        waitUntil("submitted") { shadowOf(webView).lastLoadedUrl?.contains("stu/paper/submitResultPage") == true }
        val submitted = calls("stu/paper/submitAnswer").single()
        assertEquals("是", submitted["data_cache"].asJsonArray.single().asJsonObject["str_para"].asString)
        val answer = backend.find("legacyAnswers", "ansId", "ans-w001-1001")
        assertEquals("01", answer["ansStateCode"].asString)
        assertEquals("B", answer["answers"].asJsonObject["pap-w001-q1"].asString)
        assertTrue(DBUtils.findWorkExamCacheList("ans-w001-1001").isNullOrEmpty())
        // Submitting stops the clock, which reports the time spent.
        waitUntil("time") { calls("stu/paper/updateExamTimeOfRemains").isNotEmpty() }
        assertTrue(calls("stu/paper/updateExamTimeOfRemains").last()["ansTimeExpend"].asLong >= 30)
    }

    /** Rule: a hand-in the server refuses (the paper was handed in already) keeps the cached answers and says it failed. */
    @Test
    fun aRefusedHandInKeepsTheCachedAnswers() {
        val activity = answeringFirstHomework()
        val webView = activity.findViewById<android.webkit.WebView>(R.id.wv_answer)
        waitUntil("page") { shadowOf(webView).lastLoadedUrl?.contains("stu/paper/paperDetailPages") == true }
        // The page (fetched as the WebView would) opens the student's answer sheet, which was handed in meanwhile.
        java.net.URL(android.net.Uri.encode(shadowOf(webView).lastLoadedUrl, ":/?&=%")).readText()
        val bridge = shadowOf(webView).getJavascriptInterface("TCE_ANDROID_JS") as JsAgreementMethod
        backend.find("legacyAnswers", "ansId", "ans-w001-1001").addProperty("ansStateCode", "01")
        DBUtils.saveObj(WorkExamCacheTable().apply {
            ansId = "ans-w001-1001"; quesId = "pap-w001-q3"; id = ansId + quesId; ansContent = "是"; saveOptTime = 3
        })
        bridge.pushCacheListQuesId("ans-w001-1001")
        bridge.summitAnswer("{\"ansId\":\"ans-w001-1001\",\"planId\":\"plan-w001\",\"paperId\":\"pap-w001\",\"submitType\":\"manual\"}")
        waitUntil("refused") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.lab_commit_fail) }
        assertEquals("是", DBUtils.findWorkExamCacheList("ans-w001-1001")!!.single().ansContent)
        assertTrue(shadowOf(webView).lastLoadedUrl!!.contains("stu/paper/paperDetailPages"))
    }

    /** Rule: a time report refused once the clock has stopped (the login ran out) waits for the next report, not sent again at once. */
    @Test
    fun aRefusedTimeReportIsNotSentAgainAtOnce() {
        val activity = answeringFirstHomework()
        val webView = activity.findViewById<android.webkit.WebView>(R.id.wv_answer)
        waitUntil("page") { shadowOf(webView).lastLoadedUrl?.contains("stu/paper/paperDetailPages") == true }
        val bridge = shadowOf(webView).getJavascriptInterface("TCE_ANDROID_JS") as JsAgreementMethod
        bridge.startTimer("{\"ansId\":\"ans-w001-1001\",\"examTimeLength\":0,\"examTimeExpend\":30}")
        backend.expireTokens()
        val before = calls("stu/paper/updateExamTimeOfRemains").size
        bridge.stopTimer("")
        waitUntil("refused report") { calls("stu/paper/updateExamTimeOfRemains").size > before }
        val end = System.currentTimeMillis() + 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(before + 1, calls("stu/paper/updateExamTimeOfRemains").size)
    }

    /** Job: exam search: the keyword narrows the student's exams. */
    @Test
    fun examSearchFiltersByKeyword() {
        val activity = Robolectric.buildActivity(ExamSearchActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_list)
        waitUntil("all exams") { list.adapter!!.itemCount == 6 }
        activity.findViewById<EditText>(R.id.et_seach).setText("测验")
        activity.findViewById<View>(R.id.btn_1).performClick()
        waitUntil("keyword") { list.adapter!!.itemCount == 3 }
        assertEquals(setOf("第一单元测验", "第二单元测验", "听力阶段测验"), list.texts(R.id.tv_context).toSet())
    }

    /** Rule: an expired login (errorCode 1) on the older lists leads to the logout dialog. */
    @Test
    fun anExpiredLoginOnTheOlderListsLeadsToTheLogoutDialog() {
        backend.expireTokens()
        val activity = Robolectric.buildActivity(WorkActivity::class.java).setup().visible().get()
        waitUntil("logout dialog") { shadowOf(activity).peekNextStartedActivity()?.component?.className == LogoutDialogActivity::class.java.name }
    }

    /** Job: a file for a question: the picked file goes to OSS under the student's folder, and the page gets its path. */
    @Test
    fun answeringUploadsAPickedFileForTheQuestion() {
        val activity = answeringFirstHomework()
        val webView = activity.findViewById<android.webkit.WebView>(R.id.wv_answer)
        val bridge = shadowOf(webView).getJavascriptInterface("TCE_ANDROID_JS") as JsAgreementMethod
        bridge.selectFile("{\"index\":\"2\",\"quesId\":\"pap-w001-q2\",\"ansId\":\"ans-w001-1001\",\"paperId\":\"pap-w001\"}")
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(200, pick.requestCode)
        val file = java.io.File(activity.cacheDir, "essay.txt").apply { writeText("我的作文") }
        shadowOf(activity).receiveResult(pick.intent, android.app.Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(file)))
        waitUntil("uploaded") { shadowOf(webView).lastLoadedUrl?.startsWith("javascript:uploadComplete(") == true }
        val sent = JsonParser.parseString(shadowOf(webView).lastLoadedUrl!!.removePrefix("javascript:uploadComplete('").removeSuffix("')")).asJsonObject
        assertEquals("pap-w001-q2", sent["quesId"].asString)
        val key = sent["halfPath"].asString
        assertTrue(key, key.contains("/android/student/File/"))
        assertEquals("我的作文", String(backend.ossObject(key)!!))
    }

    /** Job: the file picker (older Android): the folders of the storage open one by one; a tap on a file returns it. */
    @Test
    fun filePickerReturnsTheFileTappedInTheFolders() {
        val dir = java.io.File(android.os.Environment.getExternalStorageDirectory(), "作业").apply { mkdirs() }
        val file = java.io.File(dir, "report.pdf").apply { writeText("%PDF-1.4") }
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), FilePickerActivity::class.java).putExtra("EXTRA_PICKER_TYPE", 18)
        val activity = Robolectric.buildActivity(FilePickerActivity::class.java, intent).setup().visible().get()
        val picker = activity.supportFragmentManager.fragments.filterIsInstance<DocPickerFragment>().single()
        picker.viewPager!!.currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        val folders = picker.childFragmentManager.fragments.filterIsInstance<DirectoryFragment>().single()
        val list = folders.rootView.findViewById<RecyclerView>(R.id.rv_files)
        list.getChildAt(list.texts(R.id.file_name_tv).indexOf("作业")).performClick()
        list.getChildAt(list.texts(R.id.file_name_tv).indexOf("report.pdf")).performClick()
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(file.absolutePath, shadowOf(activity).resultIntent.getStringExtra("SELECTED_DOCS"))
    }
}
