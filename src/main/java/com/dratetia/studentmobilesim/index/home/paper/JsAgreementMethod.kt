/*
 * Bridges an exam paper page running in a WebView to native Android features: audio recording,
 * exam timers, debounced answer saving, attachment preview or download, cached answers, file
 * picking, images and navigation. The page calls the annotated methods on the WebView's bridge
 * thread, so anything that touches views or starts activities is posted with runOnUiThread. Answer
 * saves go through a dedicated looper thread created in the constructor, which delays each save by
 * 500 ms and forwards only the newest answer per question to the activity. The shared jsBackBean
 * keeps the page's request for recording or file picking so the reply can be sent once that work
 * finishes. quitLoop should be called when the page is torn down to stop the save thread.
 */
package com.dratetia.studentmobilesim.index.home.paper

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseApplication
import com.dratetia.studentmobilesim.data.bean.JsBackBean
import com.dratetia.studentmobilesim.data.bean.MP4BaseInfoBean
import com.dratetia.studentmobilesim.data.bean.PaperBean
import com.dratetia.studentmobilesim.data.bean.RecBean
import com.dratetia.studentmobilesim.data.bean.TimerBeam
import com.dratetia.studentmobilesim.data.native_.WorkExamCacheDao
import com.dratetia.studentmobilesim.index.WebActivity
import com.dratetia.studentmobilesim.index.player.ImageBrowserActivity
import com.dratetia.studentmobilesim.index.player.MP3Activity
import com.dratetia.studentmobilesim.index.player.TangMediaPlayerActivity
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.DialogUtils
import com.dratetia.studentmobilesim.utils.download.OpenFileUtils
import com.dratetia.studentmobilesim.utils.recordaudio.MP3RecorderUtils

import org.json.JSONObject
import java.io.File
import java.lang.ref.WeakReference

/**
 * Holds the owning PaperWebActivity, its WebView and the recorder callback; every native action is
 * delegated to one of these.
 */
class JsAgreementMethod(
    private val activity: PaperWebActivity,
    val mWebView: WebView,
    private val callBack: MP3RecorderUtils.VoiceRecordCallBack
) {

    /**
     * Set once in init and bound to the save thread's looper; it stays null only if thread
     * start-up fails.
     */
    private var antHandler: AntiShakeHandler? = null
    /** Each question's latest answer, whose pending message the next save of that question replaces. */
    private val lastAnswers = HashMap<String, String>()

    companion object {
        // Kept in the companion, so it is shared by every instance and holds only the latest
        // recording or file-pick request.
        var jsBackBean: JsBackBean? = null // js 传入的参数，app 端异步操作完成后回传时使用
    }

    /**
     * Saves run on their own looper thread so the 500 ms delay and the activity save work stay off
     * the UI thread and the bridge thread, and run in the order they were queued.
     */
    init {
        // 1. 创建并启动 HandlerThread
        val handlerThread = HandlerThread("SaveHandler")
        handlerThread.start()

        // 2. 获取该线程的 Looper
        handlerThread.looper.also {
            // 3. 创建并绑定到该 Looper 的 Handler
            antHandler = AntiShakeHandler(it, this)
        }
    }

    /**
     * 安全地退出保存线程的Looper
     */
    fun quitLoop() {
        // quitSafely delivers messages already due but discards delayed ones, so an answer still
        // inside its 500 ms window when this is called is never saved.
        antHandler?.looper?.quitSafely()
    }

    /**
     * 在保存线程上处理延迟提交的答案
     */
    class AntiShakeHandler(
        myLooper: Looper,
        ref: JsAgreementMethod
    ) : Handler(myLooper) {
        /**
         * The handler reads the bridge instance through this reference when it is created.
         */
        private val weakReference = WeakReference(ref)
        private val jam = weakReference.get() as JsAgreementMethod

        /**
         * Runs on the save thread; msg.obj is the raw answer JSON queued by saveAnswer, passed
         * unchanged to the activity.
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            jam.activity.saveAnswer(msg.obj.toString())
        }
    }

    /**
     * Checks device state before recording: an active call, then a muted microphone, then the
     * repeat-tap guard, stopping at the first that fails.
     */
    @JavascriptInterface
    fun startTape(json: String) {
        val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val audioMode = audioManager.mode
        val micMute = audioManager.isMicrophoneMute
        // MODE_IN_CALL and MODE_IN_COMMUNICATION mean another call or VoIP session holds the
        // microphone, so the request ends with a toast.
        if (audioMode == AudioManager.MODE_IN_CALL || audioMode == AudioManager.MODE_IN_COMMUNICATION) {
            AppUtils.showToast("设备正在通话中，麦克风被占用")
            return
        } else if (micMute) {
            AppUtils.showToast("麦克风被静音")
            return
        } else {
            // When the repeat-tap guard rejects the request, the page has already switched to its
            // recording state, so it is told to stop.
            if (!AppUtils.shakeProof()) {
                activity.runOnUiThread {
                    // loadUrl must run on the UI thread, while this method is called on the bridge
                    // thread.
                    mWebView.loadUrl("javascript:callBackNativeStopRecord()")
                }
                return
            }
        }
        // Stored before recording starts so the recorder callback can match its result to the
        // page's request.
        jsBackBean = Gson().fromJson(json, JsBackBean::class.java)

        // 录音库
        MP3RecorderUtils.startRecording(callBack)

    }

    @JavascriptInterface
    fun stopTape() {
        // The guard's result is not checked here, so stopping runs whatever it returns.
        AppUtils.shakeProof()

        MP3RecorderUtils.stopRecording()
    }

    @JavascriptInterface
    fun startTimer(json: String) {
        // examTimeLength becomes null when missing or not numeric, for example "600" gives 600 and
        // "abc" gives null; a missing or non-numeric examTimeExpend becomes 0.
        val timerBeam = Gson().fromJson(json, TimerBeam::class.java)
        activity.startTimer(
            timerBeam.ansId,
            timerBeam.examTimeLength?.toLongOrNull(),
            timerBeam.examTimeExpend?.toLongOrNull() ?: 0
        )
    }

    @JavascriptInterface
    fun stopTimer(planName: String) {
        activity.stopTimer(planName)
    }

    /**
     * 防抖：500ms 内同一题只保存最后一次提交的答案
     */
    @JavascriptInterface
    fun saveAnswer(ansValue: String) {
        // Invalid JSON or a missing quesId gives the key "", so all such saves debounce against
        // one another.
        val quesId = runCatching { JSONObject(ansValue).optString("quesId") }.getOrDefault("")
        // Handler.removeMessages matches obj by identity, and the stored string is the very
        // instance queued earlier, so this cancels that question's pending save; if it has already
        // run, nothing is removed.
        lastAnswers[quesId]?.let { antHandler?.removeMessages(0, it) }
        lastAnswers[quesId] = ansValue
        // A new Message has what = 0, which is the code removeMessages(0, ...) matches. Example:
        // q1 saved at 0 ms and again at 300 ms, so the first message is removed and only the
        // second reaches the activity at 800 ms.
        val message = Message()
        message.obj = ansValue
        antHandler?.sendMessageDelayed(message, 500)
    }

    @JavascriptInterface
    fun summitAnswer(para: String) {
        // Submits under the answer id last set by pushCacheListQuesId, marked as a manual
        // submission.
        activity.summitAnswer(activity.eAnsId, para, "manual")
    }

    @JavascriptInterface
    fun downFile(json: String) {


        // The attachment type is lowercased so "MP4" and "mp4" pick the same branch below.
        val recBean = Gson().fromJson(json, RecBean::class.java)
        val ansAttachType = recBean.ansAttachType.lowercase()
        // Each branch builds and shows a dialog, so the whole dispatch runs on the UI thread.
        activity.runOnUiThread { when (ansAttachType) {
            "3gp", "avi", "flv", "mkv", "mp4", "mov", "wmv", "webm" -> {
                val tv = TextView(activity)
                tv.setTextColor(ContextCompat.getColor(activity, R.color.MidnightBlue))
                tv.textSize = 14f
                // Shows the text after the last "/" of the path: "a/b/clip.mp4" gives "clip.mp4",
                // and a path without "/" is shown whole because lastIndexOf returns -1.
                val name = recBean.quesAttachPath.substring(recBean.quesAttachPath.lastIndexOf("/") + 1)
                tv.text = name
                DialogUtils().showTwoBDialog(
                    activity,
                    AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"),
                    tv,
                    object : DialogUtils.DialogClick {
                        override fun onbtn1() {
                            val mp4BaseInfoBean = MP4BaseInfoBean()
                            val intent =
                                Intent(activity, TangMediaPlayerActivity::class.java)
                            mp4BaseInfoBean.name = recBean.quesAttachName
                            mp4BaseInfoBean.path = recBean.quesAttachPath
                            mp4BaseInfoBean.resMediaList = recBean.resMediaList
                            // Every media entry is marked "success" before it is handed to the
                            // player.
                            mp4BaseInfoBean.resMediaList?.forEach {
                                it.resMediaState = "success"// state  需设置
                            }
                            intent.putExtra("data", mp4BaseInfoBean)
                            activity.startActivity(intent)
                        }

                        // The second button downloads the attachment instead of opening it online;
                        // the image and audio branches use the same download call.
                        override fun onbtn2() {
                            AppUtils.downloadFile(
                                activity.binding.root,
                                activity,
                                recBean.quesAttachPath,
                                recBean.quesAttachName
                            )
                        }

                        override fun onCancel() {
                        }

                    },
                    true,
                    AppUtils.getInternationalizationString(R.string.tit_file_open_by_online, "tit_file_open_by_online"),
                    AppUtils.getInternationalizationString(R.string.tit_file_down, "tit_file_down")
                )
            }

            "apk" -> {
            }

            "gif" -> {
                val tv = TextView(activity)
                tv.setTextColor(ContextCompat.getColor(activity, R.color.MidnightBlue))
                tv.textSize = 14f
                val name = recBean.quesAttachPath.substring(recBean.quesAttachPath.lastIndexOf("/") + 1)
                tv.text = name
                DialogUtils().showTwoBDialog(
                    activity,
                    AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"),
                    tv,
                    object : DialogUtils.DialogClick {
                        // GIF attachments open in the general web page activity, titled with the
                        // attachment name.
                        override fun onbtn1() {
                            val intent = Intent(activity, WebActivity::class.java)
                            intent.putExtra("title", recBean.quesAttachName)
                            intent.putExtra("url", recBean.quesAttachPath)
                            activity.startActivity(intent)
                        }

                        override fun onbtn2() {
                            AppUtils.downloadFile(
                                activity.binding.root,
                                activity,
                                recBean.quesAttachPath,
                                recBean.quesAttachName
                            )
                        }

                        override fun onCancel() {

                        }

                    },
                    true,
                    AppUtils.getInternationalizationString(R.string.tit_file_open_by_online, "tit_file_open_by_online"),
                    AppUtils.getInternationalizationString(R.string.tit_file_down, "tit_file_down")
                )
            }

            "bmp", "jpg", "png", "jfif", "jpeg" -> {
                val tv = TextView(activity)
                tv.setTextColor(ContextCompat.getColor(activity, R.color.MidnightBlue))
                tv.textSize = 14f
                val name = recBean.quesAttachPath.substring(recBean.quesAttachPath.lastIndexOf("/") + 1)
                tv.text = name
                DialogUtils().showTwoBDialog(
                    activity,
                    AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"),
                    tv,
                    object : DialogUtils.DialogClick {
                        // Images open in the browser activity as a single-image list.
                        override fun onbtn1() {
                            goToImageBrowserActivity(recBean.quesAttachPath)
                        }

                        override fun onbtn2() {
                            AppUtils.downloadFile(
                                activity.binding.root,
                                activity,
                                recBean.quesAttachPath,
                                recBean.quesAttachName
                            )
                        }

                        override fun onCancel() {

                        }

                    },
                    true,
                    AppUtils.getInternationalizationString(R.string.tit_file_open_by_online, "tit_file_open_by_online"),
                    AppUtils.getInternationalizationString(R.string.tit_file_down, "tit_file_down")
                )
            }

            "aac", "m4a", "mp3", "wav" -> {
                val tv = TextView(activity)
                tv.setTextColor(ContextCompat.getColor(activity, R.color.MidnightBlue))
                tv.textSize = 14f
                val name = recBean.quesAttachPath.substring(recBean.quesAttachPath.lastIndexOf("/") + 1)
                tv.text = name
                DialogUtils().showTwoBDialog(
                    activity,
                    AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"),
                    tv,
                    object : DialogUtils.DialogClick {
                        override fun onbtn1() {
                            val intent = Intent(activity, MP3Activity::class.java)
                            intent.putExtra("name", recBean.quesAttachName)
                            intent.putExtra("path", recBean.quesAttachPath)
                            // When resMediaList has entries, the first one's URL replaces
                            // quesAttachPath as the path to play.
                            if (recBean.resMediaList?.isNotEmpty() == true) {
                                intent.putExtra("path", recBean.resMediaList?.get(0)?.resMediaUrl)
                            }
                            activity.startActivity(intent)
                        }

                        override fun onbtn2() {
                            AppUtils.downloadFile(
                                activity.binding.root,
                                activity,
                                recBean.quesAttachPath,
                                recBean.quesAttachName
                            )
                        }

                        override fun onCancel() {

                        }

                    },
                    true,
                    AppUtils.getInternationalizationString(R.string.tit_file_open_by_online, "tit_file_open_by_online"),
                    AppUtils.getInternationalizationString(R.string.tit_file_down, "tit_file_down")
                )
            }

            else -> {
                val tv = TextView(activity)
                tv.setTextColor(ContextCompat.getColor(activity, R.color.MidnightBlue))
                tv.textSize = 14f
                // The extension comes from the last path segment: "/files/report.pdf" gives "pdf";
                // a segment without a dot, or no segment, gives "unk".
                val quesAttachName =
                    Uri.parse(recBean.quesAttachPath).lastPathSegment?.substringAfterLast('.', "").orEmpty().ifEmpty { "unk" }
                val fileName = "${recBean.quesAttachName}.${quesAttachName}"
                // The local name is the attachment name plus the extension, so a name of "report"
                // becomes "report.pdf".
                val file = File(Constant.filePath, fileName)
                // If the name would resolve outside the download folder, no dialog is shown.
                if (!isInsideFolder(File(Constant.filePath, ""), file)) {
                    return@runOnUiThread
                }
                // An already downloaded file is offered for opening instead of being downloaded
                // again.
                if (file.exists()) {
                    // 存在则直接打开
                    tv.text =
                        AppUtils.getInternationalizationString(
                            R.string.tit_open_file_by_other,
                            "tit_open_file_by_other"
                        )
                    DialogUtils().showTwoBDialog(
                        activity,
                        AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"),
                        tv,
                        object : DialogUtils.DialogClick {
                            override fun onbtn1() {
                                // startActivity throws when no installed app handles the file
                                // type, which shows a "not supported" toast.
                                try {
                                    activity.startActivity(
                                        OpenFileUtils.getFileIntent(
                                            activity,
                                            file
                                        )
                                    )
                                } catch (_: Exception) {
                                    AppUtils.showToast(
                                        AppUtils.getInternationalizationString(
                                            R.string.lab_not_supported,
                                            "lab_not_supported"
                                        )
                                    )
                                }
                            }

                            override fun onbtn2() {
                            }

                            override fun onCancel() {
                            }

                        },

                    )
                    return@runOnUiThread
                }
                // "*$*" in the localized text is replaced with the local file name.
                tv.text =
                    AppUtils.getInternationalizationString(
                        R.string.unit_download_pre,
                        "unit_download_pre"
                    ).replace(
                        "*$*",
                        fileName,
                        false
                    )
                DialogUtils().showTwoBDialog(
                    activity,
                    AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"),
                    tv,
                    object : DialogUtils.DialogClick {
                        override fun onbtn1() {
                            AppUtils.downloadFile(
                                activity.binding.root,
                                activity,
                                recBean.quesAttachPath,
                                recBean.quesAttachName
                            )
                        }

                        override fun onbtn2() {
                        }

                        override fun onCancel() {
                        }

                    },

                )
            }
        } }
    }

    @JavascriptInterface
    fun pushCache(quesId: String): String {
        try {
            // The key is built from eAnsId, so pushCacheListQuesId must run first for this to find
            // the right entry. A missing entry or any failure returns "".
            return (WorkExamCacheDao.getCache(activity.eAnsId + quesId)?.str_para) ?: ""
        } catch (e: Exception) {
        }
        return ""
    }

    @JavascriptInterface
    fun pushCacheListQuesId(ansId: String): String {
        // The answer id is stored before the lookup, so it is set even when the cache is empty or
        // the lookup fails.
        activity.eAnsId = ansId
        try {
            val quesIdList =
                WorkExamCacheDao.getCacheList(ansId)?.let {
                    val idList = arrayListOf<Any>()
                    it.forEach { work ->
                        idList.addAll(listOf(work.ques_id))
                    }
                    idList
                }
            // A non-empty list is returned in ArrayList's text form, such as "[q1, q2]"; no
            // entries return "".
            if (!quesIdList.isNullOrEmpty()) {
                return quesIdList.toString()
            }
        } catch (e: Exception) {
        }
        return ""
    }

    @JavascriptInterface
    fun hideExample(para: String) {
        val paperBean = Gson().fromJson(para, PaperBean::class.java)
        // The parsed paper is asserted non-null before the activity reloads its URL.
        activity.refreshUrl(paperBean!!)
    }

    /**
     * Asks the activity to open its file picker; the stored request is used to answer the page
     * when a file comes back.
     */
    @JavascriptInterface
    fun selectFile(json: String) {
        // Repeated taps rejected by the guard are dropped before the request is stored.
        if (!AppUtils.shakeProof()) return
        jsBackBean = Gson().fromJson(json, JsBackBean::class.java)
        activity.selectFileActivity.launch(null)
    }

    @JavascriptInterface
    fun getToken(): String {
        // Returns the current user's access token from the application instance.
        return BaseApplication.instance.getCurUser().accessToken
    }

    /**
     * Decides whether file lies inside the folder base after both paths are resolved.
     */
    private fun isInsideFolder(base: File, file: File): Boolean {
        return try {
            // Canonical paths resolve ".." and symbolic links, so "name/../../x" is checked where
            // it really points.
            val basePath = base.canonicalPath
            // The trailing separator stops a sibling such as "/data/files2" passing as inside
            // "/data/files".
            val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
            file.canonicalPath.startsWith(prefix)
        } catch (_: Exception) {
            // A path that cannot be resolved is treated as outside the folder.
            false
        }
    }

    private fun goToImageBrowserActivity(img: String) {
        // The browser activity takes a list and a start position, so one image is wrapped in a
        // list and shown from index 0.
        val listImage = ArrayList<String>()
        listImage.add(img)
        val intent = Intent(activity, ImageBrowserActivity::class.java)
        intent.putExtra(Constant.IMAGE_DATA, listImage)
        intent.putExtra(Constant.IMAGE_POS, 0)
        activity.startActivity(intent)
    }

    @JavascriptInterface
    fun openImage(img: String) {
        // Starting an activity is posted to the UI thread because this method is called on the
        // bridge thread.
        activity.runOnUiThread {
            goToImageBrowserActivity(img)
        }
    }

    @JavascriptInterface
    fun appAlert(message: String) {
        // The page's message is shown as a native toast as given.
        AppUtils.showToast(message)
    }

    @JavascriptInterface
    fun activityBack() {
        // Back and finish both touch the activity, so they are posted to the UI thread.
        activity.runOnUiThread {
            activity.onBackPressed()
        }
    }

    @JavascriptInterface
    fun activityFinish() {
        activity.runOnUiThread {
            activity.finish()
        }
    }

    // 登录过期，要退出应用
    @JavascriptInterface
    fun logout() {
        activity.runOnUiThread {
            val errorMsg: String =
                AppUtils.getInternationalizationString(R.string.lab_access_is_invalid, "lab_access_is_invalid")
            DialogUtils().showOneProDialog(
                activity,
                errorMsg,
                object : DialogUtils.DialogOneClick {
                    override fun onOK() {
                        AppUtils.restartApp(activity)
                    }
                },
                false
            )
        }
    }

}
