package com.dratetia.studentmobilesim

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dratetia.studentmobilesim.data.bean.PaperBean
import com.dratetia.studentmobilesim.index.LogoutDialogActivity
import com.dratetia.studentmobilesim.index.paper.JsAgreementMethod
import com.dratetia.studentmobilesim.index.paper.PaperWebActivity
import com.dratetia.studentmobilesim.index.player.ImageBrowserActivity
import com.dratetia.studentmobilesim.index.player.MP3Activity
import com.dratetia.studentmobilesim.stub.PaperPart
import com.dratetia.studentmobilesim.utils.Constant
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView
import unnamed.AnswerCache
import unnamed.AnswerUploadQueue
import unnamed.PaperRepository
import unnamed.UserSession
import com.dratetia.studentmobilesim.PaperSupport.app
import com.dratetia.studentmobilesim.PaperSupport.networkUp
import com.dratetia.studentmobilesim.PaperSupport.passTime
import com.dratetia.studentmobilesim.PaperSupport.signIn
import java.io.File
import java.io.RandomAccessFile

/**
 * Answering a paper in PaperWebActivity. Under Robolectric the WebView runs no script, so each
 * test calls the TCE_ANDROID_JS bridge as the page does and checks the javascript: calls the app
 * makes and what the backend stand-in received and keeps. The student here is student02, whose
 * papers the other tests leave alone; each test hands out a fresh paper to this student.
 */
@RunWith(RobolectricTestRunner::class)
class PaperAnswerTest {

    @Before
    fun setUp() {
        useBackend()
        networkUp()
        signIn("student02", "Learn2024")
    }

    /** A new plan of the paper for student02 alone, as the list row the app gets for it. */
    private fun handOut(paperId: String, type: String): PaperBean {
        val id = "plan-t-" + System.nanoTime()
        backend.collection("paperPlans").add(JsonObject().apply {
            addProperty("planId", id)
            addProperty("paperId", paperId)
            addProperty("planName", "测验$id")
            addProperty("examTypeCode", type)
            add("stuIds", JsonArray().apply { add("stu-1003") })
            addProperty("teacherId", "tea-2001")
            addProperty("lessonTypeName", "汉语综合")
            addProperty("planStartMs", backend.now() - 600_000)
            addProperty("planEndMs", backend.now() + 86_400_000)
            addProperty("resubmitState", "0")
        })
        return runBlocking { PaperRepository().loadPage(1, 15, "", "", "", "", "", "测验$id") }.list.single()
    }

    private class Answering(val activity: PaperWebActivity, val js: JsAgreementMethod, val web: ShadowWebView, val ansId: String)

    /** Opens the paper and does what the page does first: names its answer sheet (the server opened it for the page). */
    private fun answer(paper: PaperBean): Answering {
        val activity = Robolectric.buildActivity(PaperWebActivity::class.java,
            Intent(app, PaperWebActivity::class.java).putExtra("data", paper)).setup().get()
        val web = shadowOf(activity.binding.webView) as ShadowWebView
        fetchPage(web)
        val ansId = backend.rows("paperAnswers").single { it.get("planId").asString == paper.planId }.get("ansId").asString
        val js = web.getJavascriptInterface("TCE_ANDROID_JS") as JsAgreementMethod
        js.pushCacheListQuesId(ansId)
        return Answering(activity, js, web, ansId)
    }

    /** Loads the page the app asked for, with the headers it gave, from the stand-in. */
    private fun fetchPage(web: ShadowWebView): String {
        val request = okhttp3.Request.Builder().url(web.lastLoadedUrl)
        web.lastAdditionalHttpHeaders.forEach { (k, v) -> request.header(k, v) }
        return okhttp3.OkHttpClient().newCall(request.build()).execute().use { it.body!!.string() }
    }

    private fun answerJson(a: Answering, paper: PaperBean, quesId: String, content: String) = JSONObject()
        .put("ansId", a.ansId).put("quesId", quesId).put("planId", paper.planId).put("paperId", paper.paperId)
        .put("ansContent", content).put("saveOptTime", "1").put("ansPlatform", "android").put("quesTypeCode", "fill").toString()

    private fun saved(ansId: String, quesId: String): String? =
        backend.find("paperAnswers", "ansId", ansId).getAsJsonObject("answers").get(quesId)?.asJsonObject?.get("ansContent")?.asString

    private fun sheet(ansId: String) = backend.find("paperAnswers", "ansId", ansId)

    private fun latestDialog(): AlertDialog {
        waitUntil("dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun texts(v: android.view.View): List<String> =
        if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.text?.toString())

    private fun <T : Activity> started(from: Activity, cls: Class<T>): Intent {
        waitUntil(cls.simpleName) { shadowOf(from).peekNextStartedActivity()?.component?.className == cls.name }
        return shadowOf(from).nextStartedActivity
    }

    /** The paper page is loaded from the URL the app builds, with the student's token in its headers; the page speaks the bridge. */
    @Test
    fun paperPageLoadsWithItsHeaders() {
        val paper = handOut("pap-hw-01", "homework")
        val activity = Robolectric.buildActivity(PaperWebActivity::class.java,
            Intent(app, PaperWebActivity::class.java).putExtra("data", paper)).setup().get()
        val web = shadowOf(activity.binding.webView) as ShadowWebView
        val url = Uri.parse(web.lastLoadedUrl)
        assertEquals(backend.baseUrl() + "studentPaper/getPaperDetailPages", url.buildUpon().clearQuery().build().toString())
        assertEquals("stu-1003", url.getQueryParameter("stuId"))
        assertEquals(paper.planId, url.getQueryParameter("planId"))
        assertEquals("homework", url.getQueryParameter("examTypeCode"))
        assertEquals("android", url.getQueryParameter("ansPlatform"))
        assertEquals(UserSession.getToken().accessToken, web.lastAdditionalHttpHeaders["authorization"])
        assertEquals("Android_stu", web.lastAdditionalHttpHeaders["clientId"])
        assertTrue(web.getJavascriptInterface("TCE_ANDROID_JS") is JsAgreementMethod)
        val page = fetchPage(web)
        assertTrue(page.contains("TCE_ANDROID_JS") && page.contains("“谢谢”的意思是？"))
    }

    /** An answer the page saves is cached, marked on the page and sent; once the server has it the cache lets it go. */
    @Test
    fun saveAnswerMarksAndSends() {
        val paper = handOut("pap-hw-01", "homework")
        val a = answer(paper)
        a.js.saveAnswer(answerJson(a, paper, "q-hw01-3", "是"))
        passTime(600)
        waitUntil("saved") { saved(a.ansId, "q-hw01-3") == "是" }
        waitUntil("marked") { a.web.lastLoadedUrl == "javascript:answerMark('q-hw01-3')" }
        waitUntil("cache released") { AnswerCache.loadAnswers(a.ansId).isEmpty() }
        // The page asks back for what is cached: nothing is pending any more.
        assertEquals("", a.js.pushCache("q-hw01-3"))
        a.js.saveAnswer(answerJson(a, paper, "q-hw01-3", ""))
        passTime(600)
        waitUntil("unmarked") { a.web.lastLoadedUrl == "javascript:removeAnswerMark('q-hw01-3')" }
    }

    /** Saves to one question within 500 ms are debounced: only its last one is sent, and another question's answer is kept. */
    @Test
    fun quickSavesSendOnlyTheLast() {
        val paper = handOut("pap-hw-01", "homework")
        val a = answer(paper)
        a.js.saveAnswer(answerJson(a, paper, "q-hw01-3", "有"))
        a.js.saveAnswer(answerJson(a, paper, "q-hw01-1", "B"))
        a.js.saveAnswer(answerJson(a, paper, "q-hw01-3", "是"))
        passTime(600)
        waitUntil("saved") { saved(a.ansId, "q-hw01-3") == "是" && saved(a.ansId, "q-hw01-1") == "B" }
        passTime(700)
        assertEquals(2, backend.received().count { it.path == "studentPaper/saveAnswer" && it.fields["ansId"] == a.ansId })
    }

    /**
     * The upload queue: a refused answer stays cached and waits for another try; a newer answer to
     * the same question replaces the waiting one; awaitUploadDone sends what waits at once and
     * says whether everything got through in time.
     */
    @Test
    fun uploadQueueRetriesAndKeepsTheNewest() {
        val paper = handOut("pap-hw-01", "homework")
        val a = answer(paper)
        a.activity.finish()
        val scope = CoroutineScope(SupervisorJob())
        val queue = AnswerUploadQueue(PaperRepository(), scope)
        queue.start()
        try {
            // A question the paper doesn't have yet: the server refuses it.
            val first = answerJson(a, paper, "q-extra", "第一次")
            val second = answerJson(a, paper, "q-extra", "第二次")
            AnswerCache.put(first, a.ansId, "q-extra")
            queue.enqueue(60_000, a.ansId, "q-extra", first)
            assertFalse(runBlocking { queue.awaitUploadDone(1500) })
            assertEquals(1, AnswerCache.loadAnswers(a.ansId).size)
            assertNull(saved(a.ansId, "q-extra"))

            AnswerCache.put(second, a.ansId, "q-extra")
            queue.enqueue(60_000, a.ansId, "q-extra", second)
            // The teacher adds the question; the waiting (newest) answer now gets through.
            backend.find("paperDefs", "paperId", "pap-hw-01").getAsJsonArray("parts")[1].asJsonObject.getAsJsonArray("questions")
                .add(JsonObject().apply { addProperty("quesId", "q-extra"); addProperty("quesTypeCode", "fill"); addProperty("score", 0); addProperty("stem", "附加题") })
            assertTrue(runBlocking { queue.awaitUploadDone(3000) })
            assertEquals("第二次", saved(a.ansId, "q-extra"))
            assertTrue(AnswerCache.loadAnswers(a.ansId).isEmpty())
        } finally {
            scope.cancel()
            backend.find("paperDefs", "paperId", "pap-hw-01").getAsJsonArray("parts")[1].asJsonObject.getAsJsonArray("questions")
                .let { qs -> qs.remove(qs.size() - 1) }
        }
    }

    /** The exam timer shows the time left on the page and, at zero, records the time and makes the page hand in. */
    @Test
    fun examTimerRunsOutAndHandsIn() {
        val paper = handOut("pap-ts-01", "test")
        val a = answer(paper)
        a.js.startTimer(JSONObject().put("ansId", a.ansId).put("examTimeLength", "3").put("examTimeExpend", "60").toString())
        passTime(1200)
        assertTrue(a.web.lastLoadedUrl, a.web.lastLoadedUrl.matches(Regex("javascript:showPaperTitle\\('00:00:0[12]'\\)")))
        passTime(2500)
        waitUntil("hand in") { a.web.lastLoadedUrl == "javascript:submitCheckCache('submitExamPaper', 'auto')" }
        waitUntil("time kept") { sheet(a.ansId).get("ansTimeExpend").asInt == 63 }
        assertEquals(listOf("进入试卷", "自动提交"), PaperPart.logOf(backend, paper.planId).map { it.substringBefore(':') })

        // The page answers submitCheckCache by handing in with submitType auto.
        a.js.summitAnswer(JSONObject().put("ansId", a.ansId).put("planId", paper.planId).put("paperId", paper.paperId).put("submitType", "auto").toString())
        waitUntil("result page") { a.web.lastLoadedUrl.startsWith(backend.baseUrl() + "studentPaper/resultPage") }
        assertEquals("00", sheet(a.ansId).get("ansStateCode").asString)
        assertEquals("auto", sheet(a.ansId).get("submitType").asString)
    }

    /** Handing in by hand: the time is recorded, waiting answers go first, the paper is submitted and the result page opens. */
    @Test
    fun submitHandsInAndOpensTheResult() {
        val paper = handOut("pap-hw-01", "homework")
        val a = answer(paper)
        a.js.startTimer(JSONObject().put("ansId", a.ansId).put("examTimeLength", "86400").toString())
        a.js.saveAnswer(answerJson(a, paper, "q-hw01-1", "A"))
        passTime(600)
        waitUntil("saved") { saved(a.ansId, "q-hw01-1") == "A" }
        a.js.summitAnswer(JSONObject().put("ansId", a.ansId).put("planId", paper.planId).put("paperId", paper.paperId).put("submitType", "manual").toString())
        waitUntil("result page") { a.web.lastLoadedUrl == backend.baseUrl() + "studentPaper/resultPage?ansId=" + a.ansId }
        assertEquals("00", sheet(a.ansId).get("ansStateCode").asString)
        assertEquals("manual", sheet(a.ansId).get("submitType").asString)
        assertTrue(PaperPart.logOf(backend, paper.planId).any { it.startsWith("手动提交") })
        assertTrue(AnswerCache.loadAnswers(a.ansId).isEmpty())
        // A handed-in sheet takes no more time records: the page shows the timeout dialog and closes.
        runBlocking { assertFalse(PaperRepository().isPaperValid(a.ansId)) }
    }

    /** A sheet handed in elsewhere takes no more time: the time record is refused and the page closes after the timeout dialog. */
    @Test
    fun handedInElsewhereClosesThePaper() {
        val paper = handOut("pap-ts-01", "test")
        val a = answer(paper)
        sheet(a.ansId).addProperty("ansStateCode", "00")
        a.js.startTimer(JSONObject().put("ansId", a.ansId).put("examTimeLength", "600").put("examTimeExpend", "0").toString())
        val dialog = latestDialog()
        assertEquals("答题时间已到，请重新进入", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("closed") { a.activity.isFinishing }
    }

    /** A picked file of 5 GB or more is refused with a tip and not uploaded. */
    @Test
    fun fileOfFiveGigabytesIsRefused() {
        val paper = handOut("pap-hw-01", "homework")
        val a = answer(paper)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val big = File(app.cacheDir, "big.mp4")
        RandomAccessFile(big, "rw").use { it.setLength(5L * 1024 * 1024 * 1024) }
        try {
            a.js.selectFile(JSONObject().put("index", "4").put("quesId", "q-hw01-5").put("ansId", a.ansId).toString())
            val chooser = latestDialog().listView
            chooser.performItemClick(chooser.adapter.getView(0, null, chooser), 0, 0)
            val pick = shadowOf(a.activity).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
            shadowOf(a.activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(big)))
            waitUntil("tip") { ShadowToast.getTextOfLatestToast() == "文件不能超过5GB" }
            assertNull(a.activity.uploadFileTask)
        } finally {
            big.delete()
        }
    }

    /** Attachments: images open in the image browser, audio opens in the player or downloads. */
    @Test
    fun imagesAndAttachmentsOpenOrDownload() {
        val paper = handOut("pap-ex-01", "exam")
        val a = answer(paper)
        a.js.openImage(backend.baseUrl() + "oss/paper/library.png")
        waitUntil("browser") { shadowOf(a.activity).peekNextStartedActivity() != null }
        val browser = started(a.activity, ImageBrowserActivity::class.java)
        assertEquals(arrayListOf(backend.baseUrl() + "oss/paper/library.png"), browser.getStringArrayListExtra(Constant.IMAGE_DATA))

        val audio = JSONObject().put("ansAttachType", "mp3").put("quesAttachName", "听力第1题")
            .put("quesAttachPath", backend.baseUrl() + "oss/paper/listening-1.mp3").toString()
        a.js.downFile(audio)
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(backend.baseUrl() + "oss/paper/listening-1.mp3", started(a.activity, MP3Activity::class.java).getStringExtra("path"))
        a.js.downFile(audio)
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitUntil("download") { shadowOf(app).peekNextStartedService() != null }
        val download = shadowOf(app).nextStartedService
        assertEquals(backend.baseUrl() + "oss/paper/listening-1.mp3", download.getStringExtra("path"))
        assertEquals("听力第1题.mp3", download.getStringExtra("name"))
    }

    /** Back asks the page; while answering it asks to confirm, and leaving records the time and closes. Finish and logout do what the page asks. */
    @Test
    fun backFinishAndLogout() {
        val paper = handOut("pap-hw-01", "homework")
        val a = answer(paper)
        a.js.startTimer(JSONObject().put("ansId", a.ansId).put("examTimeLength", "86400").toString())
        // An answer the page saves just before the student leaves is still sent.
        a.js.saveAnswer(answerJson(a, paper, "q-hw01-3", "是"))
        a.js.activityBack()
        waitUntil("asked the page") { a.web.lastEvaluatedJavascript == "javascript:hideCatalogue()" }
        a.web.lastEvaluatedJavascriptCallback.onReceiveValue("1")
        assertFalse(a.activity.isFinishing)
        a.js.activityBack()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        a.web.lastEvaluatedJavascriptCallback.onReceiveValue("0")
        val confirm = latestDialog()
        assertTrue(texts(confirm.window!!.decorView).contains("作业还未提交，确定退出吗？"))
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("left") { a.activity.isFinishing }
        assertTrue(PaperPart.logOf(backend, paper.planId).any { it.startsWith("退出试卷") })
        waitUntil("saved before leaving") { saved(a.ansId, "q-hw01-3") == "是" }

        val b = answer(handOut("pap-hw-01", "homework"))
        b.js.logout()
        waitUntil("logout") { shadowOf(b.activity).peekNextStartedActivity() != null }
        assertEquals("2", started(b.activity, LogoutDialogActivity::class.java).getStringExtra("mode"))
        b.js.activityFinish()
        waitUntil("finished") { b.activity.isFinishing }
    }

    /** What else the page asks: the token, a message, a cached answer, another view of the paper. */
    @Test
    fun tokenAlertCacheAndOtherViews() {
        val paper = handOut("pap-hw-01", "homework")
        val a = answer(paper)
        assertEquals(UserSession.getToken().accessToken, a.js.getToken())
        a.js.appAlert("请先完成第一题")
        waitUntil("toast") { ShadowToast.getTextOfLatestToast() == "请先完成第一题" }
        AnswerCache.put(answerJson(a, paper, "q-hw01-3", "是"), a.ansId, "q-hw01-3")
        assertEquals("是", a.js.pushCache("q-hw01-3"))
        assertTrue(a.js.pushCacheListQuesId(a.ansId).contains("\"quesId\":\"q-hw01-3\""))
        a.js.hideExample(JSONObject().put("planId", paper.planId).put("paperId", paper.paperId).put("queryQuesId", "q-hw01-2").toString())
        waitUntil("reloaded") { Uri.parse(a.web.lastLoadedUrl).getQueryParameter("queryQuesId") == "q-hw01-2" }
        assertTrue(fetchPage(a.web).contains("“谢谢”的意思是？"))
        assertFalse(fetchPage(a.web).contains("“你好”的拼音是哪一个？"))
    }

    /** A spoken answer: the page starts and stops the recorder, the take goes to OSS and the page gets its path. */
    @Test
    @Config(shadows = [MicrophoneShadow::class])
    fun recordedAnswerIsUploadedAndHandedToThePage() {
        val paper = handOut("pap-hw-01", "homework")
        val a = answer(paper)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        Thread.sleep(600)
        a.js.startTape(JSONObject().put("index", "3").put("quesId", "q-hw01-4").put("ansId", a.ansId).put("paperId", paper.paperId).toString())
        passTime(1300)
        assertTrue(a.web.lastLoadedUrl, a.web.lastLoadedUrl.startsWith("javascript:recordingStyle('00:01"))
        a.js.stopTape()
        waitUntil("take handed to the page") { a.web.lastLoadedUrl.startsWith("javascript:callBackNativeRecord(") }
        val back = JSONObject(a.web.lastLoadedUrl.substringAfter("('").substringBeforeLast("')"))
        assertEquals("q-hw01-4", back.getString("quesId"))
        assertEquals(a.ansId, back.getString("ansId"))
        assertTrue(back.getString("halfPath"), back.getString("halfPath").matches(Regex("stu-1003/android/student/Audio/\\d+_[0-9a-f]{8}\\.m4a")))
        assertTrue(MicrophoneShadow.TAKE.contentEquals(backend.ossObject(back.getString("halfPath"))))
    }

    /** A picked file is uploaded to OSS and the page told where it went. */
    @Test
    fun pickedFileIsUploaded() {
        val paper = handOut("pap-hw-01", "homework")
        val a = answer(paper)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val photo = File(app.cacheDir, "hanzi.jpg").apply { writeBytes(ByteArray(3000) { (it % 251).toByte() }) }
        a.js.selectFile(JSONObject().put("index", "4").put("quesId", "q-hw01-5").put("ansId", a.ansId).toString())
        val chooser = latestDialog().listView
        chooser.performItemClick(chooser.adapter.getView(0, null, chooser), 0, 0)
        val pick = shadowOf(a.activity).nextStartedActivityForResult
        shadowOf(a.activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        waitUntil("upload told to the page") { a.web.lastLoadedUrl.startsWith("javascript:uploadComplete(") }
        val back = JSONObject(a.web.lastLoadedUrl.substringAfter("('").substringBeforeLast("')"))
        assertEquals("q-hw01-5", back.getString("quesId"))
        assertEquals("hanzi.jpg", back.getString("fileName"))
        assertEquals("2", back.getString("fileSize"))
        assertTrue(photo.readBytes().contentEquals(backend.ossObject(back.getString("halfPath"))))
    }

    /** Recording needs the microphone: without the permission the page is told recording stopped; a take under a second is too short. */
    @Test
    fun recordingNeedsPermissionAndASecond() {
        val paper = handOut("pap-hw-01", "homework")
        val a = answer(paper)
        val tape = JSONObject().put("index", "3").put("quesId", "q-hw01-4").put("ansId", a.ansId).toString()
        a.js.startTape(tape)
        waitUntil("stopped") { a.web.lastLoadedUrl == "javascript:callBackNativeStopRecord()" }

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        Thread.sleep(600)
        a.js.startTape(tape)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        Thread.sleep(600)
        a.js.stopTape()
        waitUntil("too short") { ShadowToast.getTextOfLatestToast() == "录音时间太短" }
    }
}
