/*
 * Connects a WebView exam or homework page to native code through methods its JavaScript calls.
 * These methods handle navigation, audio recording, file picking, opening or downloading
 * attachments, the timer, logout, answer caching and submission. A saved answer is delayed 500 ms
 * per question in AntiShakeHandler, which writes it to the local cache table and marks the
 * question in the page. It then passes the row to SaveHandler, which uploads it on a worker thread
 * started in init. msgQueueCount counts uploads handed over but not yet finished, and summitAnswer
 * waits for it to reach zero before sending every cached row and then the page data.
 */
package com.dratetia.studentmobilesim.index.home.h5answer

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.TypedValue
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseApplication
import com.dratetia.studentmobilesim.data.native_.DBUtils
import com.dratetia.studentmobilesim.data.native_.WorkExamCacheTable
import com.dratetia.studentmobilesim.data.network.HttpHelper
import com.dratetia.studentmobilesim.index.WebActivity
import com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail.resplay.MP4Activity
import com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail.resplay.Mp3Service
import com.dratetia.studentmobilesim.index.player.ImageBrowserActivity
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.DialogUtils
import com.dratetia.studentmobilesim.utils.PermisstionUtil
import com.dratetia.studentmobilesim.utils.download.OpenFileUtils
import com.dratetia.studentmobilesim.utils.filepicker.FilePickerBuilder
import com.dratetia.studentmobilesim.utils.filepicker.models.sort.SortingTypes
import com.dratetia.studentmobilesim.utils.oss.JsBackBean
import com.dratetia.studentmobilesim.utils.recordaudio.MP3RecorderUtils
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * 跟js交互相关
 */
class JsAgreementMethod(private val activity: WorkExamWebActivity, val mWebView: WebView, private val callBack: MP3RecorderUtils.VoiceRecordCallBack) {

    /**
     * Answer-sheet id set by pushCacheListQuesId; pushCache prefixes it to the question id to
     * build the cache key, and summitAnswer uses it to list and delete the cached rows.
     */
    var ansId: String = ""

    /**
     * Created on the worker thread but bound to the main looper, so its messages are handled on
     * the UI thread; null until that thread runs and again after its loop ends.
     */
    private var antHandler: AntiShakeHandler? = null
    /** Each question's latest answer, whose pending message the next save of that question replaces. */
    private val lastAnswers = HashMap<String, String>()

    /**
     * Bound to the worker thread's own looper, so its network uploads stay off the UI thread; null
     * before the thread starts and after quitLoop ends the loop.
     */
    var saveHandler: SaveHandler? = null

    /**
     * Starts the worker thread that owns SaveHandler's looper. Both handlers stay null for a short
     * time after construction, and saveAnswer sends nothing until antHandler exists.
     */
    init {
        Thread(object : Runnable {
            override fun run() {
                // prepare must come first, or myLooper returns null and saveHandler is never set.
                Looper.prepare();
                Looper.myLooper()?.let { saveHandler = SaveHandler(it) }
                antHandler = AntiShakeHandler(this@JsAgreementMethod)
                // Blocks until quitLoop quits this looper; only then do the next two lines clear
                // both handlers.
                Looper.loop()
                antHandler = null
                saveHandler = null

            }
        }).start()
    }

    /**
     *  返回上个页面
     */
    @JavascriptInterface
    fun activityBack() {
        // JavascriptInterface methods run on a WebView background thread, not the UI thread, so
        // activity calls are posted to the UI thread.
        activity.runOnUiThread {
            activity.onBackPressed()
        }
    }

    /**
     *
     *关闭/当前页面
     */
    @JavascriptInterface
    fun activityFinish() {
        activity.runOnUiThread {
            activity.finish()
        }
    }


    /**
     * 录音
     */
    @Throws(IOException::class)
    @JavascriptInterface
    fun startTape(json: String) {
        // When AppUtils.shakeProof() returns false, recording does not start and the page is told
        // to reset its record state instead.
        if (AppUtils.shakeProof()) {
            // Kept in the companion field, shared by all instances; selectFile overwrites the same
            // field.
            jsBackBean = Gson().fromJson(json, JsBackBean::class.java)
            MP3RecorderUtils.INSTANCE.startRecording(callBack)
        } else {
            activity.runOnUiThread {
                // loadUrl is called on the UI thread because this method runs on the WebView's
                // JavaScript thread.
                mWebView.loadUrl("javascript:callBackNativeStopRecord()")
            }
        }
    }

    /**
     * 停止录音
     */
    @JavascriptInterface
    fun stopTape() {
        // The return value is ignored, so recording stops whatever shakeProof reports.
        AppUtils.shakeProof()
        MP3RecorderUtils.INSTANCE.stopRecording()
    }

    /**
     * 添加附件
     */
    @JavascriptInterface
    fun selectFile(json: String) {
        if (AppUtils.shakeProof()) {
            jsBackBean = Gson().fromJson(json, JsBackBean::class.java)
            // On Android 10 (Q) and above the system content picker is used with no permission
            // request. Lower versions first request the camera permission and then offer an
            // album/file choice.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                showFileChooserNew()
            } else {
                showFileChooserOld()
            }

        }
    }

    /**
     * 显示文件选择器 低版本
     */
    private fun showFileChooserOld() {
        // Request code 101 is passed to PermisstionUtil; a denial only shows a toast and opens no
        // picker.
        PermisstionUtil.requestPermissions(activity, PermisstionUtil.CAMERA, 101, object : PermisstionUtil.OnPermissionResult() {
            override fun denied(requestCode: Int) {
                AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_need_permission_fail, "lab_need_permission_fail"))
            }

            override fun granted(requestCode: Int) {
                DialogUtils().showTwoItemSelectDialog(activity, AppUtils.getInternationalizationString(R.string.tit_select_from_album, "tit_select_from_album"), AppUtils.getInternationalizationString(R.string.tit_file_other2, "tit_file_other2"), object : DialogUtils.DialogTwoItemClick {
                    override fun onCancel() {

                    }

                    // Album choice: photo and video picker with camera support, started with
                    // request code 532, so its result arrives in the activity's onActivityResult
                    // under that code.
                    override fun onAlbum() {
                        FilePickerBuilder.setActivityTitle(AppUtils.getInternationalizationString(R.string.lab_select_upload_file, "lab_select_upload_file"))
                                .enableVideoPicker(true)
                                .enableCameraSupport(true)
                                .showGifs(true)
                                .showFolderView(true)
                                .enableSelectAll(false)
                                .enableCameraSupport(true)
                                .enableImagePicker(true)
                                .withOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                .pickPhoto(activity, 532)
                    }

                    // File choice: document picker sorted by name with select-all enabled; no
                    // request code is passed here.
                    override fun onGraph() {
                        FilePickerBuilder.setActivityTitle(AppUtils.getInternationalizationString(R.string.lab_select_upload_file, "lab_select_upload_file"))
                                .enableDocSupport(true)
                                .enableSelectAll(true)
                                .sortDocumentsBy(SortingTypes.name)
                                .withOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                .pickFile(activity)
                    }
                })

            }
        });
    }

    /**
     * 显示文件选择器 高版本
     */
    private fun showFileChooserNew() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "*/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        // Any exception, such as no app handling the intent, is swallowed, and then nothing is
        // shown.
        try {
            activity.startActivityForResult(
                    Intent.createChooser(intent, ""),
                    200)
        } catch (ex: Exception) {
        }

    }


    /**
     * 下载附件 分别下载文档 MP4 图片
     */

    @JavascriptInterface
    fun downFile(json: String) {
        // Runs only after the storage permission is granted (request code 101). The JSON is then
        // parsed into RecBean and handled by its attachment type.
        PermisstionUtil.requestPermissions(activity, PermisstionUtil.STORAGE, 101, object : PermisstionUtil.OnPermissionResult() {
            override fun denied(requestCode: Int) {
                AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_need_permission_fail, "lab_need_permission_fail"))
            }

            override fun granted(requestCode: Int) {
                val bean = Gson().fromJson(json, RecBean::class.java)

                // Lowercasing with Locale.ROOT makes, for example, "PNG" match "png" whatever the
                // device language is. Every branch except apk shows a two-button dialog.
                when
                (bean.ansAttachType.lowercase(Locale.ROOT)) {
                    "jpg", "png", "gif", "jpeg" -> {
                        var textView = TextView(activity)
                        textView.setTextColor(ContextCompat.getColor(activity, R.color.main_blake66))
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                        // The shown name is the text after the last '/': "a/b/c.png" gives
                        // "c.png". A path with no '/' gives lastIndexOf -1, plus one is 0, so the
                        // whole path is shown.
                        textView.setText(bean.quesAttachPath.substring(bean.quesAttachPath!!.lastIndexOf("/") + 1))
                        // Button 1 views the image online in ImageBrowserActivity and button 2
                        // downloads it under quesAttachName.
                        DialogUtils().showTwoBDialog(activity, AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"), textView, object : DialogUtils.DialogClick {
                            override fun onCancel() {
                            }

                            override fun onbtn1() {
                                goToImageBrowserActivity(bean.quesAttachPath)
                            }

                            override fun onbtn2() {
                                AppUtils.downloadFile(activity, bean.quesAttachPath!!, bean.quesAttachName)
                            }
                        }, true, AppUtils.getInternationalizationString(R.string.tit_file_open_by_online, "tit_file_open_by_online"), AppUtils.getInternationalizationString(R.string.tit_file_down, "tit_file_down"))
                    }
                    "3gp", "mp4", "mov", "mkv", "flv" -> {
                        var textView = TextView(activity)
                        textView.setTextColor(ContextCompat.getColor(activity, R.color.main_blake66))
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                        textView.setText(bean.quesAttachPath.substring(bean.quesAttachPath!!.lastIndexOf("/") + 1))
                        DialogUtils().showTwoBDialog(activity, AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"), textView, object : DialogUtils.DialogClick {
                            override fun onCancel() {
                            }

                            // Online viewing plays the video in MP4Activity using the remote path.
                            override fun onbtn1() {
                                val mIntent = Intent(activity, MP4Activity::class.java)
                                mIntent.putExtra("name", bean.quesAttachName)
                                mIntent.putExtra("path", bean.quesAttachPath)
                                activity.startActivity(mIntent)
                            }

                            override fun onbtn2() {
                                AppUtils.downloadFile(activity, bean.quesAttachPath!!, bean.quesAttachName)
                            }
                        }, true, AppUtils.getInternationalizationString(R.string.tit_file_open_by_online, "tit_file_open_by_online"), AppUtils.getInternationalizationString(R.string.tit_file_down, "tit_file_down"))
                    }
                    "mp3","wav" -> {
                        val textView = TextView(activity)
                        textView.setTextColor(ContextCompat.getColor(activity, R.color.main_blake66))
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                        textView.setText(bean.quesAttachPath.substring(bean.quesAttachPath!!.lastIndexOf("/") + 1))
                        DialogUtils().showTwoBDialog(activity, AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"), textView, object : DialogUtils.DialogClick {
                            override fun onCancel() {
                            }

                            // Online listening starts Mp3Service with this action string and the
                            // fixed id "0".
                            override fun onbtn1() {
                                val intent = Intent(activity, Mp3Service::class.java)
                                intent.putExtra("name", bean.quesAttachName)
                                intent.putExtra("path", bean.quesAttachPath)
                                intent.putExtra("id", "0")
                                intent.action = "com.dratetia.action.startforeground"
                                activity.startService(intent)
                            }

                            override fun onbtn2() {
                                AppUtils.downloadFile(activity, bean.quesAttachPath!!, bean.quesAttachName)
                            }
                        }, true, AppUtils.getInternationalizationString(R.string.tit_file_open_by_online, "tit_file_open_by_online"), AppUtils.getInternationalizationString(R.string.tit_file_down, "tit_file_down"))

                    }

                    "txt" -> {
                        val textView = TextView(activity)
                        textView.setTextColor(ContextCompat.getColor(activity, R.color.main_blake66))
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                        textView.setText(bean.quesAttachPath.substring(bean.quesAttachPath!!.lastIndexOf("/") + 1))
                        DialogUtils().showTwoBDialog(activity, AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"), textView, object : DialogUtils.DialogClick {
                            override fun onCancel() {
                            }

                            override fun onbtn1() {
                                // Online viewing loads the text file's path as a URL in
                                // WebActivity.
                                val intent = Intent(activity, WebActivity::class.java)
                                intent.putExtra("title", bean.quesAttachName)
                                intent.putExtra("url", bean.quesAttachPath)
                                activity.startActivity(intent)
                            }

                            override fun onbtn2() {
                                AppUtils.downloadFile(activity, bean.quesAttachPath!!, bean.quesAttachName)
                            }
                        }, true, AppUtils.getInternationalizationString(R.string.tit_file_open_by_online, "tit_file_open_by_online"), AppUtils.getInternationalizationString(R.string.tit_file_down, "tit_file_down"))
                    }
                    // 安装包不做处理
                    "apk" -> {
                    }
                    else -> {
                        val textView = TextView(activity)
                        textView.setTextColor(ContextCompat.getColor(activity, R.color.main_blake66))
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                        // Other types are looked up by file name in Constant.filePath. An existing
                        // file is offered for opening in another app, and a missing one is offered
                        // for download.
                        val name = bean.quesAttachPath.substring(bean.quesAttachPath!!.lastIndexOf("/") + 1)
                        val file = File(Constant.filePath, name)
                        if (file.exists()) {
                            textView.setText(AppUtils.getInternationalizationString(R.string.tit_open_file_by_other, "tit_open_file_by_other"))
                            DialogUtils().showTwoBDialog(activity, AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"), textView, object : DialogUtils.DialogClick {
                                override fun onCancel() {
                                }

                                override fun onbtn1() {
                                    try {
                                        // OpenFileUtils builds the viewing intent; any failure,
                                        // for example no app for the type, shows a "not supported"
                                        // toast.
                                        val open_intent: Intent = OpenFileUtils.getFileIntent(activity, file)
                                        activity.startActivity(open_intent)
                                    } catch (e: Exception) {
                                        AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_not_supported, "lab_not_supported"))
                                    }
                                }

                                override fun onbtn2() {
                                }
                            })
                        } else {
                            // The placeholder *$* in the localized text is replaced by the file
                            // name.
                            textView.setText(AppUtils.getInternationalizationString(R.string.unit_download_pre, "unit_download_pre").replace("*\$*", name))
                            DialogUtils().showTwoBDialog(activity, AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"), textView, object : DialogUtils.DialogClick {
                                override fun onCancel() {
                                }

                                override fun onbtn1() {
                                    AppUtils.downloadFile(activity, bean.quesAttachPath!!, bean.quesAttachName)
                                }

                                override fun onbtn2() {

                                }

                            })

                        }
                    }
                }

            }

        })

    }

    /**
     * 打开计时器
     */
    @JavascriptInterface
    fun startTimer(json: String) {
        // The TimerBeam fields are passed to the activity's timer unchanged.
        val beam = Gson().fromJson(json, TimerBeam::class.java)
        activity.startTimer(beam.ansId, beam.examTimeLength, beam.examTimeExpend)
    }


    /**
     * 停止计时
     */
    @JavascriptInterface
    fun stopTimer(planName: String) {
        // The name from the page is passed straight to the activity; summitAnswer calls the same
        // method with "".
        activity.stopTimer(planName)

    }

    /**
     * 查看图片
     */
    @JavascriptInterface
    fun openImage(img: String) {
        activity.runOnUiThread {
            // The dialog is built on the UI thread because this call arrives on the JavaScript
            // thread.
            DialogUtils().showImageDialog(activity, img)
        }
    }

    /**
     * 退出登录
     */
    @JavascriptInterface
    fun logout() {
        // Shows a single-button notice that access is invalid. Confirming finishes this activity
        // and then runs the application-wide logout.
        activity.runOnUiThread {
            val textView = TextView(activity)
            textView.setTextColor(ContextCompat.getColor(activity, R.color.main_blake66))
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            textView.setText(AppUtils.getInternationalizationString(R.string.lab_access_is_invalid, "lab_access_is_invalid"))
            DialogUtils().showOneDialog(activity, AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"), textView, object : DialogUtils.DialogClick {
                override fun onCancel() {

                }

                override fun onbtn1() {
                    activity.finish()
                    BaseApplication.instance.logout()
                }

                override fun onbtn2() {
                }

            })
        }
    }

    /**
     * 弹出提示
     */
    @JavascriptInterface
    fun appAlert(message: String) {
        // Shows the page's text unchanged as a toast.
        AppUtils.showToast(message)
    }

    /**
     * 跳转至图片浏览界面
     */
    fun goToImageBrowserActivity(path: String) {
        // The viewer takes a list and a start position, so a single path is wrapped in a one-item
        // list at position 0.
        val data = ArrayList<String>()
        data.add(path)
        val intent = Intent(activity, ImageBrowserActivity::class.java)
        intent.putExtra(Constant.IMAGE_DATA, data)
        intent.putExtra(Constant.IMAGE_POS, 0)
        activity.startActivity(intent)
    }


    /**
     * 防抖 500ms 内同一题无新输入才交给 AntiShakeHandler 存库并提交
     *
     */
    @JavascriptInterface
    fun saveAnswer(ansValue: String) {
        // This clears the pending message of the same question only. Of several calls for one
        // question less than 500 ms apart, only the last value is handled. Until the worker thread
        // has created antHandler, nothing is sent.
        val quesId = runCatching { JsonParser.parseString(ansValue).asJsonObject.get("quesId").asString }.getOrDefault("")
        // removeMessages matches the message's obj by reference, and this map holds the same
        // String instance that was sent. Example: q1 "A" at 0 ms and q1 "B" at 300 ms removes A,
        // and only B is handled at 800 ms. If the JSON has no readable quesId, the key is "", so
        // all such calls share one slot.
        lastAnswers[quesId]?.let { antHandler?.removeMessages(0, it) }
        lastAnswers[quesId] = ansValue
        val msg = Message()
        msg.obj = ansValue
        // Message() leaves what at 0, matching the removeMessages(0, ...) above. lastAnswers is
        // updated even when antHandler is still null.
        antHandler?.sendMessageDelayed(msg, 500)
    }

    /**
     * 获取指定题目缓存值
     */
    @JavascriptInterface
    fun pushCache(quesId: String): String {
        // Returns "" when there is no row, the content is null, or the lookup throws.
        var ans = ""
        try {
            // The key matches cache.id built in AntiShakeHandler: ansId "A1" with quesId "Q3"
            // gives "A1Q3". SaveHandler deletes rows after a successful upload, so this finds only
            // answers still held locally.
            val obj = DBUtils.findWorkExamCacheById(ansId + quesId)
            if (obj != null) {
                ans = obj.ansContent ?: ""
            }
        } catch (e: Exception) {

        }
        return ans
    }

    /**
     * 获取指定题目缓存id
     */
    @JavascriptInterface
    fun pushCacheListQuesId(ansId: String): String {
        // Must run before pushCache and summitAnswer, because both read the ansId stored here.
        this.ansId = ansId
        var list = ArrayList<String>()
        try {
            var lists = DBUtils.findWorkExamCacheList(ansId)
            if (lists != null) {
                var quesList = ArrayList<String>()
                lists.forEachIndexed { index, obj ->
                    quesList.addAll(listOf(obj.quesId))
                }
                list = quesList
            }
            if (list.isNotEmpty()) {
                // ArrayList.toString gives a form like "[Q1, Q2]"; no rows or any exception
                // returns "".
                return list.toString()
            }
        } catch (e: Exception) {
        }
        return ""

    }

    /**
     * 给title打标记
     */
    private fun updateMark(quesId: String, context: String) {
        // An empty answer removes the question's mark in the page, and any other answer adds it.
        // The id is inserted between single quotes in the script.
        activity.runOnUiThread {
            if (TextUtils.isEmpty(context)) {
                mWebView.loadUrl("javascript:removeAnswerMark('" + quesId + "')")
            } else {
                mWebView.loadUrl("javascript:answerMark('" + quesId + "')")
            }
        }
    }

    /**
     * 提交作业
     */
    @JavascriptInterface
    fun summitAnswer(para: String) {
        // Stops the timer and shows a non-cancelable progress dialog; all network work then runs
        // on a new thread.
        activity.stopTimer("")
        activity.runOnUiThread {
            AppUtils.showProgressDialog(activity, "正在提交...", false)
        }
        Thread(object : Runnable {
            override fun run() {
                // 等待未完成的保存请求处理完
                while (msgQueueCount != 0) {
                    // Polls every 100 ms until every upload already passed to SaveHandler has
                    // finished and decremented the count.
                    Thread.sleep(100)
                }
                //构建上传数据
                var obj = JsonParser.parseString(para).asJsonObject
                var jsonArray = JsonArray()
                DBUtils.findWorkExamCacheList(ansId)?.forEach {
                    var jsonObj = JsonObject()
                    jsonObj.addProperty("ques_id", it.quesId)
                    jsonObj.addProperty("str_para", it.ansContent)
                    jsonArray.add(jsonObj)
                }
                obj.add("data_cache", jsonArray)

                //提交缓存作业
                var str = HttpHelper.doCommitAnswer(obj.toString())

                // Success means the reply contains success":"yes after its first character; for
                // example {"success":"yes"} matches at index 2. Only then is the unchanged para
                // sent to the page-commit request. A failure of either request leaves str null.
                if (str != null && str.indexOf("success\":\"yes") > 0) {
                    //缓存提交成功则提交
                    str = HttpHelper.doCommitAnswertoPage(para)
                } else {
                    str = null
                }

                activity.runOnUiThread {
                    AppUtils.dismissProgressDialog()
                    // A non-empty reply clears the local cache for ansId and passes the reply to
                    // the activity. An empty or null reply shows the commit-failed toast and keeps
                    // the cache.
                    if (!TextUtils.isEmpty(str)) {
                        DBUtils.deleteWorkExamCacheList(ansId)
                        activity.finishURL(str!!)
                    } else {
                        AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_commit_fail, "lab_commit_fail"))

                    }
                }
            }
        }).start()
    }


    /**
     * Uses the main looper, so the database write and the mark update below run on the UI thread.
     * jam is read from the weak reference once, when the handler is built.
     */
    class AntiShakeHandler(ref: JsAgreementMethod) : Handler(Looper.getMainLooper()) {
        private val weakReference = WeakReference<JsAgreementMethod>(ref)
        private val jam = weakReference.get() as JsAgreementMethod
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            //接收到run后才更新
            var json = JsonParser.parseString(msg.obj.toString()).asJsonObject
            var cache = WorkExamCacheTable()
            cache.ansId = json.get("ansId").asString
            cache.quesId = json.get("quesId").asString
            // Same ansId + quesId key that pushCache reads.
            cache.id = cache.ansId + cache.quesId
            cache.ansContent = json.get("ansContent").asString
            cache.saveOptTime = json.get("saveOptTime").asLong
            // The full original JSON is kept because SaveHandler uploads this string, not the
            // separate fields.
            cache.json = msg.obj.toString()
            DBUtils.saveObj(cache)
            jam.updateMark(cache.quesId, cache.ansContent ?: "")
            // Passes the saved row to the worker thread for upload and increments msgQueueCount
            // under the companion lock, so summitAnswer waits for it.
            Message().apply {
                obj = cache
                jam.saveHandler?.sendMessage(this)
            }.let { synchronized(JsAgreementMethod) { msgQueueCount++ } }
        }
    }


    /**
     * Runs on the worker looper from init, so the network call does not block the UI thread.
     */
    class SaveHandler(myLooper: Looper) : Handler(myLooper) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            try {
                // The local row is deleted only on a success reply; otherwise it stays and is sent
                // in data_cache at submission.
                var result = HttpHelper.doSaveAnswer((msg.obj as WorkExamCacheTable).json!!)
                if (result!!.indexOf("success\":\"yes") > 0) {
                    DBUtils.deleteObj(msg.obj as WorkExamCacheTable)
                }
            } catch (e: Exception) {

            } finally {
                // Decremented in finally so the count drops even when the upload throws, which
                // lets summitAnswer's wait loop end.
                synchronized(JsAgreementMethod) { msgQueueCount-- }
            }
        }
    }


    /**
     * 退出loop
     */
    fun quitLoop() {
        // quitSafely delivers messages already due, drops later ones, then ends the loop so init's
        // thread clears both handlers. antHandler's main-looper queue is not affected.
        saveHandler?.looper?.quitSafely()
    }


    /**
     * Filled by Gson from JSON keys with these names; ansAttachType chooses the branch and
     * quesAttachPath is used as both the remote path and the file name source.
     */
    data class RecBean(var quesAttachName: String, var quesAttachPath: String, var ansAttachType: String)

    /**
     * Gson fills these fields from the page's startTimer JSON; they are passed to the activity
     * unchanged.
     */
    data class TimerBeam(val ansId: String, val examTimeLength: Long, val examTimeExpend: Long)


    /**
     * Shared by all instances. msgQueueCount is volatile for summitAnswer's polling read and is
     * changed only inside synchronized blocks on this companion object.
     */
    companion object {
        var jsBackBean: JsBackBean? = null
        @Volatile
        var msgQueueCount = 0
    }

}
