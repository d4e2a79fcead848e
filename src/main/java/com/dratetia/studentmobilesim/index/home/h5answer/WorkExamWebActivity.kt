package com.dratetia.studentmobilesim.index.home.h5answer

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseActivity
import com.dratetia.studentmobilesim.basex.BaseApplication
import com.dratetia.studentmobilesim.custom.MessageEvent
import com.dratetia.studentmobilesim.index.mine.personal.STSBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.DialogUtils
import com.dratetia.studentmobilesim.utils.PermisstionUtil
import com.dratetia.studentmobilesim.utils.TCEFileUtils
import com.dratetia.studentmobilesim.utils.oss.OssService
import com.dratetia.studentmobilesim.utils.recordaudio.MP3RecorderUtils
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.io.File
import java.util.Timer
import java.util.TimerTask

/**
 * 作业、考试答题页（旧版）：后台的答题网页在 WebView 中打开，网页通过 TCE_ANDROID_JS（JsAgreementMethod）
 * 调用本页：计时、保存与提交答案、录音、选择附件。
 *
 * Extras: paperId, planId, planName, workOrExam ("homework" | "exam"), ansStateCode ("999" = an exam
 * open for re-answering), sysCourseId, planStartTime, time.
 */
class WorkExamWebActivity : BaseActivity(), QuestionForLContract.View {

    override var presenter: QuestionForLPresenter = QuestionForLPresenter(this)

    private lateinit var mWebView: WebView
    private lateinit var faceObj: JsAgreementMethod

    private var paperId = ""
    private var planId = ""
    private var planName = ""
    private var workOrExam = ""
    private var ansStateCode = ""
    private var sysCourseId: String? = null

    /** The answering clock: seconds allowed (0 = no limit) and seconds spent, for the answer ansId. */
    private var timer: Timer? = null
    private var timerAnsId = ""
    private var examTimeLength = 0L
    private var examTimeExpend = 0L

    /** A report of the time spent (seconds, ansId) that did not reach the server. */
    private var failedReport: Pair<Long, String>? = null

    /** Seconds between two reports of the time spent to the server. */
    private val reportPeriod = 60L

    override fun getLayoutId(): Int = R.layout.activity_work_exam_web

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun fastUI() {
        paperId = intent.getStringExtra("paperId") ?: ""
        planId = intent.getStringExtra("planId") ?: ""
        planName = intent.getStringExtra("planName") ?: ""
        workOrExam = intent.getStringExtra("workOrExam") ?: ""
        ansStateCode = intent.getStringExtra("ansStateCode") ?: ""
        sysCourseId = intent.getStringExtra("sysCourseId")
        initActionBar(planName)

        mWebView = findViewById(R.id.wv_answer)
        mWebView.settings.javaScriptEnabled = true
        mWebView.settings.domStorageEnabled = true
        mWebView.settings.allowFileAccess = false
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_")
        mWebView.removeJavascriptInterface("accessibility")
        mWebView.removeJavascriptInterface("accessibilityTraversal")
        val progressBar = findViewById<ProgressBar>(R.id.pb_answer)
        mWebView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                progressBar.progress = newProgress
                progressBar.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
            }
        }
        mWebView.webViewClient = WebViewClient()

        faceObj = JsAgreementMethod(this, mWebView, object : MP3RecorderUtils.VoiceRecordCallBack {
            override fun recordTime(time: String) {
                runOnUiThread { mWebView.loadUrl("javascript:recordingStyle('$time')") }
            }

            override fun overLimit(filePath: String) {
                runOnUiThread {
                    AppUtils.showToast(AppUtils.getInternationalizationString(R.string.sp_record_limit, "sp_record_limit"))
                    presenter.saveAudio(filePath)
                }
            }

            override fun recFinish(filePath: String) {
                runOnUiThread { presenter.saveAudio(filePath) }
            }

            override fun tooShort() {
                runOnUiThread {
                    AppUtils.showToast(AppUtils.getInternationalizationString(R.string.sp_record_short, "sp_record_short"))
                    mWebView.loadUrl("javascript:callBackNativeStopRecord()")
                }
            }
        })
        mWebView.addJavascriptInterface(faceObj, "TCE_ANDROID_JS")

        // A notification keeps the app in the foreground while a paper is open.
        startService(Intent(this, KeepLiveService::class.java))
        presenter.getUrl(paperId, planId, planName, workOrExam, sysCourseId, ansStateCode == "999")
    }

    override fun finishURL(url: String?) {
        if (!url.isNullOrEmpty()) mWebView.loadUrl(url)
    }

    override fun loadComplete() {
    }

    /**
     * Starts the answering clock: examTimeLength seconds allowed (0 or less: no limit) of which
     * examTimeExpend are spent. Each second adds one to the time spent, shows the time left (or
     * spent) on the page, and reports the time spent every reportPeriod seconds; when no time is
     * left the page is told to submit.
     */
    fun startTimer(ansId: String, examTimeLength: Long, examTimeExpend: Long) {
        stopTimer("")
        timerAnsId = ansId
        this.examTimeLength = examTimeLength
        this.examTimeExpend = examTimeExpend
        timer = Timer().also {
            it.schedule(object : TimerTask() {
                override fun run() {
                    runOnUiThread { tick() }
                }
            }, 1000, 1000)
        }
    }

    private fun tick() {
        if (timer == null) return
        examTimeExpend++
        if (examTimeLength > 0) {
            val left = examTimeLength - examTimeExpend
            mWebView.loadUrl("javascript:showPaperTitle('${AppUtils.timeLongToString3(maxOf(left, 0L).toInt())}')")
            if (left <= 0) {
                stopTimer("")
                mWebView.loadUrl("javascript:submitCheckCache('submitExamPaper','auto')")
                return
            }
        } else {
            mWebView.loadUrl("javascript:showPaperTitle('${AppUtils.timeLongToString3(examTimeExpend.toInt())}')")
        }
        if (examTimeExpend % reportPeriod == 0L) {
            resendFailedReport()
            presenter.updateExamTimeOfRemains(examTimeExpend, timerAnsId)
        }
    }

    /** Stops the clock and reports the time spent so far. */
    fun stopTimer(name: String) {
        val running = timer ?: return
        running.cancel()
        timer = null
        resendFailedReport()
        presenter.updateExamTimeOfRemains(examTimeExpend, timerAnsId)
    }

    private fun resendFailedReport() {
        val failed = failedReport ?: return
        failedReport = null
        if (failed.second != timerAnsId) presenter.updateExamTimeOfRemains(failed.first, failed.second)
    }

    /** A report of the time spent that did not reach the server goes again with the next one. */
    override fun saveTimeFail(ansTimeExpend: Long, ansId: String?) {
        if (timer == null && ansId != null) {
            failedReport = ansTimeExpend to ansId
        }
    }

    override fun authorizeFileComplete(sts: STSBean.Content, path: String?) {
        upload(sts, path ?: return, "File")
    }

    override fun authorizeAudioComplete(sts: STSBean.Content, path: String?) {
        upload(sts, path ?: return, "Audio")
    }

    /**
     * Uploads the file to the storage the STS answer names, under
     * "<stuId>/android/student/<Audio|File>/"; the page then gets the stored path with the question it
     * belongs to (JsAgreementMethod.jsBackBean): callBackNativeRecord for a recording, uploadComplete
     * for an attachment.
     */
    private fun upload(sts: STSBean.Content, path: String, kind: String) {
        AppUtils.showProgressDialog(this, null, false)
        val folder = BaseApplication.getInstance().accountBean.stuId + "/android/student/$kind/"
        OssService.asyncResumableUpload(folder, sts, path, { _, _, _ -> }, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                val back = JsAgreementMethod.jsBackBean
                val file = File(path)
                val json = JSONObject()
                json.put("halfPath", request.objectKey)
                json.put("index", back?.index ?: "")
                json.put("quesId", back?.quesId ?: "")
                json.put("ansId", back?.ansId ?: "")
                json.put("paperId", back?.paperId ?: "")
                json.put("fileName", TCEFileUtils.sanitizeForJsParam(file.name))
                json.put("fileSize", file.length() / 1024)
                runOnUiThread {
                    AppUtils.dismissProgressDialog()
                    val function = if (kind == "Audio") "callBackNativeRecord" else "uploadComplete"
                    mWebView.loadUrl("javascript:$function('$json')")
                }
            }

            override fun onFailure(request: PutObjectRequest, clientException: ClientException?, serviceException: ServiceException?) {
                runOnUiThread { uploadFail(if (kind == "Audio") 100 else 200, path) }
            }
        })
    }

    /** type 100 = a recording, 200 = an attachment: the student may send it again. */
    override fun uploadFail(type: Int, path: String?) {
        AppUtils.dismissProgressDialog()
        val textView = TextView(this)
        textView.text = AppUtils.getInternationalizationString(R.string.lab_retry_upload, "lab_retry_upload")
        DialogUtils().showTwoBDialog(this, AppUtils.getInternationalizationString(R.string.sp_upload_fail, "sp_upload_fail"), textView, object : DialogUtils.DialogClick {
            override fun onbtn1() {
                if (path == null) return
                if (type == 100) presenter.saveAudio(path) else presenter.saveFile(path)
            }

            override fun onbtn2() {
                if (type == 100) mWebView.loadUrl("javascript:callBackNativeStopRecord()")
            }

            override fun onCancel() {
            }
        })
    }

    /** A file picked for the page (200: the system picker, or FilePickerActivity's documents; 532: its pictures) is uploaded. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if ((requestCode == 200 || requestCode == 532) && resultCode == Activity.RESULT_OK) {
            // FilePickerActivity (before Android Q) returns the path it picked; the system picker a content uri.
            val path = data?.getStringExtra("SELECTED_DOCS") ?: data?.getStringExtra("SELECTED_PHOTOS")
                ?: TCEFileUtils.getFilePathFromUri(this, data?.data ?: return) ?: return
            presenter.saveFile(path)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermisstionUtil.onRequestPermissionsResult(requestCode, grantResults)
    }

    /** The page answers hideCatalogue(): "1" = it closed its own catalogue, so the screen stays. */
    override fun onBackPressed() {
        mWebView.evaluateJavascript("javascript:hideCatalogue()") { value ->
            if (value != "1" && value != "\"1\"") finish()
        }
    }

    override fun onDestroy() {
        stopTimer("")
        faceObj.quitLoop()
        MP3RecorderUtils.INSTANCE.stopRecording()
        stopService(Intent(this, KeepLiveService::class.java))
        // The lists of homework and exams load again, so they show the new state.
        EventBus.getDefault().post(MessageEvent(Constant.QUESTIONFRAGMENT_UPDATE))
        super.onDestroy()
    }
}
