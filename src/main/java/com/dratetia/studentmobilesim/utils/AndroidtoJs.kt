/*
 * Bridges a page shown in AgentWeb to native actions. The page calls the @JavascriptInterface
 * methods to go back, record audio, pick a file, open attachments by type, update a progress bar,
 * view an image, or show a re-login dialog. The constructor initialises MP3 recording at
 * Constant.audioPath, so this happens before any page call. startTape and selectFile keep the
 * page's JSON in the public jsonStr for code that handles their results later, and each call
 * overwrites it. Recording starts only after microphone permission is granted; on denial the page
 * is told through callBackNativeStopRecord().
 */
package com.dratetia.studentmobilesim.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.util.TypedValue
import android.webkit.JavascriptInterface
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.czt.mp3recorder.MP3RecorderUtils
import com.google.gson.Gson
import com.just.agentweb.AgentWeb
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseApplication
import com.dratetia.studentmobilesim.index.WebActivity
import com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail.CDQuestionActivity
import com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail.resplay.MP4Activity
import com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail.resplay.Mp3Service
import com.dratetia.studentmobilesim.index.home.questions.QuestionActivity
import com.dratetia.studentmobilesim.index.player.ImageBrowserActivity
import java.io.Serializable
import java.util.ArrayList

class AndroidtoJs(private val activity: Activity, private val mWebView: AgentWeb,callBack: MP3RecorderUtils.VoiceRecordCallBack) {

    //录音回调
    private val callBack=callBack
    /**
     * Null until startTape is granted or selectFile runs. After that it holds only the latest
     * JSON.
     */
    var jsonStr : String?=null
    init {
        MP3RecorderUtils.AudioInit(Constant.audioPath)
    }

    //返回AgentWeb
    fun getMWebView(): AgentWeb{
        // Lets the permission callbacks call JavaScript back on the page.
        return mWebView
    }

    //返回界面退出
    @JavascriptInterface
    fun activityBack() {
        activity.onBackPressed()
    }

    //开始录音
    @JavascriptInterface
    fun startTape(json:String) {
        PermisstionUtil.requestPermissions(
            activity,
            PermisstionUtil.MICROPHONE,
            101,
            AppUtils.getInternationalizationString(
                R.string.lab_need_audio_permission, "lab_need_audio_permission"
            ),
            object : PermisstionUtil.OnPermissionResult() {
                //允许权限回调
                override fun granted(requestCode: Int) {
                    // Stored only on grant, so a denied request leaves the previous JSON in place.
                    jsonStr=json
                    MP3RecorderUtils.startRecording(callBack)
                }
                //拒绝权限回调
                override fun denied(requestCode: Int) {
                    // Tells the page that recording will not start, so it can reset its recording
                    // state.
                    getMWebView().jsAccessEntrace.quickCallJs("callBackNativeStopRecord()")
                    AppUtils.showToast(
                        AppUtils.getInternationalizationString(
                            R.string.lab_not_audio_permission, "lab_not_audio_permission"
                        )
                    )
                }
            }
        )
    }

    //停止录音
    @JavascriptInterface
    fun stopTape() {
        // Recording results are delivered to the callBack given to the constructor, not to this
        // method.
        MP3RecorderUtils.stopRecording()
    }

    //上传文件
    @JavascriptInterface
    fun selectFile(json:String) {
        // Stored before the chooser opens. The picked file comes back through the activity's
        // result handling under request code 100, not through this method.
        jsonStr=json
        //1.创建Intent
        val intent =  Intent(Intent.ACTION_GET_CONTENT)
        //2.设置类型
        intent.setType("*/*")
        //3.设置category
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // If no app can handle the chooser, the exception is swallowed, nothing is opened, and
        // jsonStr still holds this call's JSON.
        try {
            //4.跳转选择文件activity
            ActivityCompat.startActivityForResult(
                activity,
                Intent.createChooser(
                    intent,
                    AppUtils.getInternationalizationString(
                        R.string.lab_select_upload_file, "lab_select_upload_file"
                    )
                ),
                100,
                null
            )
        }catch (ex : ActivityNotFoundException){

        }
    }

    //下载文件
    @JavascriptInterface
    fun downFile(json:String){
        // The JSON must supply quesAttachName, quesAttachPath and ansAttachType. The type is
        // lower-cased, so "MP4" matches "mp4" below.
        var recBean:RecBean=Gson().fromJson<RecBean>(json, RecBean::class.java)
        var type:String=recBean.ansAttachType.lowercase()
        // mp4, flv, wmv and mov all open MP4Activity with name and path extras. Images open the
        // in-app browser, txt opens WebActivity with the path as url, and mp3 starts Mp3Service.
        if(type=="mp4"){
            val intent = Intent(activity, MP4Activity::class.java)
            intent.putExtra("name", recBean.quesAttachName)
            intent.putExtra("path", recBean.quesAttachPath)
            startActivityInFade(intent,activity)
        }else if(type=="jpg"||type=="png"||type=="jpeg"||type=="gif"){
            goToImageBrowserActivity(recBean.quesAttachPath)
        }else if(type=="flv"){
            val intent = Intent(activity, MP4Activity::class.java)
            intent.putExtra("name", recBean.quesAttachName)
            intent.putExtra("path", recBean.quesAttachPath)
            startActivityInFade(intent,activity)
        }else if(type=="wmv"){
            val intent = Intent(activity, MP4Activity::class.java)
            intent.putExtra("name", recBean.quesAttachName)
            intent.putExtra("path", recBean.quesAttachPath)
            startActivityInFade(intent,activity)
        }else if(type=="txt"){
            val intent = Intent(activity,WebActivity::class.java)
            intent.putExtra("title", recBean.quesAttachName)
            intent.putExtra("url", recBean.quesAttachPath)
            activity.startActivity(intent)
        }else if(type=="mp3"){
            var it= Intent(activity, Mp3Service::class.java)
            it.putExtra("name", recBean.quesAttachName)
            it.putExtra("path", recBean.quesAttachPath)
            it.putExtra("id", "0")
            // This action string is what the service receives for this playback request, with id
            // fixed at "0".
            it.action= "com.dratetia.action.startforeground"
            activity.startService(it)
        }else if(type=="mov"){
            val intent = Intent(activity, MP4Activity::class.java)
            intent.putExtra("name", recBean.quesAttachName)
            intent.putExtra("path", recBean.quesAttachPath)
            startActivityInFade(intent,activity)
        }else{
            // Any type not listed above, for example "pdf", is downloaded under its attachment
            // name.
            AppUtils.downloadFile(activity, recBean.quesAttachPath, recBean.quesAttachName)
        }
    }

    //web页面导航进度条处理
    @JavascriptInterface
    fun showProgress(progress:Int){
        // Only these two activities receive progress updates; with any other activity, the call
        // does nothing.
        if(activity is QuestionActivity){
            (activity as QuestionActivity).setWebProgress(progress)
        }else if(activity is CDQuestionActivity){
            (activity as CDQuestionActivity).setWebProgress(progress)
        }
    }
    //web页面导航进度条处理
    @JavascriptInterface
    fun showProgresscomplete(){
        if(activity is QuestionActivity){
            (activity as QuestionActivity).setWebProgressComplete()
        }else if(activity is CDQuestionActivity){
            (activity as CDQuestionActivity).setWebProgressComplete()
        }
    }
    //打开内置图片查看器
    private fun goToImageBrowserActivity(path:String) {
        // The browser takes a list and a start position, so a one-element list at position 0 shows
        // just this image.
        var list=ArrayList<String>()
        list.add(path)
        val intent = Intent(activity, ImageBrowserActivity::class.java)
        intent.putExtra(Constant.IMAGE_DATA, list as Serializable)
        intent.putExtra(Constant.IMAGE_POS, 0)
        activity!!.startActivity(intent)

    }

    /**
     * 查看图片
     */
    @JavascriptInterface
    fun openImage(img: String) {
        // Methods marked @JavascriptInterface are called on a WebView background thread, while
        // dialogs must be shown on the main thread, hence runOnUiThread.
        activity.runOnUiThread(object : Runnable {
            override fun run() {
                DialogUtils().showImageDialog(activity, img)
            }
        })
    }

    /*
     * 请求重新登录
     */
    @JavascriptInterface
    fun logout(){
        activity.runOnUiThread(object : Runnable {
            override fun run() {
                // The message body is built in code as grey 14sp text and passed to the dialog as
                // its content view.
                val textView = TextView(activity)
                textView.setTextColor(ContextCompat.getColor(activity,R.color.main_blake66))
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                textView.setText(
                    AppUtils.getInternationalizationString(
                        R.string.lab_access_is_invalid, "lab_access_is_invalid"
                    )
                )
                DialogUtils().showOneDialog(
                    activity,
                    AppUtils.getInternationalizationString(
                        R.string.lab_tip, "lab_tip"
                    ),
                    textView,
                    false,
                    object :DialogUtils.DialogClick{
                        override fun onbtn2() {}
                        // The current activity is finished first, then the application-wide logout
                        // runs. The other buttons do nothing.
                        override fun onbtn1() {
                            activity.finish()
                            BaseApplication.getInstance().logout()
                        }
                        override fun onCancel() {
                        }
                    }
                )
            }
        })
    }

}
