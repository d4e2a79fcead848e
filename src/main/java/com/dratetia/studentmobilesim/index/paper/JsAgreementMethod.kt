/*
 * Bridge between an exam-paper WebView page and PaperWebActivity. The page calls these methods to
 * navigate, open or download attachments, record audio, start timers, read cached answers and save
 * or submit answers. Bridge calls arrive on a WebView thread, so UI work is posted with
 * runOnUiThread. Answer saves are debounced per question. saveAnswer keeps the latest data for
 * each quesId in pendingData and posts a delayed message to a private HandlerThread.
 * AntiShakeHandler drops that entry and hands the data to the activity. quitLoop must be called
 * when the page goes away: it flushes every pending answer, stops the thread, and makes later
 * saveAnswer calls no-ops.
 */
package com.dratetia.studentmobilesim.index.paper

import android.Manifest
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.util.Log
import android.util.TypedValue.COMPLEX_UNIT_SP
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.TextView
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.JsBackBean
import com.dratetia.studentmobilesim.data.bean.MP4BaseInfoBean
import com.dratetia.studentmobilesim.data.bean.PaperBean
import com.dratetia.studentmobilesim.data.bean.RecBean
import com.dratetia.studentmobilesim.data.bean.TimerBeam
import com.dratetia.studentmobilesim.index.LogoutDialogActivity
import com.dratetia.studentmobilesim.index.WebActivity
import com.dratetia.studentmobilesim.index.player.ImageBrowserActivity
import com.dratetia.studentmobilesim.index.player.MP3Activity
import com.dratetia.studentmobilesim.index.player.TangMediaPlayerActivity
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.DialogUtils
import com.dratetia.studentmobilesim.utils.SerializationUtils
import com.dratetia.studentmobilesim.utils.download.OpenFileUtils
import com.dratetia.studentmobilesim.utils.recordaudio.MP3RecorderUtils
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import unnamed.AnswerCache
import unnamed.UserSession
import java.io.File
import java.lang.ref.WeakReference

class JsAgreementMethod(private val activity: PaperWebActivity, val mWebView: WebView, private val callBack: MP3RecorderUtils.VoiceRecordCallBack) {
    /**
     * Runs the delayed saves on the SaveHandler thread. It holds the bridge only weakly, so queued
     * messages do not keep the bridge or activity reachable.
     */
    class AntiShakeHandler(looper: Looper, log: JsAgreementMethod) : Handler(looper) {
        private val weakReference: WeakReference<JsAgreementMethod> = WeakReference(log)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // 添加异常处理以避免崩溃
            try {
                val jsMethod = weakReference.get()
                val activity = jsMethod?.activity
                if (jsMethod != null) {
                    synchronized(jsMethod) {
                        // Removes by identity (===) under the same lock as saveAnswer and
                        // quitLoop. If a newer string for the same question has already replaced
                        // this one, the newer entry stays pending.
                        jsMethod.pendingData.values.removeAll { it === msg.obj }
                    }
                }

                // 检查activity是否有效
                if (jsMethod != null && !jsMethod.isDestroyed && activity != null &&
                    !activity.isFinishing && !activity.isDestroyed) {
                    msg.obj?.let {
                        activity.saveAnswer(it.toString())
                    }
                }
            } catch (e: Exception) {
                Log.e("JsAgreementMethod", "Error saving answer", e)
            }
        }
    }
    companion object {
        /**
         * Comma-separated extension lists. They are split on each lookup and matched exactly
         * against the lower-cased attachment type.
         */
        private const val FILE_TYPE_AUDIO = "mp3,wav,m4a,aac"
        private const val FILE_TYPE_VIDEO = "mp4,mov,flv,3gp,mkv,wmv,webm,avi"
        private const val FILE_TYPE_IMAGE = "jpg,jpeg,png,bmp,jfif"
        private const val FILE_TYPE_GIF = "gif"
        private const val FILE_TYPE_APK = "apk"
        /**
         * Holds the last request parsed by selectFile or startTape, or null if its JSON failed to
         * parse. Because it sits in the companion, every instance shares it.
         */
        var jsBackBean: JsBackBean? = null

        /**
         * Saves for the same question that arrive within 500 ms of each other collapse into the
         * last one. For example, saves at t=0 and t=300 produce one save at t=800.
         */
        private const val DELAY_SAVE_ANSWER_MS = 500L
    }

    /**
     * Both are nulled by quitLoop, so the ?. calls in saveAnswer post nothing afterwards.
     */
    private var antHandler: AntiShakeHandler?
    private var handlerThread: HandlerThread?

    // 尚未保存的答案数据, by question id
    private val pendingData = HashMap<String, String>()

    // 添加销毁标记
    @Volatile
    private var isDestroyed = false

    /**
     * Each instance starts its own thread at construction, and the thread lives until quitLoop
     * runs.
     */
    init {
        val handlerThread = HandlerThread("SaveHandler")
        handlerThread.start()
        antHandler = AntiShakeHandler(handlerThread.looper, this)
        this.handlerThread = handlerThread
    }

    /**
     * Runs its work at most once: the flag makes repeat calls return immediately and also turns
     * away new saveAnswer calls.
     */
    fun quitLoop() {
        if (isDestroyed) return

        isDestroyed = true

        // Holding the lock means no saveAnswer can queue a message between the message purge and
        // the flush below.
        synchronized(this) {
            antHandler?.let { handler ->
                // 清除所有待处理消息，并立即保存尚未保存的答案
                handler.removeCallbacksAndMessages(null)
                // Purged messages are never delivered, so each pending answer is saved here
                // instead, synchronously on the caller's thread. A failure is logged and the
                // remaining answers are still saved.
                pendingData.values.forEach { data ->
                    try {
                        activity.saveAnswer(data)
                    } catch (e: Exception) {
                        Log.e("JsAgreementMethod", "Error saving answer", e)
                    }
                }
                pendingData.clear()

                // 安全退出Looper
                val looper = handler.looper
                if (looper.thread.isAlive) {
                    // quitSafely lets messages that are already due finish first. The join then
                    // waits at most 1000 ms for the thread to end.
                    looper.quitSafely()

                    // 等待线程结束（带超时）
                    try {
                        handlerThread?.join(1000)  // 最多等待1秒
                    } catch (e: InterruptedException) {
                        Log.w("JsAgreementMethod", "Interrupted while waiting for handler thread", e)
                        // Restores the interrupt flag so the caller can still see the
                        // interruption.
                        Thread.currentThread().interrupt()
                    }
                }
                antHandler = null
                handlerThread = null
            }
        }
    }

    @JavascriptInterface
    fun activityBack() {
        // Posted to the UI thread because the bridge thread may not touch the activity's views.
        activity.runOnUiThread {
            activity.onBackPressed() //手机物理返回键
        }
    }

    @JavascriptInterface
    fun activityFinish() {
        activity.runOnUiThread {
            activity.finish() //关闭当前页面
        }
    }

    /**
     * 显示后台消息
     */
    @JavascriptInterface
    fun appAlert(msg: String) {
        AppUtils.showToast(msg)
    }

    /**
     * JS DOWNLOAD （下载文件）
     */
    @JavascriptInterface
    fun downFile(data: String) {
        // Malformed JSON is ignored silently. Nothing is shown to the user.
        val recBean = try {
            SerializationUtils.json.decodeFromString<RecBean>(data)
        } catch (e: Exception) {
            null
        } ?: return
        // The file kind comes from ansAttachType, lower-cased so that "MP4" is treated as video.
        // The handlers themselves use the quesAttachPath and quesAttachName fields.
        val fileType = recBean.ansAttachType.lowercase()
        // The bridge calls in on its own thread; the dialogs are built on the UI thread.
        activity.runOnUiThread {
            when {
                isAudioFile(fileType) -> handleAudioFile(recBean)
                isVideoFile(fileType) -> handleVideoFile(recBean)
                isImageFile(fileType) -> handleImageFile(recBean)
                isGifFile(fileType) -> handleGifFile(recBean)
                // APK attachments are deliberately matched and given no action.
                isApkFile(fileType) -> Unit
                else -> handleOtherFile(recBean)
            }
        }
    }

    @JavascriptInterface
    fun getToken(): String {
        // Returns the current access token of the signed-in session to the page.
        return UserSession.getToken().accessToken
    }

    @JavascriptInterface
    fun hideExample(data: String) {
        val bean = try {
            SerializationUtils.json.decodeFromString<PaperBean>(data)
        } catch (_: Exception) {
            null
        } ?: return
        // Called directly on the bridge thread, without runOnUiThread.
        activity.refreshUrl(bean)
    }

    /**
     * 退出登录
     */
    @JavascriptInterface
    fun logout() {
        activity.runOnUiThread {
            LogoutDialogActivity.show(activity, "2")
        }
    }

    @JavascriptInterface
    fun openImage(path: String) {
        activity.runOnUiThread { goToImageBrowserActivity(path) }
    }

    @JavascriptInterface
    fun pushCache(ansId: String): String {
        val answer = try {
            // pushCacheListQuesId sets eAnsId, so it needs to run before this call for the key to
            // point at the right paper.
            val eAnsId = activity.eAnsId
            val key = AnswerCache.buildKey(eAnsId, ansId)
            val jsonStr = AnswerCache.mmkv.getString(key, null)
            // Returns the stored ansContent string. The result is "" when nothing is cached, the
            // JSON is not an object, ansContent is absent or null, or parsing throws. For example,
            // a stored {"ansContent":"A"} returns "A".
            jsonStr?.let { json ->
                Json.parseToJsonElement(json).jsonObject["ansContent"]?.jsonPrimitive?.contentOrNull ?: ""
            } ?: ""
        } catch (_: Exception) {
            ""
        }
        // 恢复待处理的答案
        activity.restorePendingAnswers()
        return answer
    }

    @JavascriptInterface
    fun pushCacheListQuesId(ansId: String): String {
        // Records the paper id on the activity. pushCache and summitAnswer read it later.
        activity.eAnsId = ansId
        try {

            var answerList = AnswerCache.getAnswers(ansId).map{item -> item.answer}

            if(answerList.isNotEmpty()){
                // This uses Kotlin's List.toString, not JSON. Answers x and y come back as "[x,
                // y]", with no quotes.
                return "$answerList"
            }
            // An empty cache and any exception both return "".
            return ""
        } catch (e: Exception) {
            return ""
        }

    }

    /**
     * 保存答案
     *
     * 防抖延迟后交由 activity 保存
     *
     * @param data json格式答案数据
     */
    @JavascriptInterface
    fun saveAnswer(data: String) {
        // 检查是否已销毁
        if (isDestroyed) {
            // Saves that arrive after quitLoop are dropped rather than posted to a stopped thread.
            Log.w("JsAgreementMethod", "saveAnswer called after destroy, ignoring")
            return
        }

        // 检查Activity状态
        if (activity.isFinishing || activity.isDestroyed) {
            Log.w("JsAgreementMethod", "saveAnswer called when activity is finishing/destroyed")
            return
        }

        synchronized(this) {
            // 清除同一题之前的消息，避免累积
            // An answer to another question keeps its own pending save.
            val quesId = runCatching { Json.parseToJsonElement(data).jsonObject["quesId"]?.jsonPrimitive?.contentOrNull }.getOrNull() ?: ""
            // removeMessages matches what=0 and the identical obj, so only this question's earlier
            // save is cancelled. Answers to other questions keep their own timers.
            pendingData[quesId]?.let { antHandler?.removeMessages(0, it) }

            // 发送延迟消息
            val message = Message().apply {
                obj = data
            }
            pendingData[quesId] = data
            antHandler?.sendMessageDelayed(message, DELAY_SAVE_ANSWER_MS)
        }
    }

    @JavascriptInterface
    fun selectFile(data: String) {
        // Proceeds only when AppUtils.shakeProof() returns true. Otherwise the call is ignored.
        if (AppUtils.shakeProof()) {
            jsBackBean = try {
                SerializationUtils.json.decodeFromString<JsBackBean>(data)
            } catch (_: Exception) {
                null
            }
            // jsBackBean is assigned before the picker opens, even when parsing fails and it
            // becomes null.
            activity.runOnUiThread { activity.selectFile() }
        }
    }

    @JavascriptInterface
    fun startTape(data: String) {
        if (!AppUtils.shakeProof()) {
            return
        }
        activity.runOnUiThread {
            // The check runs on the UI thread. Without RECORD_AUDIO permission, the page's
            // callBackNativeStopRecord is called and no recording starts.
            if (!activity.checkPermission(arrayOf(Manifest.permission.RECORD_AUDIO))) {
                mWebView.loadUrl("javascript:callBackNativeStopRecord()")
                return@runOnUiThread
            }
            // checkMicrophoneAvailable shows its own toast when it returns false.
            if (!checkMicrophoneAvailable()) {
                return@runOnUiThread
            }
            // This is parsed only after both checks pass, so a refused start leaves the previous
            // jsBackBean in place.
            jsBackBean = try {
                SerializationUtils.json.decodeFromString<JsBackBean>(data)
            } catch (_: Exception) {
                null
            }
            // Recording progress and results go to the callBack passed to the constructor.
            MP3RecorderUtils.INSTANCE.startRecording(callBack)
        }
    }


    @JavascriptInterface
    fun startTimer(data: String) {
        val bean = try {
            SerializationUtils.json.decodeFromString<TimerBeam>(data)
        } catch (_: Exception) {
            null
        }
        bean ?: return
        // A non-numeric examTimeLength becomes null. A missing or non-numeric examTimeExpend
        // becomes -1. For example, "90" and "abc" give 90 and -1.
        activity.startTimer(bean.ansId, bean.examTimeLength?.toIntOrNull(), bean.examTimeExpend?.toIntOrNull() ?: -1)
    }

    @JavascriptInterface
    fun stopTape() {
        // The shakeProof result is not checked here, so stopRecording always runs.
        AppUtils.shakeProof()
        MP3RecorderUtils.INSTANCE.stopRecording()
    }

    @JavascriptInterface
    fun stopTimer(data: String) {
    }

    @JavascriptInterface
    fun summitAnswer(data: String) {
        // Takes the first "submitType":"…" value in the raw text. {"submitType":"auto"} gives
        // "auto". If the key is absent, or written with spaces around the colon, the result is "".
        val submitType = Regex("\"submitType\":\"(.*?)\"").find(data)?.groupValues?.get(1) ?: ""
        activity.summitAnswer(activity.eAnsId, data,  submitType)
    }

    private fun handleAudioFile(recBean: RecBean) {
        // The dialog shows the text after the last '/' of the attachment path.
        val fileName = extractFileName(recBean.quesAttachPath)
        showFileDownloadDialog(
            fileName,
            onOpenClick = {
                val intent = Intent(activity, MP3Activity::class.java)
                intent.putExtra("name", recBean.quesAttachName)
                intent.putExtra("path", recBean.quesAttachPath)
                val list = recBean.resMediaList
                if (!list.isNullOrEmpty()) {
                    // When media entries exist, the first entry's URL overrides the attachment
                    // path as the playback source.
                    intent.putExtra("path", list[0].resMediaUrl)
                }
                activity.startActivity(intent)
            },
            onDownloadClick = {
                AppUtils.downloadFile(activity, recBean.quesAttachPath, recBean.quesAttachName)
            }
        )
    }

    private fun handleVideoFile(recBean: RecBean) {
        val fileName = extractFileName(recBean.quesAttachPath)
        showFileDownloadDialog(
            fileName,
            onOpenClick = {
                val baseInfoBean = MP4BaseInfoBean()
                baseInfoBean.name = recBean.quesAttachName
                baseInfoBean.path = recBean.quesAttachPath
                baseInfoBean.resMediaList = recBean.resMediaList

                // 将媒体状态标记为 success
                baseInfoBean.resMediaList?.forEach { item -> item.resMediaState = "success"}

                val intent = Intent(activity, TangMediaPlayerActivity::class.java)
                intent.putExtra("data", baseInfoBean)
                activity.startActivity(intent)
            },
            onDownloadClick = {
                AppUtils.downloadFile(activity, recBean.quesAttachPath, recBean.quesAttachName)
            }
        )
    }


    private fun handleImageFile(recBean: RecBean) {
        val fileName = extractFileName(recBean.quesAttachPath)
        showFileDownloadDialog(
            fileName,
            onOpenClick = {
                goToImageBrowserActivity(recBean.quesAttachPath)
            },
            onDownloadClick = {
                AppUtils.downloadFile(activity, recBean.quesAttachPath, recBean.quesAttachName)
            }
        )
    }

    private fun handleGifFile(recBean: RecBean) {
        val fileName = extractFileName(recBean.quesAttachPath)
        showFileDownloadDialog(
            fileName,
            onOpenClick = {
                val intent = Intent(activity, WebActivity::class.java)
                intent.putExtra("title", recBean.quesAttachName)
                intent.putExtra("url", recBean.quesAttachPath)
                activity.startActivity(intent)
            },
            onDownloadClick = {
                AppUtils.downloadFile(activity, recBean.quesAttachPath, recBean.quesAttachName)
            }
        )
    }

    private fun handleOtherFile(recBean: RecBean) {
        // The extension is taken from the path's last segment, or "unk" if there is none. For
        // example, "/files/report.pdf" gives "pdf", and the local file becomes quesAttachName +
        // ".pdf" under the app's file directory.
        val ext = Uri.parse(recBean.quesAttachPath).lastPathSegment?.substringAfterLast('.', "").orEmpty().ifEmpty { "unk" }
        val fileNameWithExt = "${recBean.quesAttachName}.$ext"
        val file = File(Constant.INSTANCE.filePath, fileNameWithExt)
        // If the name resolves outside the file directory (for example, through "../"), no dialog
        // is shown.
        if (!isInsideFileDir(file)) return
        val content = if (file.exists()) {
            AppUtils.getInternationalizationString(R.string.tit_open_file_by_other, "tit_open_file_by_other")
        } else {
            // The "*$*" placeholder in the download prompt is replaced with the local file name.
            AppUtils.getInternationalizationString(R.string.unit_download_pre, "unit_download_pre").replace("*$*", fileNameWithExt)
        }
        DialogUtils().showTwoBDialog(
            activity,
            AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"),
            createDialogTextView(content),
            object : DialogUtils.DialogClick {
                override fun onCancel() {}
                override fun onbtn1() {
                    // Existence is checked again at click time, so a file that finished
                    // downloading after the dialog opened is opened rather than downloaded again.
                    if (file.exists()) {
                        try {
                            activity.startActivity(OpenFileUtils.getFileIntent(activity, file))
                        } catch (e: Exception) {
                            // Any failure to start a viewer, for example when no app can open the
                            // type, becomes a "not supported" toast.
                            AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_not_supported, "lab_not_supported"))
                        }
                    } else {
                        AppUtils.downloadFile(activity, recBean.quesAttachPath, recBean.quesAttachName)
                    }
                }
                override fun onbtn2() {}
            }
        )
    }

    private fun isInsideFileDir(file: File): Boolean {
        return try {
            // Canonical paths resolve "." and ".." before comparing. With base /d/files,
            // /d/files/sub/x.pdf is accepted because an ancestor equals the base, while
            // /d/files/../x.pdf becomes /d/x.pdf and walks up to null. The base itself is never
            // accepted, because the walk starts at the file's parent. Any exception returns false.
            val base = File(Constant.INSTANCE.filePath, ".").canonicalFile
            var parent = file.canonicalFile.parentFile
            while (parent != null) {
                if (parent == base) return true
                parent = parent.parentFile
            }
            false
        } catch (e: Exception) {
            false
        }
    }

    private fun extractFileName(url: String): String {
        // If there is no '/', lastIndexOf returns -1, so the whole string is returned. Any query
        // string stays in the result.
        return url.substring(url.lastIndexOf("/") + 1)
    }

    /**
     * Button 1 runs onOpenClick (open online) and button 2 runs onDownloadClick. Cancel does
     * nothing.
     */
    private fun showFileDownloadDialog(
        fileName: String,
        onOpenClick: () -> Unit,
        onDownloadClick: () -> Unit
    ) {
        val content = createDialogTextView(fileName)
        val dialogUtils = DialogUtils()

        dialogUtils.showTwoBDialog(
            activity,
            AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"),
            content,
            object : DialogUtils.DialogClick {
                override fun onCancel() {}
                override fun onbtn1() {
                    onOpenClick()
                }
                override fun onbtn2() {
                    onDownloadClick()
                }
            },
            true,
            AppUtils.getInternationalizationString(R.string.tit_file_open_by_online, "tit_file_open_by_online"),
            AppUtils.getInternationalizationString(R.string.tit_file_down, "tit_file_down")
        )
    }

    /**
     * Dialog body text in the secondary text colour at 14sp.
     */
    private fun createDialogTextView(text: String): TextView {
        val textView = TextView(activity).apply {
            setTextColor(activity.getColor(R.color.textSecondColor))
            setTextSize(COMPLEX_UNIT_SP, 14f)
            this.text = text
        }
        return textView
    }

    private fun isAudioFile(fileType: String): Boolean {
        return fileType in FILE_TYPE_AUDIO.split(",")
    }

    private fun isVideoFile(fileType: String): Boolean {
        return fileType in FILE_TYPE_VIDEO.split(",")
    }

    private fun isImageFile(fileType: String): Boolean {
        return fileType in FILE_TYPE_IMAGE.split(",")
    }

    private fun isGifFile(fileType: String): Boolean {
        return fileType == FILE_TYPE_GIF
    }

    private fun isApkFile(fileType: String): Boolean {
        return fileType == FILE_TYPE_APK
    }

    private fun checkMicrophoneAvailable(): Boolean {
        val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        val audioMode = audioManager.mode
        val isMicrophoneMuted = audioManager.isMicrophoneMute

        // Phone calls and VoIP-style communication mode both count as the microphone being busy.
        if (audioMode == AudioManager.MODE_IN_CALL || audioMode == AudioManager.MODE_IN_COMMUNICATION) {
            AppUtils.showToast("设备正在通话中，麦克风被占用")
            return false
        }

        if (isMicrophoneMuted) {
            AppUtils.showToast("麦克风被静音")
            return false
        }

        return true
    }

    /**
     * The image browser gets a single-item list and starts at position 0.
     */
    private fun goToImageBrowserActivity(imagePath: String) {
        val list = ArrayList<String>().apply {
            add(imagePath)
        }
        val intent = Intent(activity, ImageBrowserActivity::class.java)
        intent.putExtra(Constant.IMAGE_DATA, list)
        intent.putExtra(Constant.IMAGE_POS, 0)
        activity.startActivity(intent)
    }
}
