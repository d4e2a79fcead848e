/*
 * Hosts a quiz or exam web page inside an AgentWeb WebView and bridges it to native recording,
 * uploads, file picking and fullscreen video. fastUI builds the web view on a blank address,
 * exposes an AndroidtoJs bridge whose recorder callbacks lead into saveAnswerKY, installs a chrome
 * client, and starts the presenter; finishURL, from the view contract, is how a real URL reaches
 * the page. saveAnswerKY uploads a recording on an IO thread and hands the server's reply back to
 * the page through callBackNativeRecord. The file chooser and onActivityResult share filepathCk,
 * and the fullscreen show and hide handlers share mFlags and the movie views. Back presses ask the
 * page's hideCatalogue() before closing.
 */
package com.dratetia.studentmobilesim.index.home.questions

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.Uri
import android.provider.OpenableColumns
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.czt.mp3recorder.MP3RecorderUtils
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.just.agentweb.AgentWeb
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseActivity
import com.dratetia.studentmobilesim.custom.MessageEvent
import com.dratetia.studentmobilesim.data.network.HttpHelper
import com.dratetia.studentmobilesim.utils.AndroidtoJs
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.DialogUtils

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class QuestionActivity : BaseActivity(), QuestionContract.View {

    /**
     * Built with this activity at field initialization, so it exists before fastUI calls start on
     * it.
     */
    override var presenter: QuestionContract.Presenter = QuestionPresenter(this)

    override fun getLayoutId(): Int {
        return R.layout.activity_question_main
    }

    override fun loadComplete() {
    }

    /**
     * Assigned only in fastUI; finishURL, onBackPressed, onDestroy and saveAnswerKY all
     * dereference it, so fastUI must run first.
     */
    private lateinit var aWeb: AgentWeb

    /**
     * Bridge object handed to the page; recFinish reads its jsonStr to learn which question a
     * finished recording belongs to.
     */
    private lateinit var faceObj: AndroidtoJs

    /**
     * When true, a back press the page answers with "0" opens a confirmation dialog instead of
     * finishing at once.
     */
    private var isExit: Boolean = false
    /**
     * True selects the exam wording of the exit prompt, false the work wording; it is also
     * forwarded to presenter.start.
     */
    private var workOrExam: Boolean = false
    /**
     * Becomes true once the first hideCatalogue() call answers; until then onBackPressed finishes
     * without waiting for the page.
     */
    var jsFinish = false

    /**
     * Non-null exactly while a fullscreen video view is shown; onShowCustomView and
     * onHideCustomView use it as the fullscreen flag.
     */
    private var mMoiveView: View? = null //全屏播放容器
    private var mWebView: WebView? = null
    private var mCallback: WebChromeClient.CustomViewCallback? = null
    /**
     * Black frame created on first fullscreen entry, added to the decor view and reused on later
     * entries.
     */
    private var mMoiveParentView: ViewGroup? = null

    /**
     * Window flags switched on for fullscreen, stored as (flag, 0). On exit setFlags(second,
     * first) becomes setFlags(0, flag), clearing only that flag: keep-screen-on off at entry gives
     * (FLAG_KEEP_SCREEN_ON, 0), and exit clears it again. Flags already on are never recorded, so
     * they stay on.
     */
    private var mFlags = HashSet<Pair<Int, Int>>()
    private val mActivity = this

    /**
     * Missing boolean extras default to false; missing string extras arrive as null and are passed
     * on to presenter.start unchanged.
     */
    override fun fastUI() {
        val planId = intent.getStringExtra("planId")
        val paperId = intent.getStringExtra("paperId")
        val planName = intent.getStringExtra("planName")
        isExit = intent.getBooleanExtra("isExit", false)
        workOrExam = intent.getBooleanExtra("workOrExam", false)

        // The web view fills rl_box and shows a progress bar in main_blue39; it starts on an empty
        // address until finishURL loads the real page.
        val wit = AgentWeb.with(this)
                .setAgentWebParent(findViewById<View>(R.id.rl_box) as RelativeLayout
                        , RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(ContextCompat.getColor(this, R.color.main_blue39))
                .createAgentWeb()
                .ready()
                .go("")
        aWeb = wit

        // The recorder reports from its own thread, so every UI action in these callbacks is
        // wrapped in runOnUiThread.
        faceObj = AndroidtoJs(this, aWeb, object : MP3RecorderUtils.VoiceRecordCallBack {
            override fun tooShort() {
                runOnUiThread { AppUtils.showToast(AppUtils.getInternationalizationString(R.string.sp_record_short, "sp_record_short")) }
            }
            override fun overLimit(path: String) {
                runOnUiThread { AppUtils.showToast(AppUtils.getInternationalizationString(R.string.sp_record_limit, "sp_record_limit")) }
            }
            override fun recFinish(path: String) {
                runOnUiThread { AppUtils.showProgressDialog(this@QuestionActivity, null, false) }
                try {
                    // jsonStr is expected to be JSON matching FaceObj; a null or malformed string,
                    // or any exception while starting the upload, lands in the catch, which
                    // dismisses the progress dialog and shows the record-failure toast.
                    val answerInfo = Gson().fromJson(this@QuestionActivity.faceObj.jsonStr, FaceObj::class.java)
                    saveAnswerKY(
                            answerInfo.ansId,
                            answerInfo.quesId,
                            answerInfo.paperId,
                            answerInfo.index.toString(),
                            answerInfo.planId, path)
                } catch (e: Exception) {
                    runOnUiThread {
                        AppUtils.dismissProgressDialog()
                        AppUtils.showToast(AppUtils.getInternationalizationString(R.string.sp_record_fail, "sp_record_fail"))
                    }
                }
            }
        })

        // Kept so the fullscreen handlers can hide the page while video plays and show it again
        // afterwards.
        mWebView = wit.webCreator.webView
        // Registered under the name TCE_ANDROID_JS, the name the page script uses to reach the
        // bridge.
        aWeb.jsInterfaceHolder.addJavaObject("TCE_ANDROID_JS", faceObj)

        // Set straight on the WebView, so onProgressChanged must drive AgentWeb's progress
        // indicator itself.
        mWebView?.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                    webView: WebView?,
                    filePathCallback: ValueCallback<Array<Uri>>?,
                    fileChooserParams: FileChooserParams?): Boolean {
                // The callback is held until onActivityResult answers it; returning true tells the
                // WebView the app will deliver the result.
                filepathCk = filePathCallback
                openImageChooserActivity()
                return true
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                aWeb.indicatorController.progress(view, newProgress)
            }

            // Orientation and window flags change before the duplicate check below, so a rejected
            // second view still leaves landscape and any recorded flags in place.
            override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {

                if (mActivity.isFinishing()) {
                    return
                }

                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                val window = mActivity.getWindow()
                // 保持屏幕常亮并开启硬件加速，记录原状态以便退出全屏时恢复
                if (window.getAttributes().flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON == 0) {
                    val pair = Pair(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 0)
                    window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    mFlags.add(pair)
                }
                if (window.getAttributes().flags and WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED == 0) {
                    val pair = Pair(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, 0)
                    window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
                    mFlags.add(pair)
                }

                // A fullscreen view is already showing, so the new one is declined by reporting it
                // hidden at once.
                if (mMoiveView != null) {
                    callback?.onCustomViewHidden()
                    return
                }
                mWebView?.visibility = View.GONE
                // Created lazily once and placed above all content in the decor view, so the video
                // covers the whole window.
                if (mMoiveParentView == null) {
                    val decorView = window.getDecorView() as FrameLayout

                    mMoiveParentView = FrameLayout(mActivity)
                    mMoiveParentView?.setBackgroundColor(Color.BLACK)

                    decorView.addView(mMoiveParentView)
                }
                mCallback = callback
                mMoiveView = view
                mMoiveParentView?.addView(mMoiveView)
                mMoiveParentView?.visibility = View.VISIBLE
            }

            override fun onHideCustomView() {

                // Restores state only when a fullscreen view exists; a hide request without one
                // does nothing.
                if (mMoiveView != null) {

                    // Back to portrait
                    if (mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    }

                    if (!mFlags.isEmpty()) {
                        for (f in mFlags) {
                            // Clears each recorded flag by setting it to 0 under its own mask.
                            mActivity.getWindow().setFlags(f.second, f.first)
                        }
                        mFlags.clear()
                    }

                    mMoiveView?.visibility = View.GONE

                    if (mMoiveParentView != null && mMoiveView != null) {
                        mMoiveParentView?.removeView(mMoiveView)
                    }

                    if (mMoiveParentView != null) {
                        mMoiveParentView?.visibility = View.GONE
                    }

                    if (mCallback != null) {
                        mCallback?.onCustomViewHidden()
                    }

                    mMoiveView = null

                    mWebView?.visibility = View.VISIBLE
                } else {
                    return
                }

            }

            // Alerts become toasts and are confirmed immediately, so the page script never waits
            // on them.
            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                AppUtils.showToast(message)
                result?.confirm()
                return true
            }

            // Returning true means the script stays blocked until the dialog calls confirm from
            // button 1 or cancel from dismissal; button 2 resolves nothing.
            override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {

                val tvContent = LayoutInflater.from(this@QuestionActivity).inflate(R.layout.dialog_text, null) as TextView
                tvContent.text = message
                tvContent.movementMethod = ScrollingMovementMethod.getInstance()
                DialogUtils()
                        .showTwoBDialog(this@QuestionActivity, AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"), tvContent, object : DialogUtils.DialogClick {
                            override fun onbtn2() {}
                            override fun onbtn1() {
                                result?.confirm()
                            }

                            override fun onCancel() {
                                result?.cancel()
                            }
                        })
                return true
            }

            // Shown as a plain text dialog with no input field, so defaultValue goes unused and
            // confirming returns no typed text.
            override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?): Boolean {
                val tvContent = LayoutInflater.from(this@QuestionActivity).inflate(R.layout.dialog_text, null) as TextView
                tvContent.text = message
                tvContent.movementMethod = ScrollingMovementMethod.getInstance()
                DialogUtils()
                        .showTwoBDialog(this@QuestionActivity, AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"), tvContent, object : DialogUtils.DialogClick {
                            override fun onbtn2() {}
                            override fun onbtn1() {
                                result?.confirm()
                            }

                            override fun onCancel() {
                                result?.cancel()
                            }
                        })
                return true
            }
        }


        // Its answer only sets jsFinish, marking that the page responds to hideCatalogue() calls.
        aWeb.jsAccessEntrace.callJs("hideCatalogue()", object : ValueCallback<String> {
            override fun onReceiveValue(value: String?) {
                jsFinish = true
            }
        })

        presenter.start(paperId, planId, planName, workOrExam)
    }

    override fun finishURL(url: String) {
        aWeb.urlLoader.loadUrl(url)
    }


    /**
     * Any MIME type, openable items only; request code 100 is what onActivityResult matches on.
     */
    private fun openImageChooserActivity() {
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = "*/*"
        startActivityForResult(Intent.createChooser(i, "选择文件"), 100)
    }

    /**
     * Pending file-chooser callback from onShowFileChooser, reset to null once answered.
     */
    var filepathCk: ValueCallback<Array<Uri>>? = null
    /**
     * The page decides through hideCatalogue(). evaluateJavascript returns JSON-encoded values, so
     * a JS number 0 arrives as "0", while the string "0" arrives as "\"0\"" and falls to the else
     * branch. "0" closes or asks to confirm, "1" leaves the activity open, and anything else or
     * null closes it. The answer arrives asynchronously, so the jsFinish check below runs first;
     * super.onBackPressed is not called.
     */
    override fun onBackPressed() {
        aWeb.jsAccessEntrace.callJs("hideCatalogue()", object : ValueCallback<String> {
            override fun onReceiveValue(value: String?) {
                if (value != null) {
                    when (value) {
                        "0" -> {
                            if (!isExit) {
                                finish()
                            } else {
                                val tvContent = TextView(this@QuestionActivity)
                                tvContent.setTextColor(ContextCompat.getColor(this@QuestionActivity, R.color.main_blake66))
                                tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                                tvContent.text = if (workOrExam) {
                                    AppUtils.getInternationalizationString(R.string.lab_is_exit_exam, "lab_is_exit_exam")
                                } else {
                                    AppUtils.getInternationalizationString(R.string.lab_is_exit_work, "lab_is_exit_work")
                                }
                                DialogUtils()
                                        .showTwoBDialog(this@QuestionActivity, AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"), tvContent, object : DialogUtils.DialogClick {
                                            override fun onbtn2() {}
                                            override fun onbtn1() {
                                                finish()
                                            }
                                            override fun onCancel() {}
                                        })
                            }
                        }
                        "1" -> {

                        }
                        else -> finish()
                    }
                } else {
                    finish()
                }
            }
        })

        if (!jsFinish) {
            finish()
        }
    }

    /**
     * Web view teardown runs before the QUESTIONFRAGMENT_UPDATE event is posted for any EventBus
     * subscribers.
     */
    override fun onDestroy() {

        aWeb.webLifeCycle.onDestroy()
        EventBus.getDefault().post(MessageEvent(Constant.QUESTIONFRAGMENT_UPDATE))

        super.onDestroy()
    }

    /**
     * Callable from any thread. Below 100 the "*$*" token in unit_uploading is replaced by the
     * number, so 42 shows that text with 42; 100 or more shows lab_in_processing instead.
     */
    @SuppressLint("SetTextI18n")
    fun setWebProgress(process: Int) {
        runOnUiThread {
            if (process < 100) {
                AppUtils.showProgressDialog(this@QuestionActivity, AppUtils.getInternationalizationString(R.string.unit_uploading, "unit_uploading").replace("*\$*", "$process"), true)
            } else {
                AppUtils.showProgressDialog(this@QuestionActivity, AppUtils.getInternationalizationString(R.string.lab_in_processing, "lab_in_processing"), true)
            }
        }
    }

    fun setWebProgressComplete() {
        runOnUiThread {
            AppUtils.dismissProgressDialog()
        }
    }

    @SuppressLint("CheckResult")
    fun saveAnswerKY(answerId: String, quesId: String, paperId: String, index: String, planId: String, filePath: String) {
        Observable.create(ObservableOnSubscribe<JSONObject> { it ->
            val uploadMP3Result = HttpHelper.doSaveAnswerKY(answerId, quesId, paperId, index, "", File(filePath))

            val jobj = JsonParser().parse(uploadMP3Result).asJsonObject

            val success = jobj.get("success")

            // Only the exact string "yes" counts as success; its ansContent becomes the url field
            // of the object sent to the page.
            if (TextUtils.equals(success.asString, "yes")) {
                val ansContent = jobj.get("ansContent").asString
                val content = jobj.get("content").asString

                val answer = JSONObject()
                answer.put("quesId", quesId)
                answer.put("url", ansContent)
                answer.put("planId", planId)
                answer.put("content", content)
                it.onNext(answer)
            } else {
                it.onError(Throwable(""))
            }
            it.onComplete()
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<JSONObject> {
                    override fun onSubscribe(d: Disposable) {}
                    // Failure offers a retry dialog; button 1, labelled tit_write_reply, shows
                    // progress again and resubscribes with the same arguments, so each retry is a
                    // fresh upload.
                    override fun onError(e: Throwable) {
                        AppUtils.dismissProgressDialog()
                        val tvContent1 = LayoutInflater.from(this@QuestionActivity).inflate(R.layout.dialog_text, null) as TextView
                        tvContent1.text = AppUtils.getInternationalizationString(R.string.lab_retry_upload, "lab_retry_upload")
                        tvContent1.movementMethod = ScrollingMovementMethod.getInstance()
                        DialogUtils()
                                .showTwoBDialog(
                                        this@QuestionActivity,
                                        AppUtils.getInternationalizationString(R.string.sp_upload_fail, "sp_upload_fail"),
                                        tvContent1,
                                        object : DialogUtils.DialogClick {
                                            override fun onbtn2() {}
                                            override fun onbtn1() {
                                                AppUtils.showProgressDialog(this@QuestionActivity, null, false)
                                                saveAnswerKY(answerId,
                                                        quesId,
                                                        paperId,
                                                        index,
                                                        planId,
                                                        filePath)
                                            }

                                            override fun onCancel() {}
                                        },
                                        btn1 = AppUtils.getInternationalizationString(R.string.tit_write_reply, "tit_write_reply")
                                )
                    }
                    // Reached only after a successful emission, since the error path ends in
                    // onError and that handler dismisses the dialog itself.
                    override fun onComplete() {
                        AppUtils.dismissProgressDialog()
                    }

                    override fun onNext(t: JSONObject) {
                        // JSONObject.quote turns the JSON text into a JS string literal, so
                        // {"quesId":"q1"} is passed as "{\"quesId\":\"q1\"}" and the page receives
                        // a string to parse.
                        aWeb.jsAccessEntrace.quickCallJs("callBackNativeRecord(" + JSONObject.quote(t.toString()) + ")")
                    }
                })
    }

    /**
     * Handles only request code 100; other codes go straight to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                data?.run {
                    this.data?.run {

                        // Size comes from OpenableColumns.SIZE; a null cursor, empty cursor or
                        // null column falls back to the length of a File built from the URI path.
                        val size = contentResolver.query(this, arrayOf(OpenableColumns.SIZE), null, null, null)?.use {
                            if (it.moveToFirst() && !it.isNull(0)) it.getLong(0) else null
                        } ?: File(path).length()
                        // 2 * 1024 * 1024 * 1024L is 2147483648 bytes; the L makes the last
                        // multiply Long, since in Int the product would overflow to -2147483648.
                        // Larger files are refused by passing null.
                        if (size > (2 * 1024 * 1024 * 1024L)) {
                            AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_resource_constraints, "lab_resource_constraints"))
                            filepathCk?.onReceiveValue(null)
                        } else {
                            filepathCk?.onReceiveValue(arrayOf(this))
                        }
                        filepathCk = null
                    }
                }
            }
            // 未选中文件时也需回调，否则网页无法再次打开文件选择
            filepathCk?.onReceiveValue(null)
            // After a handled pick the callback is already null, so the call above does nothing; a
            // cancelled pick still sends null, letting the page open the chooser again.
            filepathCk = null
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
