/*
 * Hosts a web-based question page inside an AgentWeb WebView and links it to native features such
 * as recording, file picking and fullscreen video. fastUI builds the web container and creates the
 * bridge object with an MP3 recording callback. It then passes the launch extras to the presenter.
 * finishURL, part of the view contract, loads the page, installs a WebChromeClient for file
 * choosing, progress, fullscreen video and JS dialogs, and exposes the bridge as TCE_ANDROID_JS.
 * Finished recordings are uploaded in saveAnswerKY on an IO thread, and the result goes back to
 * the page through callBackNativeRecord. Back presses ask the page through hideCatalogue() before
 * leaving, with the jsFinish flag shared between those async callbacks.
 */
package com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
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
import com.dratetia.studentmobilesim.basex.BaseApplication
import com.dratetia.studentmobilesim.data.network.HttpHelper
import com.dratetia.studentmobilesim.index.home.questions.FaceObj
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
import java.util.HashSet

import org.json.JSONObject

class CDQuestionActivity : BaseActivity(), CDQuestionContract.View {

    /**
     * Assigned in fastUI; every later method dereferences it, so none of them may run before
     * fastUI has built the container.
     */
    internal lateinit var aWeb: AgentWeb
    /**
     * Stays null until fastUI runs; recFinish reads its jsonStr to learn which question the
     * recording belongs to.
     */
    internal var faceObj: AndroidtoJs? = null
    /**
     * The pending chooser callback from onShowFileChooser; onActivityResult answers it once and
     * then clears it.
     */
    var filepathCk: ValueCallback<Array<Uri>>? = null
    /**
     * Only ever switches from false to true, once a hideCatalogue() callback has arrived;
     * onBackPressed finishes directly while it is still false.
     */
    var jsFinish = false
    /**
     * Taken from the launch intent; when true, a back press that the page answers with "0" asks
     * for confirmation before finishing.
     */
    internal var isExit = false
    internal var workOrExam = false


    //视频播放全屏
    private val mActivity = this@CDQuestionActivity
    /**
     * Black FrameLayout added to the window's decor view on the first fullscreen video and reused
     * after that.
     */
    private var mMoiveParentView: ViewGroup? = null
    /**
     * The view currently shown full screen; it is non-null exactly while fullscreen mode is
     * active.
     */
    private var mMoiveView: View? = null
    private var mWebView: WebView? = null
    /**
     * Each pair is (flag, 0), recorded only for window flags that fullscreen mode switched on, so
     * that onHideCustomView can switch off those flags and no others.
     */
    private var mFlags = HashSet<Pair<Int, Int>>()
    private var mCallback: WebChromeClient.CustomViewCallback? = null
    /**
     * Holds only the latest upload subscription; a retry overwrites it, and onDestroy disposes it.
     */
    private var uploadDisposable: Disposable? = null


    /**
     * P层
     */
    override var presenter: CDQuestionContract.Presenter = CDQuestionPresenter(this)


    override fun getLayoutId(): Int {
        return R.layout.activity_question_main
    }


    /**
     * Builds the WebView container to fill rl_box; the real page arrives later through finishURL.
     */
    override fun fastUI() {
        aWeb = AgentWeb.with(this)
                .setAgentWebParent(findViewById<View>(R.id.rl_box) as RelativeLayout, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go("")

        // The recorder callbacks post all UI work with runOnUiThread, so they can be called from
        // any thread.
        val back = object : MP3RecorderUtils.VoiceRecordCallBack {
            override fun tooShort() {
                runOnUiThread {
                    AppUtils.showToast(AppUtils.getInternationalizationString(R.string.sp_record_short, "sp_record_short"))
                }
            }

            override fun overLimit(path: String) {
                runOnUiThread {
                    AppUtils.showToast(AppUtils.getInternationalizationString(R.string.sp_record_limit, "sp_record_limit"))
                }
            }

            // Shows a blocking progress dialog and then starts the upload. If jsonStr is null or
            // malformed, Gson gives null or throws, and the field access then fails. That error is
            // caught here, so the dialog is closed and a failure toast is shown instead.
            override fun recFinish(path: String) {
                runOnUiThread { AppUtils.showProgressDialog(this@CDQuestionActivity, null, false) }

                try {
                    val obj = Gson().fromJson(faceObj?.jsonStr, FaceObj::class.java)
                    saveAnswerKY(obj.ansId, obj.quesId, obj.paperId, obj.index.toString(), obj.planId, path)
                } catch (ex: Exception) {
                    runOnUiThread {
                        AppUtils.dismissProgressDialog()
                        AppUtils.showToast(AppUtils.getInternationalizationString(R.string.sp_record_fail, "sp_record_fail"))
                    }
                }

            }
        }
        // Created after aWeb because the bridge object takes the web container.
        faceObj = AndroidtoJs(this, aWeb, back)


        val ansId = intent.getStringExtra("ansId")
        val paperId = intent.getStringExtra("paperId")
        val sysCourseId = intent.getStringExtra("sysCourseId")
        val teachSchemeDetailId = intent.getStringExtra("teachSchemeDetailId")
        val menuResourcesId = intent.getStringExtra("menuResourcesId")
        // Both flags default to false when the intent does not carry them.
        isExit = intent.getBooleanExtra("isExit",false)
        workOrExam = intent.getBooleanExtra("workOrExam",false)

        presenter.start(ansId,paperId,sysCourseId,teachSchemeDetailId,menuResourcesId,workOrExam)
    }


    override fun finishURL(url: String) {
        // Loads the page first, then replaces the WebChromeClient.
        aWeb.urlLoader.loadUrl(url)
        aWeb.getWebCreator()?.getWebView()?.setWebChromeClient(object :WebChromeClient(){
            // Returning true tells the WebView that the app will deliver the result; the callback
            // is kept until onActivityResult answers it.
            override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
                filepathCk = filePathCallback
                openImageChooserActivity()
                return true
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Forwards page progress to AgentWeb's default indicator, so the indicator keeps
                // working after the chrome client is replaced.
                if (aWeb.getIndicatorController() != null)
                    aWeb.getIndicatorController()?.progress(view, newProgress)
            }

            // Enters fullscreen video: it forces landscape, turns on the screen-on and
            // hardware-acceleration flags, and places the video view in a black overlay on the
            // decor view. A second request while a video is already full screen is rejected by
            // calling onCustomViewHidden on the new callback.
            override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {

                if (mActivity.isFinishing) {
                    return
                }
                mActivity.requestedOrientation = SCREEN_ORIENTATION_LANDSCAPE
                val window = mActivity.window

                // Example: if FLAG_KEEP_SCREEN_ON is not set, the AND gives 0, so the flag is set
                // and (FLAG_KEEP_SCREEN_ON, 0) is recorded; a flag that was already on is left
                // unrecorded.
                if (window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON == 0) {
                    val pair = Pair(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 0)
                    window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    mFlags.add(pair)
                }

                if (window.attributes.flags and WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED == 0) {
                    val pair = Pair(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, 0)
                    window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
                    mFlags.add(pair)
                }


                if (mMoiveView != null) {
                    callback?.onCustomViewHidden()
                    return
                }


                mWebView?.setVisibility(View.GONE)

                if (mMoiveParentView == null) {
                    val decorView = window.decorView as FrameLayout
                    mMoiveParentView = FrameLayout(mActivity)
                    mMoiveParentView?.setBackgroundColor(Color.BLACK)
                    decorView.addView(mMoiveParentView)
                }
                mCallback = callback
                mMoiveView = view
                mMoiveParentView?.addView(mMoiveView)
                mMoiveParentView?.setVisibility(View.VISIBLE)
            }


            // Leaves fullscreen mode: returns to portrait, restores the window flags, removes the
            // video view and notifies the WebView. It does nothing if no video is full screen.
            override fun onHideCustomView() {
                if (mMoiveView == null) {
                    return
                }
                if (mActivity.requestedOrientation != SCREEN_ORIENTATION_PORTRAIT) {
                    mActivity.requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
                }
                if (!mFlags.isEmpty()) {
                    val bk = mFlags
                    for (p in bk) {
                        // Window.setFlags takes (value, mask), so a pair (FLAG, 0) becomes
                        // setFlags(0, FLAG), which clears only that bit.
                        mActivity.window.setFlags(p.second, p.first)
                    }
                    mFlags.clear()
                }
                mMoiveView?.setVisibility(View.GONE)
                if (mMoiveParentView != null && mMoiveView != null)
                    mMoiveParentView?.removeView(mMoiveView)
                if (mMoiveParentView != null)
                    mMoiveParentView?.setVisibility(View.GONE)
                // Uses the callback saved when fullscreen started, not a new one.
                mCallback?.onCustomViewHidden()
                mMoiveView = null
                mWebView?.setVisibility(View.VISIBLE)
            }

            // Shows alerts as a toast and confirms at once, so the page script continues without
            // waiting for the user.
            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {

                AppUtils.showToast(message);
                result?.confirm()
                return true;  //   这里就是返回true了
            }

            // Shows the confirm message in a scrollable two-button dialog; button 1 maps to
            // confirm() and dismissal maps to cancel().
            override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                val o = LayoutInflater.from(this@CDQuestionActivity).inflate(R.layout.dialog_text, null) as TextView
                o.text = message
                o.movementMethod = ScrollingMovementMethod.getInstance()
                DialogUtils().showTwoBDialog(this@CDQuestionActivity, AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"), o, object : DialogUtils.DialogClick {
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

            // Handled like a confirm dialog: no input field is shown, and button 1 confirms
            // without supplying any text.
            override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?): Boolean {
                val o = LayoutInflater.from(this@CDQuestionActivity).inflate(R.layout.dialog_text, null) as TextView
                o.text = message
                o.movementMethod = ScrollingMovementMethod.getInstance()
                DialogUtils().showTwoBDialog(this@CDQuestionActivity, AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"), o, object : DialogUtils.DialogClick {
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

        })
        // Registers the bridge under TCE_ANDROID_JS; the hideCatalogue() callback that follows
        // sets jsFinish.
        aWeb.jsInterfaceHolder?.addJavaObject("TCE_ANDROID_JS", faceObj)
        aWeb.jsAccessEntrace?.callJs("hideCatalogue()", ValueCallback { jsFinish = true })
    }


    /**
     * Uploads the recording on an IO thread and parses the JSON reply. If success is "yes", it
     * emits quesId, the returned ansContent as url, planId and content. Otherwise errorCode 1
     * produces a TOKEN_INVALID error and any other code produces an error with an empty message.
     * Observable.create sends exceptions thrown inside the block, such as network or parse
     * failures, to onError, so they reach the retry branch.
     */
    fun saveAnswerKY(answerId: String, quesId: String, paperId: String, index: String, planId: String, filePath: String) {
        Observable.create(ObservableOnSubscribe<JSONObject> { emitter ->

            val result = HttpHelper.doSaveAnswerKY(answerId, quesId, paperId, index, "", File(filePath))
            //解析

            val jsonObject = JsonParser().parse(result).asJsonObject
            // If the reply has no "success" field, get returns null and this throws; the error
            // reaches onError and shows the retry dialog.
            val success = jsonObject.get("success").asString
            if (TextUtils.equals(success, "yes")) {
                val ansContent = jsonObject.get("ansContent").asString
                val content = jsonObject.get("content").asString

                val jsonObject = JSONObject()
                jsonObject.put("quesId", quesId)
                jsonObject.put("url", ansContent)
                jsonObject.put("planId", planId)
                jsonObject.put("content", content)
                emitter.onNext(jsonObject)
            } else {
                val errorCode = jsonObject.get("errorCode").asInt


                if (errorCode == 1) {
                    emitter.onError(Throwable(Constant.TOKEN_INVALID))
                } else {
                    emitter.onError(Throwable(""))
                }
            }


            // Dismisses the progress dialog through onComplete on success; after an onError,
            // RxJava ignores this call.
            emitter.onComplete()
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<JSONObject> {
                    override fun onComplete() {
                        AppUtils.dismissProgressDialog()
                    }

                    override fun onSubscribe(d: Disposable) {
                        uploadDisposable = d
                    }

                    // Backslashes are doubled before quotes are escaped, so the backslashes added
                    // for quotes are not doubled again. Example: a\b and it's become a\\b and
                    // it\'s, which JS reads back as the original JSON text.
                    override fun onNext(t: JSONObject) {
                        // escape for embedding in a single-quoted JS string literal
                        val arg = t.toString().replace("\\", "\\\\").replace("'", "\\'")
                        aWeb.jsAccessEntrace?.quickCallJs("callBackNativeRecord('" + arg + "')")
                    }

                    override fun onError(e: Throwable) {

                        // An invalid token shows a one-button dialog whose button finishes this
                        // screen and logs the user out.
                        if (e.message == Constant.TOKEN_INVALID) {
                            AppUtils.dismissProgressDialog()
                            val tv = TextView(this@CDQuestionActivity)
                            tv.setTextColor(ContextCompat.getColor(this@CDQuestionActivity, R.color.main_blake66))
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                            tv.text = AppUtils.getInternationalizationString(R.string.lab_access_is_invalid, "lab_access_is_invalid")
                            DialogUtils().showOneDialog(this@CDQuestionActivity, AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"), tv, false, object : DialogUtils.DialogClick{
                                override fun onbtn2() {}
                                override fun onbtn1() {
                                    finish()
                                    BaseApplication.getInstance().logout()
                                }

                                override fun onCancel() {
                                }
                            })
                        } else {
                            // Any other failure offers a retry; button 1 shows the progress dialog
                            // again and repeats the upload with the same arguments in a new
                            // subscription.
                            AppUtils.dismissProgressDialog()
                            val o = LayoutInflater.from(this@CDQuestionActivity).inflate(R.layout.dialog_text, null) as TextView
                            o.text = AppUtils.getInternationalizationString(R.string.lab_retry_upload, "lab_retry_upload")
                            o.movementMethod = ScrollingMovementMethod.getInstance()

                            DialogUtils().showTwoBDialog(this@CDQuestionActivity, AppUtils.getInternationalizationString(R.string.sp_upload_fail, "sp_upload_fail"), o, object : DialogUtils.DialogClick {
                                override fun onbtn2() {}
                                override fun onbtn1() {
                                    AppUtils.showProgressDialog(this@CDQuestionActivity, null, false)
                                    saveAnswerKY(answerId, quesId, paperId, index, planId, filePath)
                                }

                                override fun onCancel() {

                                }

                            },btn1 = AppUtils.getInternationalizationString(R.string.tit_write_reply, "tit_write_reply"))

                        }
                    }
                })
    }


    /**
     * Asks the page to handle the back press through hideCatalogue(). WebView returns the result
     * JSON-encoded: "1" stays on the page, "0" leaves (after confirmation if isExit is set), and
     * anything else, such as "null", finishes. The callback is asynchronous, so the check at the
     * end runs first and finishes directly only if no hideCatalogue() callback has ever arrived.
     */
    override fun onBackPressed() {
        val jsAccessEntrace = aWeb.jsAccessEntrace
        jsAccessEntrace?.callJs("hideCatalogue()", ValueCallback { result ->
            jsFinish = true
            when (result) {
                "1" -> {

                }
                "0" -> {

                    if (!isExit){
                        finish()
                    }else{

                        val tv = TextView(this@CDQuestionActivity)
                        tv.setTextColor(ContextCompat.getColor(this@CDQuestionActivity, R.color.main_blake66))
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                        // The confirmation text depends on workOrExam: exam wording when it is
                        // true, work wording when it is false.
                        if (workOrExam){
                            tv.text = AppUtils.getInternationalizationString(R.string.lab_is_exit_exam, "lab_is_exit_exam")
                        }else{
                            tv.text = AppUtils.getInternationalizationString(R.string.lab_is_exit_work, "lab_is_exit_work")
                        }

                        DialogUtils().showTwoBDialog(this@CDQuestionActivity, AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"), tv, object : DialogUtils.DialogClick {
                            override fun onbtn2() {}
                            override fun onbtn1() {
                               finish()
                            }
                            override fun onCancel() {

                            }

                        })
                    }

                }
                else -> {

                    finish()
                }
            }

        })

        if (!jsFinish) {
            finish()
        }

    }

    /**
     * Below 100 the dialog shows the percentage, for example 42 gives "正在上传42 %"; at 100 or more
     * it switches to the processing text. The call is posted to the UI thread, so any thread may
     * call it.
     */
    fun setWebProgress(process: Int) {
        this@CDQuestionActivity.runOnUiThread {

            if (process < 100) {
                AppUtils.showProgressDialog(this@CDQuestionActivity, "正在上传$process %", true)
            } else {
                AppUtils.showProgressDialog(this@CDQuestionActivity, "处理中...", true)
            }
        }
    }

    /**
     * Posted to the UI thread, so any thread may call it.
     */
    fun setWebProgressComplete() {
        this@CDQuestionActivity.runOnUiThread { AppUtils.dismissProgressDialog() }
    }


    /**
     * Disposes the pending upload before tearing down the WebView, so no upload observer touches
     * dialogs or the page after destruction.
     */
    override fun onDestroy() {
        uploadDisposable?.dispose()
        aWeb.webLifeCycle?.onDestroy()
        super.onDestroy()
    }

    /**
     * For content URIs it reads the provider's SIZE column. A missing cursor, no row or a null
     * size gives 0, which always passes the size limit. Other URIs are measured as a file at the
     * URI path.
     */
    private fun fileLength(uri: Uri): Long {
        if (uri.scheme == "content") {
            contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use { c ->
                if (c.moveToFirst() && !c.isNull(0)) return c.getLong(0)
            }
            return 0L
        }
        return File(uri.path).length()
    }

    /**
     * Lets the user pick an openable file of any type; request code 100 links the result to
     * onActivityResult.
     */
    private fun openImageChooserActivity() {
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = "*/*"
        startActivityForResult(Intent.createChooser(i, "选择文件"), 100)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val result = data.data
                if (result != null) {
                    // The Long literals keep the product from overflowing: the limit is 2048 ×
                    // 1024 × 1024 = 2,147,483,648 bytes, while the same product in Int would wrap
                    // to Int.MIN_VALUE. A file over the limit is answered with null after a toast.
                    if (fileLength(result) > 2048L * 1024L * 1024L) {
                        AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_resource_constraints, "lab_resource_constraints"))
                        filepathCk?.onReceiveValue(null)
                    } else {
                        filepathCk?.onReceiveValue(arrayOf(result))
                    }
                    filepathCk = null
                }
            }
        }
        // Covers cancellation and an empty result: the pending callback is answered with null,
        // because WebView expects every chooser callback to be answered.
        if (requestCode == 100 && filepathCk != null) {
            filepathCk?.onReceiveValue(null)
            filepathCk = null
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun loadComplete() {

    }


}
