/*
 * Shows a paper, homework or exam page in a WebView and connects it to native work such as timers,
 * answer saving, audio and file uploads, and submission. The page reaches native code through the
 * JsAgreementMethod object registered as TCE_ANDROID_JS, and the public methods here answer the
 * page by loading javascript: URLs. fastUI reads the PaperBean from the intent, sets up the
 * WebView and loads a URL whose request carries the user's headers; without that bean it stops
 * before any WebView setup. A one-second Timer counts elapsed seconds in index, reports them every
 * 60 ticks until isCommit is set, and auto-submits or ends the exam by time. onDestroy stops the
 * keep-alive service and sends a last time report and commit.
 */
package com.dratetia.studentmobilesim.index.home.paper

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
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
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseActivity
import com.dratetia.studentmobilesim.basex.BaseApplication
import com.dratetia.studentmobilesim.data.AnswerCache
import com.dratetia.studentmobilesim.data.bean.MessageEvent
import com.dratetia.studentmobilesim.data.bean.PaperBean
import com.dratetia.studentmobilesim.data.bean.ResultBean
import com.dratetia.studentmobilesim.data.bean.STSBean
import com.dratetia.studentmobilesim.data.device.DeviceUtils
import com.dratetia.studentmobilesim.databinding.ActivityPaperWebBinding
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.DialogUtils
import com.dratetia.studentmobilesim.utils.SelectFileContract
import com.dratetia.studentmobilesim.utils.TCEFileUtils
import com.dratetia.studentmobilesim.utils.recordaudio.MP3RecorderUtils
import com.dratetia.studentmobilesim.viewmodel.OssViewModel
import com.dratetia.studentmobilesim.viewmodel.PaperViewModel
import java.io.File
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * paper and faceObj stay uninitialized when the intent has no "data" extra, so later code either
 * checks paper with isInitialized or catches the failure.
 */
class PaperWebActivity : BaseActivity<ActivityPaperWebBinding>() {
    override fun getLayoutView(): ActivityPaperWebBinding {
        return ActivityPaperWebBinding.inflate(layoutInflater)
    }

    private lateinit var pagerViewModel: PaperViewModel
    private lateinit var ossViewModel: OssViewModel

    private var resumableTask: OSSAsyncTask<PutObjectResult>? = null //断点

    /**
     * Registered inside checkPermission; its result decides whether KeepLiveService is started.
     */
    private lateinit var permissionActivity: ActivityResultLauncher<Array<String>>
    /**
     * Not private; registered in onCreate, and a chosen file goes through the path and size checks
     * there before saveFile.
     */
    lateinit var selectFileActivity: ActivityResultLauncher<Unit>
    private lateinit var paper: PaperBean
    private lateinit var faceObj: JsAgreementMethod
    /**
     * Seconds counted by the countdown Timer; each tick adds one, so it is the time elapsed since
     * startTimer scheduled it.
     */
    private var index: Int = 0
    private var timer: Timer? = null
    /**
     * Latest elapsed total (index plus the examTimeExpend given to startTimer), stored on ticks
     * that are not multiples of 60 and sent from onDestroy.
     */
    private var ansTimeExpend: Long = 0
    /**
     * Answer id used for time reports and commits; starts as paper.ansId or empty and is replaced
     * by each startTimer call.
     */
    var eAnsId = ""
    /**
     * Set by stopTimer; once true, updateExamTimeOfRemains sends nothing and startTimer only
     * pushes planName to the page.
     */
    private var isCommit = false
    /**
     * Text sent to the page's setText by startTimer after submission.
     */
    private var planName: String = ""

    // 全屏播放视频时使用
    private val mFlags = hashSetOf<Pair<Int, Int>>()
    /**
     * The page's full-screen view while it is shown; null means no custom view is active, which
     * onShowCustomView and onHideCustomView both test.
     */
    private var mMovieView: View? = null
    /**
     * Black container added to the window decor view on the first full-screen request and reused
     * afterwards.
     */
    private var mMovieParentView: ViewGroup? = null
    /**
     * Callback from the last onShowCustomView, told in onHideCustomView that the view is gone.
     */
    private var mCallback: WebChromeClient.CustomViewCallback? = null

    //检查权限
    private fun checkPermission() {
        // registerForActivityResult must run before the activity reaches STARTED, so
        // checkPermission has to be called before then.
        permissionActivity =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissionsMap ->
                var goStart = true
                // The service starts only if every requested permission was granted; an empty
                // result map leaves goStart true and also starts it.
                for (key in permissionsMap.values) {
                    if (!key) {
                        goStart = false
                        break
                    }
                }
                if (goStart) {
                    ContextCompat.startForegroundService(
                        this@PaperWebActivity,
                        Intent(this@PaperWebActivity, KeepLiveService::class.java)
                    )
                } else {
                    // Any refusal shows a tip dialog built from the full permission map, with
                    // PermissionTipCallback handling its button.
                    DialogUtils().createPermissionTipDialog(
                        this@PaperWebActivity,
                        permissionsMap,
                        PermissionTipCallback(this@PaperWebActivity)
                    )
                }

            }
        // From API 33 storage access is split into the three READ_MEDIA permissions and
        // notifications need POST_NOTIFICATIONS; older versions ask for the external-storage pair
        // instead.
        val mPermissionList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.POST_NOTIFICATIONS
            )
        } else {
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
            )
        }
        // When any permission is missing, the user first sees an explanation dialog, and the
        // system request is launched only from its OK button.
        if (!AppUtils.checkPermission(
                this@PaperWebActivity,
                mPermissionList
            )
        ) {
            DialogUtils().showOneProDialog(
                this,
                AppUtils.getInternationalizationString(R.string.perm_tip2, "perm_tip2"),
                object : DialogUtils.DialogOneClick {
                    override fun onOK() {
                        permissionActivity.launch(
                            mPermissionList
                        )
                    }
                },
                false
            )
        } else {
            // All permissions are held here, but notifications can still be switched off in system
            // settings.
            val isEnable = NotificationManagerCompat.from(this).areNotificationsEnabled()
            // On API 33 and above, disabled notifications block the screen: the dialog opens the
            // app's notification settings and closes this activity.
            if (!isEnable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val permissionsList = mapOf(Manifest.permission.POST_NOTIFICATIONS to false)
                DialogUtils().createPermissionTipDialog(
                    this@PaperWebActivity,
                    permissionsList,
                    object : DialogUtils.DialogOneClick {
                        override fun onOK() {
                            val intent = Intent().apply {
                                action =
                                    "android.settings.APP_NOTIFICATION_SETTINGS"  // 直接进入应用通知设置页
                                putExtra("android.provider.extra.APP_PACKAGE", packageName)  // 传递应用包名
                            }
                            startActivity(intent)
                            finish()
                        }
                    }
                )
            } else {
                // Below API 33 with notifications off, neither branch runs, so the keep-alive
                // service is not started.
                if (isEnable) {
                    ContextCompat.startForegroundService(
                        this@PaperWebActivity,
                        Intent(this@PaperWebActivity, KeepLiveService::class.java)
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered during onCreate, as result launchers require; a null Uri means nothing was
        // picked and is ignored.
        selectFileActivity =
            registerForActivityResult(
                SelectFileContract()
            ) { result: Uri? ->
                result?.let {
                    // 处理选中的文件 Uri
                    val realPathFromUri = TCEFileUtils.getRealPathFromUri(this, it)
                    // A Uri that cannot be turned into a file path stops here with a toast.
                    if (TextUtils.isEmpty(realPathFromUri)) {
                        AppUtils.showToast(
                            AppUtils.getInternationalizationString(
                                R.string.tip_file_error,
                                "tip_file_error"
                            )
                        )
                        return@registerForActivityResult
                    }
                    // Bytes divided by 1024³: 6,442,450,944 bytes gives 6.0 and is rejected, while
                    // 2,147,483,648 gives 2.0 and goes to saveFile. A path with no existing file
                    // reads as length 0 and passes.
                    val fileSizeInGB = File(realPathFromUri!!).length() / (1024.0 * 1024 * 1024) // 转换为 GB
                    if (fileSizeInGB < 5) { // 文件必须小于 5 GB
                        saveFile(realPathFromUri)
                    } else {
                        AppUtils.showToast(
                            AppUtils.getInternationalizationString(
                                R.string.tip_file_size_violation,
                                "tip_file_size_violation"
                            )
                        )
                    }

                }

            }
        // An enabled callback replaces the default back handling, so every back press goes through
        // customOnBackPressed.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                customOnBackPressed()
            }
        })
    }

    /**
     * Decides whether back leaves the screen at once or first asks the page to close its
     * catalogue.
     */
    private fun customOnBackPressed() {
        // paper is never set when fastUI found no "data" extra, and reading it would throw.
        if (!this::paper.isInitialized) {
            finish()
            return
        }
        // ansStateCode "999" leaves at once without asking the page.
        if (paper.ansStateCode == "999") {
            finish()
            return
        }
        // evaluateJavascript delivers the function's return value JSON-encoded on the main thread,
        // so a numeric 0 arrives as the string "0".
        binding.mWebView.evaluateJavascript("javascript:hideCatalogue()") {
            // With "0", a non-empty state code other than "00" exits directly; an empty or "00"
            // code asks for confirmation first, with wording chosen by examTypeCode.
            if (it == "0") {
                if (paper.ansStateCode != "" && paper.ansStateCode != "00") {
                    finish()
                } else {
                    binding.mWebView.clearFocus()
                    val view = TextView(this)
                    view.setTextColor(ContextCompat.getColor(this, R.color.color_4))
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    view.text =
                        if (paper.examTypeCode == "homework") AppUtils.getInternationalizationString(
                            R.string.lab_is_exit_work,
                            "lab_is_exit_work"
                        ) else {
                            AppUtils.getInternationalizationString(
                                R.string.lab_is_exit_exam,
                                "lab_is_exit_exam"
                            )
                        }
                    // PaperExitCallback handles the dialog buttons; this method does not finish in
                    // this branch.
                    DialogUtils().showTwoBDialog(
                        this,
                        AppUtils.getInternationalizationString(
                            R.string.lab_tip,
                            "lab_tip"
                        ),
                        view,
                        PaperExitCallback(this)
                    )
                }
            } else if (it != "1") {
                // A result of "1" does nothing; any other value, such as "null" when hideCatalogue
                // returns nothing, finishes.
                finish()
            }
        }
    }

    /**
     * Every page load goes through here, so the request carries the user's access token, the fixed
     * client id and the device id as extra HTTP headers.
     */
    private fun finishURL(url: String) {
        val map = hashMapOf<String, String>()
        map["authorization"] = BaseApplication.getInstance().userBean.accessToken
        map["clientId"] = "Android_stu"
        map["deviceId"] = DeviceUtils.deviceId()
        binding.mWebView.loadUrl(url, map)
    }

    /**
     * runBlocking holds the calling thread until fetchSts returns; the result is whatever fetchSts
     * put into the holder, or null if it put nothing.
     */
    private fun getSts(): STSBean? {
        val result = Ref.ObjectRef<STSBean>()
        runBlocking(getExceptionHandler()) {
            fetchSts(result, this@PaperWebActivity)
        }
        return result.element
    }

    private fun getUrl() {
        // Only a "999" state with an exam or test type loads the exam URL; everything else,
        // homework included, loads the paper URL with the course id.
        if (paper.ansStateCode == "999" && (paper.examTypeCode == "exam" || paper.examTypeCode == "test")) {
            val url =
                pagerViewModel.getExamUrl(paper.planId, paper.paperId, paper.examTypeCode)
            finishURL(url)
        } else {
            val url = pagerViewModel.getPaperUrl(
                paper.planId,
                paper.paperId,
                paper.examTypeCode,
                paper.syscourse_id
            )
            finishURL(url)
        }
    }

    /**
     * Runs in lifecycleScope, so the update is cancelled if the activity is destroyed first.
     */
    private fun updateAnswerSheet(id: String, content: String) {
        lifecycleScope.launch(getExceptionHandler()) {
            updateAnswerSheetWork(content, this@PaperWebActivity, id)
        }
    }

    private fun updateExamTimeOfRemains(ansTimeExpend: Long, ansId: String) {
        // Once isCommit is set, no more elapsed time is sent, whichever timer calls this.
        if (!isCommit) {
            lifecycleScope.launch(getExceptionHandler()) {
                pagerViewModel.updateExamTime(ansId, ansTimeExpend, paper.examTypeCode)
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun fastUI() {
        pagerViewModel = ViewModelProvider(this)[PaperViewModel::class.java]
        ossViewModel = ViewModelProvider(this)[OssViewModel::class.java]
        // Called before the intent is read, so the permission and notification checks run even
        // when no paper arrives.
        checkPermission()
        // Because the flag is set here, onShowCustomView normally finds it already on and does not
        // record it for clearing later.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // API 33 added the typed getParcelableExtra; without a "data" PaperBean the method returns
        // here, leaving the WebView unconfigured and paper and faceObj uninitialized.
        paper =
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getParcelableExtra(
                "data",
                PaperBean::class.java
            ) else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra("data")
            }) ?: return
        eAnsId = paper.ansId ?: ""
        // Compatibility mode lets the WebView decide which plain-HTTP subresources may load inside
        // an HTTPS page.
        binding.mWebView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        binding.mWebView.settings.blockNetworkImage = false // false 显示图片

        val mWebSettings = binding.mWebView.settings
        // Removes those named interfaces from the WebView before this screen adds TCE_ANDROID_JS.
        binding.mWebView.removeJavascriptInterface("searchBoxJavaBridge_")
        binding.mWebView.removeJavascriptInterface("accessibility")
        binding.mWebView.removeJavascriptInterface("accessibilityTraversal")

        // Permissions
        mWebSettings.allowFileAccess = false // 关闭文件访问
        mWebSettings.javaScriptEnabled = true   // 支持js
        mWebSettings.javaScriptCanOpenWindowsAutomatically = true // JS弹框
        // 创建交互对象，TCE_ANDROID_JS 是 js 端使用的对象名
        faceObj = JsAgreementMethod(
            this@PaperWebActivity, binding.mWebView,
            object : MP3RecorderUtils.VoiceRecordCallBack {
                override fun recordTime(time: String) {
                    // The recorder may report the same time text repeatedly; the page is updated
                    // only when it changes, and oldTime keeps the last value.
                    if (!TextUtils.equals(oldTime, time)) {
                        // runOnUiThread puts the WebView call on the main thread whatever thread
                        // the recorder reports from.
                        runOnUiThread {
                            binding.mWebView.loadUrl("javascript:recordingStyle('$time')")
                        }
                    }
                    oldTime = time
                }

                override fun overLimit(path: String) {
                    runOnUiThread {
                        AppUtils.showToast(
                            AppUtils.getInternationalizationString(
                                R.string.sp_record_limit,
                                "sp_record_limit"
                            )
                        )
                    }
                }

                // A finished recording goes straight to upload, and saveAudio passes its result
                // back to the page.
                override fun recFinish(path: String) {
                    saveAudio(path)
                }

                override fun tooShort() {
                    runOnUiThread {
                        AppUtils.showToast(
                            AppUtils.getInternationalizationString(
                                R.string.sp_record_short,
                                "sp_record_short"
                            )
                        )

                    }
                }
            }
        )
        // Page scripts reach faceObj's exposed methods under this name.
        binding.mWebView.addJavascriptInterface(faceObj, "TCE_ANDROID_JS")
        binding.mWebView.webChromeClient = object : WebChromeClient() {

            // Returning true takes over the page's confirm(): the script waits until result is
            // answered, and result is passed to JsConfirmCallback for the dialog buttons.
            override fun onJsConfirm(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                // Scrolling movement lets a long message scroll inside the dialog text view.
                val tv: TextView =
                    LayoutInflater.from(this@PaperWebActivity).inflate(R.layout.dialog_tv, null) as TextView
                tv.text = message
                tv.movementMethod = ScrollingMovementMethod.getInstance()

                DialogUtils().showTwoBDialog(
                    this@PaperWebActivity,
                    AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"),
                    tv,
                    JsConfirmCallback(result)
                )
                return true
            }

            // Same dialog as onJsConfirm; defaultValue is not shown, and the answer is left to
            // JsPromptCallback.
            override fun onJsPrompt(
                view: WebView?,
                url: String?,
                message: String?,
                defaultValue: String?,
                result: JsPromptResult?
            ): Boolean {
                val tv: TextView =
                    LayoutInflater.from(this@PaperWebActivity).inflate(R.layout.dialog_tv, null) as TextView
                tv.text = message
                tv.movementMethod = ScrollingMovementMethod.getInstance()
                DialogUtils().showTwoBDialog(
                    this@PaperWebActivity,
                    AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"),
                    tv,
                    JsPromptCallback(result)
                )
                return true
            }

            /**
             * 页面加载进度回调
             *
             * @param view
             * @param newProgress 0-100的进度值
             */
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Progress 0 and 100 both hide the bar; for example 45 shows it at 45, while the
                // finished 100 hides it.
                if (newProgress in 1..99) {
                    binding.progressBar.let {
                        it.visibility = View.VISIBLE
                        it.progress = newProgress
                    }
                } else {
                    binding.progressBar.visibility = View.GONE
                }
            }

            @SuppressLint("SourceLockedOrientationActivity")
            override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
                // Full-screen video is forced to landscape; onHideCustomView sets portrait again.
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                val window: Window = this@PaperWebActivity.window
                // Each window flag not already on is turned on and recorded as (flag, 0);
                // onHideCustomView clears only recorded flags, so a flag set earlier, such as
                // KEEP_SCREEN_ON from fastUI, stays on.
                if ((window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0) {
                    val item = Pair(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 0)
                    window.setFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    )
                    mFlags.add(item)
                }
                if ((window.attributes.flags and WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) == 0) {

                    val item = Pair(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, 0)
                    window.setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                    )
                    mFlags.add(item)
                }
                // Only one custom view is kept: a second request is refused through its own
                // callback, after the flags above have already been set.
                if (mMovieView != null) {
                    callback?.onCustomViewHidden()
                    return
                }
                // The WebView is hidden and the video view goes into the black container laid over
                // the decor view.
                binding.mWebView.visibility = View.GONE
                if (mMovieParentView == null) {
                    val decorView = window.decorView as FrameLayout
                    mMovieParentView = FrameLayout(this@PaperWebActivity)
                    mMovieParentView?.setBackgroundColor(Color.BLACK)
                    decorView.addView(mMovieParentView)
                }
                mCallback = callback
                mMovieView = view
                mMovieParentView?.addView(mMovieView)
                mMovieParentView?.visibility = View.VISIBLE
            }

            @SuppressLint("SourceLockedOrientationActivity")
            override fun onHideCustomView() {
                // Nothing to undo when no custom view is showing.
                if (mMovieView == null) {
                    return
                }
                if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
                // setFlags(f.second, f.first) with f.second of 0 clears exactly the flag in
                // f.first, e.g. (FLAG_HARDWARE_ACCELERATED, 0) becomes setFlags(0,
                // FLAG_HARDWARE_ACCELERATED).
                if (mFlags.isNotEmpty()) {
                    val iterator = mFlags.iterator()
                    while (iterator.hasNext()) {
                        val f = iterator.next()
                        // 还原进入全屏前的窗口标志
                        window.setFlags(f.second, f.first)
                    }
                    mFlags.clear()
                }
                // The container stays attached for later reuse; only the video view is removed,
                // and both are hidden.
                mMovieView?.visibility = View.GONE
                if (mMovieParentView != null && mMovieView != null) {
                    mMovieParentView?.removeView(mMovieView)
                }
                if (mMovieParentView != null) {
                    mMovieParentView?.visibility = View.GONE
                }
                // The WebView is told the custom view is gone before mMovieView is cleared and the
                // page is shown again.
                mCallback?.onCustomViewHidden()
                mMovieView = null
                binding.mWebView.visibility = View.VISIBLE
            }
        }
        // 处理各种通知 & 请求事件
        binding.mWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String) {// 页面加载完成调用
                // Pages whose URL contains answerSheetHybridQuesExalys skip the default handling.
                if (url.contains("answerSheetHybridQuesExalys")) return
                super.onPageFinished(view, url)
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // Any certificate error cancels that load instead of continuing it.
                handler?.cancel()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // 页面开始加载调用
                super.onPageStarted(view, url, favicon)
            }
        }
        // 根据作答状态调整页面
        binding.mWebView.loadUrl("javascript:hideCatalogue()")
        getUrl()
    }

    /**
     * Closes the progress dialog, then shows the upload-failure dialog, handing mode ("Audio" or
     * "File" from subscribeEventBut) and the event's data to UploadFailCallback.
     */
    private fun uploadFail(mode: String, processingUrl: String) {
        AppUtils.dismissProgressDialog()
        DialogUtils().showUploadFailDialog(this, UploadFailCallback(mode, this, processingUrl))
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.mWebView.destroy()
        // 前台服务
        val intent = Intent(this@PaperWebActivity, KeepLiveService::class.java)
        // The stop request reaches KeepLiveService as an intent action through startService.
        intent.action = "com.dratetia.studentmobilesim.action.STOP_KEEP_LIVE"
        startService(intent)
        BaseApplication.getInstance().sendEvent(Constant.QUESTIONFRAGMENT_UPDATE)
        // The catch also covers faceObj never being set when fastUI returned early.
        try {
            faceObj.quitLoop()
        } catch (ex: Throwable) {
        }
        timer?.cancel()
        // lifecycleScope is cancelled as the activity is destroyed, so the final time report and
        // commit run in GlobalScope, which outlives the activity.
        GlobalScope.launch(getExceptionHandler()) {
            pagerViewModel.updateExamTime(eAnsId, ansTimeExpend, paper.examTypeCode)
            pagerViewModel.commitAnswer(eAnsId)
        }
    }

    override fun onStart() {
        super.onStart()
        // The WebView's resume and pause follow the activity's visible period, from onStart to
        // onStop.
        binding.mWebView.onResume()
    }

    override fun onStop() {
        super.onStop()
        binding.mWebView.onPause()
        // Asks the page to close its audio each time the activity stops being visible.
        binding.mWebView.loadUrl("javascript:closeAudio()")
    }

    /**
     * Commits the current answer first, then reloads using bean's plan, paper and question fields
     * but this screen's examTypeCode and syscourse_id.
     */
    fun refreshUrl(bean: PaperBean) {
        lifecycleScope.launch(getExceptionHandler()) {
            pagerViewModel.commitAnswer(eAnsId)
            val refreshUrl =
                pagerViewModel.getPaperUrl(
                    bean.planId,
                    bean.paperId,
                    paper.examTypeCode,
                    paper.syscourse_id,
                    null,
                    null,
                    bean.queryQuesId,
                    bean.hideExampleQuesPid,
                    bean.flag
                )
            finishURL(refreshUrl)
        }
    }

    //保存答案
    fun saveAnswer(str: String) {
        lifecycleScope.launch(getExceptionHandler()) {
            val result = Ref.ObjectRef<ResultBean>()
            // The save runs on the IO dispatcher, and the result code is checked back on the main
            // thread; any code other than 200 goes to showError.
            withContext(Dispatchers.IO) {
                saveAnswerWork(str, this@PaperWebActivity, result)
            }
            if (result.element.code != 200) {
                showError(result.element.code, result.element.message)
            }
        }
    }

    //保存录音
    fun saveAudio(path: String) {
        lifecycleScope.launch(getExceptionHandler()) {
            // The "*$*" in the uploading text is the progress placeholder: it starts at 0 here,
            // and UPDATEPROGRESS events redraw the dialog with the current value.
            AppUtils.createProgressDialog(
                this@PaperWebActivity, AppUtils.getInternationalizationString(
                    R.string.unit_uploading,
                    "unit_uploading"
                ).replace("*$*", "0")
            )
            val result = Ref.ObjectRef<String>()
            withContext(Dispatchers.IO) {
                saveAudioWork(this@PaperWebActivity, path, result)
            }
            // The upload result is handed to the page inside a single-quoted JavaScript string,
            // then the progress dialog closes.
            binding.mWebView.loadUrl("javascript:callBackNativeRecord('${result.element}')")
            AppUtils.dismissProgressDialog()
        }
    }

    //保存文件
    fun saveFile(path: String) {
        lifecycleScope.launch(getExceptionHandler()) {
            AppUtils.createProgressDialog(
                this@PaperWebActivity, AppUtils.getInternationalizationString(
                    R.string.unit_uploading,
                    "unit_uploading"
                ).replace("*$*", "0")
            )
            val result = Ref.ObjectRef<String>()
            withContext(Dispatchers.IO) {
                saveFileWork(this@PaperWebActivity, path, result)
            }
            // Same flow as saveAudio, but the page is told through uploadComplete.
            binding.mWebView.loadUrl("javascript:uploadComplete('${result.element}')")
            AppUtils.dismissProgressDialog()
        }
    }

    override fun showError(errorCode: Int, error: String?) {
        // Error 7039 shows a one-button dialog whose OK closes the screen; every other code falls
        // back to the base handling plus a toast and closes any progress dialog.
        if (errorCode == 7039) {
            DialogUtils().showOneProDialog(
                this,
                AppUtils.getInternationalizationString(R.string.net_not_good, "net_not_good"),
                object : DialogUtils.DialogOneClick {
                    override fun onOK() {
                        finish()
                    }
                },
                false
            )
        } else {
            super.showError(errorCode, error)
            AppUtils.showToast(error)
            AppUtils.dismissProgressDialog()
        }
    }

    /**
     * Last recording time sent to the page by recordTime.
     */
    private var oldTime: String = ""

    private var msgQueueCount = 0
    /**
     * Starts one of two timers. With a time limit, unless a history creation time is present with
     * state "00", it runs a one-second countdown; otherwise it cancels any timer and reports
     * elapsed time 0 every 50 seconds.
     */
    fun startTimer(ansId: String, examTimeLength: Long?, examTimeExpend: Long) {
        eAnsId = ansId
        // After submission no timer is started; the page only receives planName through setText.
        if (isCommit) {
            lifecycleScope.launch(getExceptionHandler()) {
                binding.mWebView.loadUrl("javascript:setText('$planName')")
            }
            return
        }
        if (examTimeLength != null && !(paper.historyCreatTime != null && paper.ansStateCode == "00")) {
            // A countdown already running is kept, so repeated calls only replace eAnsId.
            if (timer == null) {
                timer = Timer().also {
                    it.schedule(object : TimerTask() {
                        override fun run() {
                            // This runs on the Timer's own thread; work that touches the UI is
                            // moved to the main thread through lifecycleScope.
                            index++
                            if (index % 60 == 0) {
                                // Every 60th tick sends the total to the server: with
                                // examTimeExpend 120, tick 60 reports 180. Other ticks only store
                                // it in ansTimeExpend for onDestroy.
                                updateExamTimeOfRemains(index + examTimeExpend, eAnsId)
                            } else {
                                ansTimeExpend = index + examTimeExpend
                            }
                            // While time remains, exam papers call submitTimeoutAnswer on every
                            // tick and other types only in the last 300 seconds: a 1800-second
                            // limit starts calling it at tick 1500.
                            if (examTimeLength >= index) {
                                if (paper.examTypeCode == "exam" || examTimeLength - index <= 300) {
                                    lifecycleScope.launch(getExceptionHandler()) {
                                        submitTimeoutAnswer(examTimeLength)
                                    }
                                }
                            } else {//考试已结束
                                // The first tick past the limit stops and clears the timer before
                                // finishExam runs, so no later tick repeats it.
                                timer?.cancel()
                                timer = null
                                lifecycleScope.launch(getExceptionHandler()) {
                                    finishExam()
                                }
                            }
                            // 更新
                            val intent = Intent(this@PaperWebActivity, KeepLiveService::class.java)
                            // Every tick passes the remaining seconds to KeepLiveService; on the
                            // final tick this is -1.
                            intent.action = "com.dratetia.studentmobilesim.action.UPDATE_KEEP_LIVE"
                            intent.putExtra("time", examTimeLength - index)
                            startService(intent)
                        }
                    }, 0, 1000)
                }
            }
            return
        }
        // Covers papers with no time limit and the case of a history creation time with state
        // "00".
        timer?.cancel()
        timer = Timer().also {
            it.schedule(object : TimerTask() {
                override fun run() {
                    updateExamTimeOfRemains(0, ansId)
                }
            }, 0, 50000)
        }
    }

    /**
     * Sets isCommit and keeps name as the plan name. The countdown keeps ticking, but time reports stop.
     */
    fun stopTimer(name: String) {
        isCommit = true
        planName = name
    }

    /**
     * NETCONNEND is left without handling; losing the network cancels any resumable upload task.
     */
    override fun subscribeEventBut(messageEvent: MessageEvent) {
        when (messageEvent.type) {
            Constant.NETCONNEND -> {
            }

            Constant.NETCONNECT_LOST -> {
                resumableTask?.cancel()
            }

            Constant.UPDATEPROGRESS -> {
                // The event data goes into the uploading text unchanged, e.g. 42 replaces the 0
                // shown when the upload started.
                val progress = messageEvent.data.toString()
                AppUtils.createProgressDialog(
                    this@PaperWebActivity,
                    AppUtils.getInternationalizationString(
                        R.string.unit_uploading,
                        "unit_uploading"
                    ).replace("*$*", progress)
                )
            }

            Constant.UPDATE_AUDIO_FAIL -> {
                uploadFail("Audio", messageEvent.data.toString())
            }

            Constant.UPDATE_FILE_FAIL -> {
                uploadFail("File", messageEvent.data.toString())
            }

            else -> {}
        }
    }

    //提交作答
    fun summitAnswer(ansId: String, para: String, submmit: String) {
        // Shows the submitting dialog, stops time reports through stopTimer, then submits on the
        // IO dispatcher.
        lifecycleScope.launch(getExceptionHandler()) {
            AppUtils.createProgressDialog(
                this@PaperWebActivity,
                AppUtils.getInternationalizationString(R.string.tip_submitting, "tip_submitting")
            )
            //关闭倒计时
            stopTimer("")
            val result = Ref.ObjectRef<String>()
            withContext(Dispatchers.IO) {
                summitAnswerWork(this@PaperWebActivity, ansId, submmit, result, para)
            }
            // A non-empty result is loaded as the next page's URL after the cached answers for
            // ansId are cleared; an empty or null result keeps the cache and shows a failure
            // toast. The dialog closes either way.
            if (!TextUtils.isEmpty(result.element)) {
                AnswerCache.clear(ansId)
                finishURL(result.element!!)
            } else {
                AppUtils.showToast(
                    AppUtils.getInternationalizationString(
                        R.string.lab_commit_fail,
                        "lab_commit_fail"
                    )
                )
            }
            AppUtils.dismissProgressDialog()
        }
    }
}
