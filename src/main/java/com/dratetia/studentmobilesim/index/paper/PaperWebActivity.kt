/*
 * Hosts a WebView that shows one student paper (exam, test or homework), loads it with auth
 * headers and registers a JS bridge object. Through that bridge the page calls back into the save,
 * upload, recording, file-pick, timer and submit methods here. fastUI builds the view models and
 * the answer upload queue, reads the PaperBean extra, configures the WebView and picks the start
 * URL. startTimer runs a countdown that pushes the remaining time to the page title and records
 * elapsed time to the server at intervals. Upload results arrive as MessageEvents and are passed
 * back to the page as JS calls. Submitting waits for the answer queue to drain before posting the
 * result form and loading the page it returns.
 */
package com.dratetia.studentmobilesim.index.paper

import android.Manifest
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.MessageEvent
import com.dratetia.studentmobilesim.data.bean.PaperBean
import com.dratetia.studentmobilesim.data.bean.STSBean
import com.dratetia.studentmobilesim.data.bean.TRequestError
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.CountDownTimer
import com.dratetia.studentmobilesim.utils.CropFreeImageContract
import com.dratetia.studentmobilesim.utils.DialogUtils
import com.dratetia.studentmobilesim.utils.SelectFileContract
import com.dratetia.studentmobilesim.utils.TCEFileUtils
import com.dratetia.studentmobilesim.utils.TakePhotoContract
import com.dratetia.studentmobilesim.utils.recordaudio.MP3RecorderUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.json.JSONObject
import java.io.File
import unnamed.ActivityPaperWebBinding
import unnamed.AnswerCache
import unnamed.AnswerUploadQueue
import unnamed.AppContext
import unnamed.BaseActivity
import unnamed.HttpClient
import unnamed.MmkvStore
import unnamed.OssUploader
import unnamed.PaperRepository
import unnamed.ServiceLocator
import unnamed.UserSession
import com.dratetia.studentmobilesim.index.paper.saveAnswer as saveAnswerTask
import com.dratetia.studentmobilesim.index.paper.saveAudio as saveAudioTask
import com.dratetia.studentmobilesim.index.paper.saveFile as saveFileTask

class PaperWebActivity : BaseActivity<ActivityPaperWebBinding>() {

    companion object {
        /**
         * Name under which faceObj is visible to page scripts; the page must call native methods
         * through exactly this name.
         */
        private const val JS_INTERFACE_NAME = "TCE_ANDROID_JS"
        private const val CLIENT_ID = "Android_stu"
        /**
         * Key of the PaperBean extra read in fastUI; when it is absent, fastUI returns before any
         * URL is loaded.
         */
        private const val INTENT_KEY_PAPER_DATA = "data"

        private const val ANS_PLATFORM = "android"
        private const val SUBMIT_TYPE_AUTO = "auto"
        private const val SUBMIT_TYPE_MANUAL = "manual"
        private const val UPLOAD_TYPE_AUDIO = "Audio"
        private const val UPLOAD_TYPE_FILE = "File"

        // WebView JS 函数名
        private const val JS_FUNC_HIDE_CATALOGUE = "hideCatalogue"
        private const val JS_FUNC_ANSWER_MARK = "answerMark"
        private const val JS_FUNC_REMOVE_ANSWER_MARK = "removeAnswerMark"
        private const val JS_FUNC_SUBMIT_CHECK_CACHE = "submitCheckCache"
        private const val JS_FUNC_RECORDING_STYLE = "recordingStyle"
        private const val JS_FUNC_CALLBACK_RECORD = "callBackNativeRecord"
        private const val JS_FUNC_SHOW_PAPER_TITLE = "showPaperTitle"
        private const val JS_FUNC_UPLOAD_COMPLETE = "uploadComplete"

        // 答题状态码
        private const val ANS_STATE_CODE_COMPLETED = "999"
        /**
         * "00" is treated as not yet started: a back press then asks for confirmation, and
         * homework with a history time gets an unbounded countdown.
         */
        private const val ANS_STATE_CODE_INIT = "00"
        /**
         * Error code that showError handles on its own: the countdown stops and a dialog that
         * cannot be cancelled closes the activity.
         */
        private const val ERROR_CODE_TIMEOUT = 7039
        /**
         * 24 × 60 × 60 = 86,400 seconds; homework time is only pushed to the page title once fewer
         * seconds than this remain.
         */
        private const val HOMEWORK_TIMER_DISPLAY_THRESHOLD = 24 * 60 * 60 // 24小时（秒）

        // 文件大小限制
        private const val FILE_SIZE_LIMIT_GB = 5.0
        /**
         * 5.0 × 1024 × 1024 × 1024 = 5,368,709,120.0 bytes, a Double because FILE_SIZE_LIMIT_GB is
         * a Double.
         */
        private const val MAX_FILE_SIZE_BYTES = FILE_SIZE_LIMIT_GB * 1024 * 1024 * 1024


        /** 保存答题异步操作的超时时间（毫秒） */
        private const val ASYNC_SAVE_TIMEOUT_MS = 2000L


        /** 保存操作的默认时间间隔（毫秒） */
        private const val SAVE_TIME_INTERVAL_MS = 60000L

        /** 同步保存操作的超时时间（毫秒） */
        private const val SYNC_SAVE_TIMEOUT_MS = 5000L

        /** 重试间隔时间（毫秒） */
        private const val RETRY_INTERVAL_MS = 5000L

        /** 构建 JS 调用字符串，多个参数以 "', '" 连接 */
        fun jsCall(functionName: String, vararg params: String): String {
            // Example: jsCall("f") gives "javascript:f()", and jsCall("f", "a", "b") gives
            // "javascript:f('a', 'b')"; parameters are inserted verbatim, without escaping.
            if (params.isEmpty()) {
                return "javascript:$functionName()"
            } else {
                val sb = StringBuilder()
                sb.append("")
                var index = 0
                for (param in params) {
                    // ++index > 1 is true from the second parameter on, so the separator only goes
                    // between parameters, never before the first.
                    if (++index > 1) {
                        sb.append("', '")
                    }
                    sb.append(param)
                }
                sb.append("")
                return "javascript:$functionName('$sb')"
            }
        }

}
    /** 答题上传队列管理器 */
    internal lateinit var answerUploadQueue: AnswerUploadQueue

    /** 文件/拍照选择启动器 */
    private lateinit var selectFileActivity: ActivityResultLauncher<Any?>

    /** 拍照启动器 */
    private lateinit var takePictureActivity: ActivityResultLauncher<Uri>

    /** 图片裁剪启动器 */
    private lateinit var corpPictureActivity: ActivityResultLauncher<Uri>

    /** 权限请求启动器 */
    private lateinit var permissionActivity: ActivityResultLauncher<Array<String>>

    /** 倒计时器 */
    internal var countDownTimer: CountDownTimer? = null

    /** ViewModel */
    internal lateinit var pagerViewModel: PaperRepository
    /**
     * Supplies the STS credentials that getSts fetches for object uploads.
     */
    internal lateinit var ossViewModel: OssUploader

    /** 当前试卷数据 */
    lateinit var paper: PaperBean

    /** 服务器耗时 */
    var expendTime = -1

    /**
     * Created in fastUI after the paper extra is found, so it is only set when a paper was passed
     * in.
     */
    internal lateinit var faceObj: JsAgreementMethod

    /**
     * 创建语音录制回调
     */
    private fun createVoiceRecordCallback(): MP3RecorderUtils.VoiceRecordCallBack {
        // Builds a new callback bound to this activity on each call; fastUI calls it once, when it
        // creates faceObj.
        return PaperWebVoiceRecordCallback(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Activity result launchers must be registered before the activity reaches STARTED, so
        // they are set up here rather than when first used.
        registerActivityResultLaunchers()
        // 注册返回键处理
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Every back press goes through customOnBackPressed, which may ask the page or
                // show a dialog before finishing.
                customOnBackPressed()
            }
        })
    }

    override fun fastUI() { // 获取传递的试卷数据
        // ViewModelProvider returns the same instances for this activity across configuration
        // changes.
        pagerViewModel = ViewModelProvider(this).get(PaperRepository::class.java)
        ossViewModel = ViewModelProvider(this).get(OssUploader::class.java)

        // 初始化答题上传队列
        answerUploadQueue = AnswerUploadQueue(pagerViewModel, lifecycleScope)
        // The queue is started before the paper extra is read, so it is running even if fastUI
        // returns early below.
        answerUploadQueue.start()

        val paper = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // A missing extra returns from fastUI and leaves paper uninitialized;
            // customOnBackPressed checks for that case.
            intent.getParcelableExtra(INTENT_KEY_PAPER_DATA, PaperBean::class.java) ?: return
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<PaperBean>(INTENT_KEY_PAPER_DATA) ?: return
        }
        this.paper = paper
        // eAnsId holds the answer ID for elapsed-time records, validity checks and cache restore;
        // it is "" when the bean has none.
        eAnsId = paper.ansId ?: ""

        // 设置窗口内边距（处理系统状态栏）
        binding.root.setPadding(
            0,
            MmkvStore.mmkv.getInt("SYSTEM_BARS_IN_SETS_TOP", 0),
            0,
            MmkvStore.mmkv.getInt("SYSTEM_BARS_IN_SETS_BOTTOM", 0)
        )

        // 保持屏幕常亮（考试/作业期间）
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // 配置 WebView
        val webSettings: WebSettings = binding.webView.settings
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        webSettings.blockNetworkImage = false
        webSettings.allowFileAccess = false
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true

        // 移除不需要的 JavaScript 接口
        binding.webView.removeJavascriptInterface("searchBoxJavaBridge_")
        binding.webView.removeJavascriptInterface("accessibility")
        binding.webView.removeJavascriptInterface("accessibilityTraversal")
        // Remote debugging of WebView content is turned on only when the stored DEBUG value is
        // exactly "true"; nothing here turns it off again.
        if (MmkvStore.getString("DEBUG", "false") == "true") {
            WebView.setWebContentsDebuggingEnabled(true)
        }

        // 添加 JavaScript 接口
        faceObj =
            JsAgreementMethod(this, binding.webView, this.createVoiceRecordCallback())
        binding.webView.addJavascriptInterface(faceObj, JS_INTERFACE_NAME)

        // 设置 WebChromeClient 和 WebViewClient
        setupWebViewClients()

        // 隐藏目录
        binding.webView.loadUrl(jsCall(JS_FUNC_HIDE_CATALOGUE))

        // Only a completed ("999") exam or test goes to the make-good page; completed homework and
        // every other state load the normal paper detail URL.
        if (paper.ansStateCode == ANS_STATE_CODE_COMPLETED
            && (paper.examTypeCode == "exam" || paper.examTypeCode == "test")
        ) {
            val planId = paper.planId
            val paperId = paper.paperId
            val examTypeCode = paper.examTypeCode
            val params = hashMapOf(
                "stuId" to UserSession.getToken().stuId, "paperId" to paperId, "planId" to planId, "ansPlatform" to ANS_PLATFORM, "examTypeCode" to examTypeCode, "appVersion" to "2.6.1", "flag" to "0",
                "languageCode" to MmkvStore.getString("LanguageType", "")
            )

            // buildUrl joins the base URL path with these params; stuId comes from the current
            // token, and languageCode is "" when no language was stored.
            val url = HttpClient.buildUrl(ServiceLocator.baseUrl + "studentPaper/jumpExamMakeGoodPage", params)
            finishURL(url)

        } else {
            val url = PaperRepository.buildPaperDetailUrl(
                planId = paper.planId,
                paperId = paper.paperId,
                examTypeCode = paper.examTypeCode,
                sysCourseId = paper.syscourse_id,
                queryQuesId = null,
                hideExampleQuesPid = null,
                flag = null
            )
            finishURL(url)
        }
    }

    /**
     * 注册 Activity Result 启动器
     */
    private fun registerActivityResultLaunchers() {
        val activityResultCaller: ActivityResultCaller = this

        // 权限请求启动器
        permissionActivity = activityResultCaller.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions ->
            onPermissionResult(permissions)
        }

        // 文件选择启动器
        selectFileActivity = activityResultCaller.registerForActivityResult(
            SelectFileContract()
        ) { uri -> onFilePathResult(uri) }

        // 拍照启动器
        takePictureActivity = activityResultCaller.registerForActivityResult(
            TakePhotoContract()
        ) { uri -> onPhotoUriResult(uri) }

        // 图片裁剪启动器
        corpPictureActivity = activityResultCaller.registerForActivityResult(
            CropFreeImageContract()
        ) { uri ->
            onCropResult(uri)
        }
    }

    /**
     * 权限结果：有未授予的权限时弹出提示
     */
    private fun onPermissionResult(permissions: Map<String, Boolean>) {
        // The tip dialog appears when at least one requested permission was denied; granting them
        // all shows nothing and does not resume the action that asked, so the user has to repeat
        // it.
        if (permissions.values.any { !it }) {
            DialogUtils().createPermissionTipDialog(this, permissions, PaperWebActivityResultDialogOneClick(this))
        }
    }

    /**
     * 文件选择结果：在 IO 线程处理所选文件
     */
    private fun onFilePathResult(uri: Uri?) {
        if (uri != null) {
            // handleSelectedFile runs on the IO dispatcher; a cancelled pick (null) is ignored
            // without a message.
            lifecycleScope.launch(Dispatchers.IO) { handleSelectedFile(uri) }
        }
    }

    /**
     * 拍照结果：进入裁剪
     */
    private fun onPhotoUriResult(uri: Uri?) {
        if (uri != null) {
            // Photo flow: takePictureActivity, then this method, then crop, then onCropResult,
            // then saveFile with the resolved path.
            corpPictureActivity.launch(uri)
        }
    }

    /**
     * 裁剪结果：解析文件路径并保存
     */
    private fun onCropResult(uri: Uri?) {
        if (uri == null) {
            AppUtils.showToast("裁剪已取消")
            return
        }
        // The "_data" column of the cropped image is preferred; when the query gives no cursor, no
        // row, or throws, uri.path is used instead.
        val path = try {
            val projection = arrayOf("_data")
            contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    cursor.getString(cursor.getColumnIndexOrThrow(projection[0]))
                } else {
                    uri.path
                }
            } ?: uri.path
        } catch (e: Exception) {
            uri.path
        }
        if (path != null) {
            saveFile(path)
        } else {
            AppUtils.showToast("裁剪已取消")
        }
    }

    /**
     * 配置 WebView 的 WebChromeClient 和 WebViewClient
     */
    private fun setupWebViewClients() {
        binding.webView.webChromeClient = PaperWebChromeClient(this)
        binding.webView.webViewClient = PaperWebViewClient()
    }

    /**
     * NETCONNEND and unknown types do nothing; each branch below handles one upload or network
     * message.
     */
    override fun subscribeEventBut(msg: MessageEvent) { // 网络恢复
        if (msg.type == Constant.NETCONNEND) {
            return
        } // 网络断开，取消断点续传任务
        else if (msg.type == Constant.NETCONNECT_LOST) {
            // Cancelling does not clear resumableTask, so the reference stays set afterwards.
            if (resumableTask != null) {
                resumableTask!!.cancel()
                return
            } else {
                return
            }
        } else if (msg.type == Constant.UPDATEPROGRESS) {
            // The "*$*" placeholder in the localized text is replaced by the progress value, e.g.
            // "45", and a progress dialog is shown with that text.
            val progress = msg.data.toString()
            val msg =
                AppUtils.getInternationalizationString(R.string.unit_uploading, "unit_uploading")
                    .replace("*$*", progress)
            AppUtils.createProgressDialog(this@PaperWebActivity, msg)
            return
        } else if (msg.type == Constant.UPDATE_AUDIO_FAIL || msg.type == Constant.UPDATE_FILE_FAIL) {
            AppUtils.dismissProgressDialog()
            // The fail toast only shows while uploadFileTask is set; the progress dialog is
            // dismissed either way.
            if (uploadFileTask != null) {
                AppUtils.showToast(
                    AppUtils.getInternationalizationString(
                        R.string.sp_upload_fail, "sp_upload_fail"
                    )
                )
            }
            return
        } // 文件上传成功
        else if (msg.type == Constant.UPDATE_FILE_SUCCESS) {
            // msg.data must be the PutObjectRequest of the finished upload, otherwise the cast
            // throws.
            val jsBackBean = msg.data as PutObjectRequest
            val file = File(jsBackBean.uploadFilePath)
            val jsonObject = JSONObject()
            jsonObject.put("halfPath", jsBackBean.objectKey)
            // index and quesId come from the bridge's static jsBackBean; when it is null,
            // toString() gives the text "null".
            jsonObject.put("index", JsAgreementMethod.jsBackBean?.index.toString())
            jsonObject.put("quesId", JsAgreementMethod.jsBackBean?.quesId.toString())
            jsonObject.put("fileName", TCEFileUtils.sanitizeForJsParam(file.name))
            // Size in whole KiB by integer division: 1,536 bytes gives "1", and anything under
            // 1,024 bytes gives "0".
            jsonObject.put("fileSize", (file.length() / 1024L).toString())

            binding.webView.loadUrl(jsCall(JS_FUNC_UPLOAD_COMPLETE, jsonObject.toString()))
            // Cleared so that later failure messages no longer raise the fail toast for this
            // upload.
            uploadFileTask = null
            AppUtils.dismissProgressDialog()
        } // 音频上传成功
        else if (msg.type == Constant.UPDATE_AUDIO_SUCCESS) {
            val jsBackBean = msg.data as PutObjectRequest
            val file = File(jsBackBean.uploadFilePath)
            val jsonObject = JSONObject()
            jsonObject.put("ansId", JsAgreementMethod.jsBackBean?.ansId)
            jsonObject.put("paperId", JsAgreementMethod.jsBackBean?.paperId)
            jsonObject.put("halfPath", jsBackBean.objectKey)
            jsonObject.put("index", JsAgreementMethod.jsBackBean?.index)
            jsonObject.put("quesId", JsAgreementMethod.jsBackBean?.quesId)
            jsonObject.put("fileName", TCEFileUtils.sanitizeForJsParam(file.name))
            jsonObject.put("fileSize", (file.length() / 1024L).toString())
            // saveOptTime uses the server time from AppUtils, not the device clock.
            val currentTime = AppUtils.getServerTime()
            jsonObject.put("saveOptTime", currentTime.toString())
            jsonObject.put("ansPlatform", ANS_PLATFORM)

            binding.webView.loadUrl(jsCall(JS_FUNC_CALLBACK_RECORD, jsonObject.toString()))
            AppUtils.dismissProgressDialog()
        }
    }

    /**
     * 保存录音
     */
    fun saveAudio(path: String) {
        // The work runs in the imported top-level saveAudio inside lifecycleScope, so it is
        // cancelled when the activity is destroyed.
        lifecycleScope.launch(exceptionHandler) { saveAudioTask(path) }

    }

    /**
     * 选择文件（相册或拍照）
     */
    fun selectFile() {
        // Without camera permission a request is launched and this call ends; after granting, the
        // user must start selectFile again.
        if (!checkPermission(
                arrayOf(
                    Manifest.permission.CAMERA
                )
            )
        ) return

        val dialogUtils = DialogUtils()
        dialogUtils.showTwoItemSelectDialog(
            this@PaperWebActivity,
            AppUtils.getInternationalizationString(R.string.tit_file_other2, "tit_file_other2"),
            AppUtils.getInternationalizationString(R.string.tit_photograph, "tit_photograph"),
            object : DialogUtils.DialogTwoItemClick {
                // 打开相册
                override fun onAlbum() {
                    selectFileActivity.launch(null)
                }

                // 打开相机
                override fun onGraph() {
                    TCEFileUtils.ensureDirectory(Constant.INSTANCE.cachePath)
                    // Fixed file name, so each new photo overwrites the previous one in the cache
                    // directory.
                    val file = File(Constant.INSTANCE.cachePath, "take_photo_f.jpg")
                    // The authority is the package name plus ".provider", which must match the
                    // FileProvider authority declared for the app.
                    val contentUri = FileProvider.getUriForFile(
                        this@PaperWebActivity,
                        baseContext.packageName + ".provider",
                        file
                    )
                    takePictureActivity.launch(contentUri)
                }

                override fun onCancel() {
                }
            })
        return
    }

    /**
     * 检查权限
     *
     * @param permissions 需要检查的权限列表
     * @return 是否全部权限已授予
     */
    fun checkPermission(permissions: Array<String>): Boolean {
        // Returns the state at call time; a request launched here reports later through
        // onPermissionResult.
        val hasPermission = AppUtils.checkPermission(this, permissions)
        if (!hasPermission) {
            permissionActivity.launch(permissions)
        }
        return hasPermission
    }

    /**
     * 保存答案
     */
        fun saveAnswer(result: String) {
            // Delegates to the imported saveAnswer in lifecycleScope; failures go to
            // exceptionHandler.
            lifecycleScope.launch(exceptionHandler) { saveAnswerTask(result) }

    }

    /**
     * 提交答案
     */
    fun summitAnswer(ansId: String, submitJson: String, submitType: String) {
        // Stored first because fetchSubmitResult reads this field rather than the parameter.
        this.submitType = submitType
        lifecycleScope.launch(exceptionHandler) {
            summitAnswerTask(submitType, ansId, submitJson)
        }
    }

    private fun summitAnswerTask(submitType: String, ansId: String, submitJson: String) {
        lifecycleScope.launch(exceptionHandler) {
            // A manual submit stops the countdown and periodic saves, then records the final
            // elapsed time and waits for that job, so the last time record finishes before the
            // paper is submitted.
            if (submitType == "manual") {
                countDownTimer?.cancel()
                countDownTimer = null
                saveTimeJob?.cancel()
                val recordJob =   recordElapsedTimeAsync(expendTime,eAnsId,"手动提交")
                    recordJob.join()
            }
            AppUtils.createProgressDialog(
                this@PaperWebActivity,
                AppUtils.getInternationalizationString(R.string.tip_submitting, "tip_submitting")
            )
            // A null or empty result means some step failed; the cached answers are then kept and
            // a fail toast is shown.
            val urlComplete =
                withContext(Dispatchers.IO) {
                    fetchSubmitResult(ansId, submitJson)
                }
            AppUtils.dismissProgressDialog()
            if (!TextUtils.isEmpty(urlComplete)) {
                // Drop the locally cached answers of this submission
                val prefix = "answer_${ansId}_"
                // Every cached key of this ansId, such as "answer_42_7" for ansId 42, is removed
                // in one call.
                val allKeys = AnswerCache.store.allKeys()
                val lista = allKeys?.filter { it.startsWith(prefix) } ?: emptyList()
                if (lista.isNotEmpty()) {
                    AnswerCache.store.removeValuesForKeys(lista.toTypedArray())
                }

                finishURL(urlComplete!!)
            } else {
                AppUtils.showToast(
                    AppUtils.getInternationalizationString(
                        R.string.lab_commit_fail,
                        "lab_commit_fail"
                    )
                )
            }
        }
    }

    private suspend fun fetchSubmitResult(ansId: String, submitJson: String): String? {
        val queue = answerUploadQueue ?: return null
        // Waits up to 30,000 ms for all queued answer uploads; if they are not done by then,
        // submission stops with null.
        if (!queue.awaitUploadDone(30_000L)) return null
        val subResult = pagerViewModel.submitPaper(paper.planId, paper.paperId, ansId, submitType, "", "[]")
        if (!subResult) return null

        // Each JSON value becomes text with all double quotes removed, e.g. {"a":"x","n":1}
        // becomes a=x and n=1; nested objects lose their inner quotes too.
        val parsedJson = Json.parseToJsonElement(submitJson).jsonObject.mapValuesTo(HashMap()) { it.value.toString().replace("\"", "") }
        // The form response is returned as the URL that summitAnswerTask loads with finishURL.
        return HttpClient.postForm(ServiceLocator.baseUrl + "studentPaper/submitResultPage", parsedJson)
    }

    /**
     * 加载带鉴权请求头的 URL
     */private fun finishURL(url: String) {
        // Every page load carries the access token, the client ID and the device ID as headers.
        val headers = mutableMapOf<String, String>()
        headers["authorization"] = UserSession.getToken().accessToken
        headers["clientId"] = CLIENT_ID
        headers["deviceId"] = ServiceLocator.deviceId

        binding.webView.loadUrl(url, headers as Map<String, String?>)
    }
    fun saveFile(result: String) {
        lifecycleScope.launch(exceptionHandler) { saveFileTask(result) }
    }

    /**
     * 开始倒计时
     */
    fun startTimer(ansId: String, allTime: Int?, expendTime: Int) {
        // Only one countdown runs at a time; later calls are ignored until onFinish, a manual
        // submit or the timeout error clears countDownTimer.
        if (countDownTimer != null) {
            return
        }
        // A non-negative expendTime marks exam mode; a negative value means homework, and elapsed
        // time starts at 0.
        val isExamMode = expendTime >= 0
        this.expendTime = if (isExamMode) expendTime else 0
        val initialExpendTime = this.expendTime

        // 计算剩余时间
        val maxCountDown = Int.MAX_VALUE
        // Example: an exam with allTime 3600 and expendTime 600 counts down 3600 s. Homework with
        // a history time and state "00" counts from Int.MAX_VALUE; other homework uses allTime, or
        // Int.MAX_VALUE when it is null.
        val baseTime = if (isExamMode) {
            allTime ?: 0
        } else if (allTime != null && paper.historyCreatTime != null) {
            if (paper.ansStateCode == ANS_STATE_CODE_INIT) maxCountDown else allTime
        } else {
            allTime ?: maxCountDown
        }

        val countdownTime = baseTime
        // In the exam example 600 + 3600 = 4200; allTimes is the same total in exam mode and 0 for
        // homework.
        realTimeCount = this.expendTime + countdownTime
        val allTimes = if (isExamMode) countdownTime + this.expendTime else 0

        // 设置下次保存时间
        nextSaveTime = System.currentTimeMillis() + SAVE_TIME_INTERVAL_MS

        // 启动异步倒计时
        countDownTimer = CountDownTimer(countdownTime)
        // Ticks run in lifecycleScope; onStart writes an immediate "进入试卷" time record and keeps
        // its job in saveTimeJob.
        countDownTimer?.start(
            lifecycleScope,
            object : CountDownTimer.OnTimerCallBack {
                override fun onStart() {
                    saveTimeJob = recordElapsedTimeAsync(this@PaperWebActivity.expendTime, ansId, "进入试卷")
                }

                override fun onTick(secondsLeft: Int) {
                    // 判断循环时间是否到
                    val currentTime = System.currentTimeMillis()

                    if (isExamMode) {
                        // In the exam example, at secondsLeft 3500: expendTime = (3600 − 3500) +
                        // 600 = 700. In homework expendTime stays 0.
                        this@PaperWebActivity.expendTime = (countdownTime - secondsLeft) + initialExpendTime
                    }
                    // Saves at most once per 60 s; if the previous save is still running, none
                    // starts and nextSaveTime stays unchanged, so the check repeats on the next
                    // tick.
                    if (currentTime >= nextSaveTime) {
                        //更新到服务器（如果之前的任务已完成）
                        if (saveTimeJob == null || !saveTimeJob!!.isActive) {
                            //返回协程，异步处理
                            nextSaveTime = currentTime + SAVE_TIME_INTERVAL_MS

                            saveTimeJob = recordElapsedTimeAsync(this@PaperWebActivity.expendTime, ansId, "保存时长")
                        }
                    }

                    // 考试和作业的时间处理
                    if (isExamMode || secondsLeft < HOMEWORK_TIMER_DISPLAY_THRESHOLD) {
                        // Homework countdowns of a day or more are not pushed, so an Int.MAX_VALUE
                        // countdown never reaches the title.
                        val remainingText = AppUtils.timeLongToString3(secondsLeft)
                        binding.webView.loadUrl(jsCall(JS_FUNC_SHOW_PAPER_TITLE, remainingText))
                    }
                }

                override fun onFinish() {
                    // Cleared first so that a later startTimer call can begin a new countdown.
                    countDownTimer = null
                    lifecycleScope.launch(exceptionHandler) {
                        submitOnTimerFinish(isExamMode, allTimes)
                    }
                }
            })

    }

    /**
     * 异步记录答题耗时，失败时推迟下次保存
     */
    internal fun recordElapsedTimeAsync(ansTimeExpend: Int, ansId: String, flag: String): Job {
        // Each call launches its own job; callers keep it in saveTimeJob or join it to avoid
        // overlapping saves.
        return lifecycleScope.launch(exceptionHandler) {
            try {
                withTimeout(ASYNC_SAVE_TIMEOUT_MS) {
                    recordElapsedTimeCoroutine(ansId, ansTimeExpend, flag)
                }
            } catch (e: TRequestError) {
                // Request errors are rethrown out of the coroutine; any other failure, including
                // the 2,000 ms timeout, makes the next save happen in 5 s instead of 60 s.
                throw e
            } catch (e: Throwable) {
                nextSaveTime = System.currentTimeMillis() + RETRY_INTERVAL_MS
            }
        }
    }

    /**
     * 显示文件错误提示
     */
    fun showFileErrorToast() {
        // 切换到主线程显示 Toast
        runOnUiThread {
            AppUtils.showToast(AppUtils.getInternationalizationString(R.string.tip_file_error, "tip_file_error"))
        }
    }

    /**
     * 显示 JS 对话框
     */
    fun showJsDialog(
        message: String?, okCallback: (() -> Unit)?, cancelCallback: (() -> Unit)?
    ): Boolean {
        // The message view scrolls, so long texts still fit in the dialog.
        val mMessageView =
            LayoutInflater.from(this).inflate(R.layout.dialog_textview, null) as TextView
        mMessageView.text = message
        mMessageView.movementMethod = ScrollingMovementMethod.getInstance()

        // 显示双按钮对话框
        DialogUtils().showTwoBDialog(this@PaperWebActivity,
            AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"),
            mMessageView,
            object : DialogUtils.DialogTwoStandClick {
                override fun onOK() {
                    okCallback?.invoke()
                }

                override fun onCancel() {
                    cancelCallback?.invoke()
                }
            })
        // Always returns true, whatever the user picks; the choice arrives later through the
        // callbacks.
        return true
    }

    /**
     * 获取 STS 令牌
     */
    fun getSts(): STSBean {
        // runBlocking blocks the calling thread until fetchStsData returns.
        return runBlocking(exceptionHandler) { ossViewModel.fetchStsData() }
    }

    /**
     * 显示上传进度对话框
     */fun showUploadProgressDialog(progressCallback: () -> Unit) {
        val msg = AppUtils.getInternationalizationString(R.string.unit_uploading, "unit_uploading")
            .replace("*$*", "0")
        // Progress starts at "0"; the callback is handed to createProgressDialog, which decides
        // when it runs.
        AppUtils.createProgressDialog(this, msg) { progressCallback() }
    }

    /** 记录下次保存时间 */
    private var nextSaveTime: Long = 0L

    /** 记录时间的协程Job，用于重叠控制 */
    internal var saveTimeJob: Job? = null

    /**
     * 文件上传任务
     */
    var uploadFileTask: OSSAsyncTask<PutObjectResult>? = null

    /**
     * 实时计时
     */
    internal var realTimeCount = 0

    /**
     * 全屏视频视图
     */
    private var mMovieView: View? = null

    /** 视频视图的父容器 */
    private var mMovieParentView: ViewGroup? = null

    /** 断点续传任务 */
    var resumableTask: OSSAsyncTask<PutObjectResult>? = null

    /** WebView 全屏回调 */
    private var mCallback: WebChromeClient.CustomViewCallback? = null

    /**
     * 耗时记录时上传服务器记录答题ID
     */
    var eAnsId = ""

    /**
     * 提交类型：自动提交”auto“，手动提交”manual“
     */
    var submitType = ""

    var oldTime = ""

    /**
     * 自定义返回键处理
     */
    private fun customOnBackPressed() {
        // paper is missing when fastUI returned early for lack of the extra, so back simply
        // closes.
        if (!::paper.isInitialized) {
            finish()
            return
        }
        // 答题完成，直接关闭
        if (paper.ansStateCode == ANS_STATE_CODE_COMPLETED) {
            finish()
            return
        }

        // 判断是否答题中
        val activity = this
        // The page's answer to hideCatalogue decides: "0" leads to closing or the exit dialog, "1"
        // keeps the activity open, and any other value closes it.
        binding.webView.evaluateJavascript(jsCall(JS_FUNC_HIDE_CATALOGUE)) { value ->
            if (value == "0") {
                // With "0", a paper whose state is neither empty nor "00" closes at once; only
                // unstarted papers ask for confirmation.
                if (paper.ansStateCode != "" && paper.ansStateCode != ANS_STATE_CODE_INIT) {
                    finish()
                    return@evaluateJavascript
                }

                // 显示退出确认对话框
                binding.webView.clearFocus()
                val mMessageView = TextView(activity)
                mMessageView.setTextColor(getColor(R.color.white))
                mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                mMessageView.text =
                    if (paper.examTypeCode == "homework") AppUtils.getInternationalizationString(
                        R.string.lab_is_exit_work, "lab_is_exit_work"
                    ) else AppUtils.getInternationalizationString(
                        R.string.lab_is_exit_exam, "lab_is_exit_exam"
                    )

                DialogUtils().showTwoBDialog(
                    activity,
                    AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"),
                    mMessageView, PaperWebBackPressedDialogClick(activity)
                )
                return@evaluateJavascript
            }
            if (value != "1") {
                finish()
            }
        }
    }

    /**
     * 处理显示自定义视图
     */
    fun handleShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback?) {
        // 切换到横屏
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        // 保持屏幕常亮并开启硬件加速标志
        val window = window!!
        // Runs before the early return below, so landscape and the window flags are set even when
        // a second view is turned away.
        saveWindowFlags(window)

        // 如果已经有视频在播放，关闭当前视频
        if (mMovieView != null) {
            // A second fullscreen view while one is shown is dismissed at once through its own
            // callback.
            if (callback != null) callback.onCustomViewHidden()
            return
        }

        // 隐藏 WebView
        binding.webView.visibility = View.GONE

        // 如果父容器不存在，创建它
        if (mMovieParentView == null) {
            // The black container is created once, laid over the decor view, and reused for later
            // videos.
            val decor = window.decorView as FrameLayout
            mMovieParentView = FrameLayout(this).apply {
                setBackgroundColor(Color.BLACK)
                decor.addView(this)
            }
        }

        // 初始化视频视图
        mCallback = callback
        mMovieView = view
        mMovieParentView?.apply {
            addView(mMovieView)
            visibility = View.VISIBLE
        }
    }

    /**
     * 处理隐藏自定义视图
     */fun handleHideCustomView() {
        if (mMovieView == null) {
            return
        }
        // 恢复竖屏模式
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        restoreWindowFlags()
        // The view is removed and mMovieView cleared, so the next handleShowCustomView accepts a
        // new view.
        mMovieView?.visibility = View.GONE
        mMovieParentView?.removeView(mMovieView)
        mMovieParentView?.visibility = View.GONE
        mCallback?.onCustomViewHidden()
        mMovieView = null
        // 显示 WebView
        binding.webView.visibility = View.VISIBLE
    }    // ==================== 视频全屏回调 ====================
    // 保存窗口原始标志位
    private val mFlags = HashSet<Pair<Int, Int>>()
    /**
     * 保存窗口标志位并设置常亮与硬件加速标志
     */
    private fun saveWindowFlags(window: Window) {
        // Only flags that were off get turned on and remembered, so restoreWindowFlags clears
        // exactly those and leaves flags set elsewhere untouched.
        val oldFlag = window.attributes.flags
        if ((oldFlag and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0) {
            val p: Pair<Int, Int> = Pair(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 0)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            )
            mFlags.add(p)
        }
        if ((oldFlag and WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) == 0) {
            val p: Pair<Int, Int> = Pair(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, 0)

            window.setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
            )
            mFlags.add(p)
        }
    }

    /**
     * 恢复窗口标志位
     */
    private fun restoreWindowFlags() {
        if (mFlags.isNotEmpty()) {
            for (p in mFlags) {
                // setFlags(0, flag) uses the flag as mask and 0 as value, which clears that flag.
                this.window.setFlags(p.second, p.first)
            }
            mFlags.clear()
        }
    }

    override fun getLayoutView(): ActivityPaperWebBinding {
        return ActivityPaperWebBinding.inflate(layoutInflater)
    }

    /**
     * 刷新页面URL
     */
    fun refreshUrl(bean: PaperBean) {

        // Awaits the validity check first, then builds the URL from the bean's IDs and query
        // fields while keeping the exam type and course ID of the current paper.
        lifecycleScope.launch(exceptionHandler) {
            // 使用 ViewModel 检查试卷有效性
            pagerViewModel.isPaperValid(eAnsId)

            // 使用 PaperRepository 构建试卷详情 URL
            val url = PaperRepository.buildPaperDetailUrl(
                planId = bean.planId,
                paperId = bean.paperId,
                examTypeCode = paper.examTypeCode,
                sysCourseId = paper.syscourse_id,
                queryQuesId = bean.queryQuesId,
                hideExampleQuesPid = bean.hideExampleQuesPid,
                flag = bean.flag
            )
            finishURL(url)
        }

    }

    /**
     * 从持久化缓存恢复待上传的答案
     */
    fun restorePendingAnswers() {
        // Without an answer ID there is nothing to restore.
        if (eAnsId.length == 0
        ) {
            return
        }

        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val answers = AnswerCache.loadAnswers(eAnsId)
                if (answers.isNotEmpty()) {
                    // Each cached answer is queued again with a 1,000 ms delay; errors while
                    // loading are only printed.
                    answers.forEach { answer ->
                        // 重新加入队列进行上传
                        answerUploadQueue.enqueue(
                            delayMs = 1000L,
                            ansId = answer.ansId,
                            quesId = answer.quesId,
                            answer = answer.answer
                        )
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }


    override fun onDestroy() {
        super.onDestroy()
        // The WebView is destroyed after super.onDestroy, and the question list is then told to
        // refresh.
        binding.webView.destroy()

        // 通知题目列表刷新
        AppContext.getInstance().postMessage(null, Constant.QUESTIONFRAGMENT_UPDATE)
    }

    /**
     * 结束考试，提交试卷
     */
    fun exitProcess() {

        // Runs exitProcessCoroutine with a 5,000 ms limit; a timeout or any other Exception shows
        // the fail toast, and the progress dialog is dismissed in every case.
        lifecycleScope.launch {
            try {
                AppUtils.createProgressDialog(
                    this@PaperWebActivity,
                    AppUtils.getInternationalizationString(
                        R.string.tip_submitting,
                        "tip_submitting"
                    )
                )

                withTimeout(SYNC_SAVE_TIMEOUT_MS) {
                    exitProcessCoroutine()
                }
            } catch (e: Exception) {
                AppUtils.showToast(
                    AppUtils.getInternationalizationString(
                        R.string.net_update_progress_fail,
                        "net_update_progress_fail"
                    )
                )
            } finally {
                AppUtils.dismissProgressDialog()
            }
        }
    }

    override fun showError(code: Int, msg: String?) {
        // On the timeout code the countdown stops and confirming the dialog closes the activity;
        // other codes go to the base handler, then a toast with msg and dismissal of any progress
        // dialog.
        if (code == ERROR_CODE_TIMEOUT) {
            countDownTimer?.cancel()
            countDownTimer = null
            DialogUtils().showOneProDialog(
                this@PaperWebActivity,
                AppUtils.getInternationalizationString(
                    R.string.tip_connect_timeout, "tip_connect_timeout"
                ),
                object : DialogUtils.DialogOneClick {
                    override fun onOK() {
                        finish()
                    }
                }, cancelable = false
            )
            return
        }
        super.showError(code, msg)
        AppUtils.showToast(msg)
        AppUtils.dismissProgressDialog()

    }
}
