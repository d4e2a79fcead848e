/*
 * Lets script in a WebActivity's page drive native screens: the @JavascriptInterface methods are
 * called from page script, and the ones that touch the UI post their work to the main thread
 * through runOnUiThread. downFile parses a JSON attachment record into a RecBean and branches on
 * its lowercase attachment type. For video, image and audio types it shows a two-button dialog
 * offering online viewing or a download. For other types except apk, it opens a local copy through
 * Constant.INSTANCE.filePath if that copy exists, and otherwise asks whether to download it. The
 * only shared state is the activity given at construction, which every intent and dialog uses as
 * its context.
 */
package com.dratetia.studentmobilesim.index.home.course.system.synopsis.detail.resplay

import android.content.Intent
import android.util.TypedValue
import android.webkit.JavascriptInterface
import android.widget.TextView
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.MP4BaseInfoBean
import com.dratetia.studentmobilesim.data.bean.RecBean
import com.dratetia.studentmobilesim.index.WebActivity
import com.dratetia.studentmobilesim.index.player.ImageBrowserActivity
import com.dratetia.studentmobilesim.index.player.MP3Activity
import com.dratetia.studentmobilesim.index.player.TangMediaPlayerActivity
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.DialogUtils
import com.dratetia.studentmobilesim.utils.SerializationUtils
import java.io.File

class JsMethod (private val activity: WebActivity){

    @JavascriptInterface
    fun openImage(s: String){
       // JavaScript interface calls arrive on a WebView background thread rather than the main
       // thread, so the activity launch is posted to the UI thread.
       activity.runOnUiThread {
           showImageInBrowser(s)
       }
    }
    private fun showImageInBrowser(s:String){
        // The image browser takes a list and a start position, so a one-element list with position
        // 0 shows just this image.
        val list = ArrayList<String>()
        list.add(s)
        val intent = Intent(activity, ImageBrowserActivity::class.java)
        intent.putExtra(Constant.IMAGE_DATA, list)
        intent.putExtra(Constant.IMAGE_POS, 0)
        activity.startActivity(intent)
    }

    @JavascriptInterface
    fun activityBack() {
        activity.runOnUiThread {
            goBackActivity()
        }
    }

    private fun goBackActivity(){
        // This goes through the activity's own back handling, which can differ from
        // activityFinish, where finish() closes the activity directly.
        activity.onBackPressed()
    }

    @JavascriptInterface
    fun activityFinish(){
        activity.runOnUiThread{
            finishActivity()
        }
    }

    private fun finishActivity(){
        activity.finish()
    }

    @JavascriptInterface
    fun appAlert(str:String){
        // This is called straight from the bridge thread, with no runOnUiThread hop.
        AppUtils.showToast(str)
    }

    @JavascriptInterface
    fun downFile(str: String) {
        // Malformed JSON or a record that does not fit RecBean yields null, and the ?.let below
        // then does nothing, so bad input is silently dropped. Decoding runs on the calling
        // thread, and only the result is used on the UI thread.
        val recDetail = try {
            SerializationUtils.json.decodeFromString(RecBean.serializer(), str)
        }catch (e:Exception){
            null
        }
        activity.runOnUiThread { recDetail?.let {
            // Lowercasing makes the match case-insensitive, so "MP4" takes the video branch. An
            // "apk" type does nothing, and any unlisted or empty type falls to else.
            when (it.ansAttachType.lowercase()) {
                "3gp","avi","flv","mkv","mp4","mov","wmv","webm" -> {
                    val tv = TextView(activity)
                    tv.setTextColor(activity.getColor(R.color.home_tab_unchecked_text_color))
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    // This keeps the text after the last slash: "res/a/clip.mp4" gives "clip.mp4".
                    // With no slash, lastIndexOf returns -1, so the start is 0 and the whole path
                    // is shown.
                    val mediaName = it.quesAttachPath.substring(it.quesAttachPath.lastIndexOf("/") + 1)
                    tv.text = mediaName

                    // onbtn1 plays the video online and onbtn2 downloads it. The two trailing
                    // strings are the open-online and download labels, and cancelling does
                    // nothing.
                    DialogUtils().showTwoBDialog(activity, AppUtils.getInternationalizationString(R.string.tit_tip, "lab_tip"), tv, object :DialogUtils.DialogClick{

                        override fun onbtn1() {
                            val mp4Bean = MP4BaseInfoBean()
                            val intent = Intent(activity, TangMediaPlayerActivity::class.java)
                            mp4Bean.name = it.quesAttachName
                            mp4Bean.path = it.quesAttachPath
                            mp4Bean.resMediaList = it.resMediaList
                            // Each media entry is set to "success" before launch. The list is the
                            // same one held by the RecBean, so that record is changed too. A null
                            // list is skipped.
                            mp4Bean.resMediaList?.let { list ->
                                for (bean in list) {
                                    bean.resMediaState = "success"
                                }
                            }
                            intent.putExtra("data",mp4Bean)
                            activity.startActivity(intent)
                        }
                        override fun onbtn2() {
                            AppUtils.downloadFile(activity,it.quesAttachPath,it.quesAttachName)
                        }
                        override fun onCancel() {

                        }
                    }, true,
                        AppUtils.getInternationalizationString(R.string.tit_file_open_by_online, "tit_file_open_by_online"),
                        AppUtils.getInternationalizationString(R.string.tit_file_down, "tit_file_down")
                    )
                }
                "apk" ->{

                }
                "gif","jpg","png","jpeg" -> {
                    val tv = TextView(activity)
                    tv.setTextColor(activity.getColor(R.color.home_tab_unchecked_text_color))
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    val mediaName = it.quesAttachPath.substring(it.quesAttachPath.lastIndexOf("/") + 1)
                    tv.text = mediaName

                    DialogUtils().showTwoBDialog(activity, AppUtils.getInternationalizationString(R.string.tit_tip, "lab_tip"), tv, object : DialogUtils.DialogClick{

                        override fun onbtn1() {
                            // This opens the same one-image browser as openImage, using the
                            // record's attachment path.
                            goToImageBrowserActivity(it.quesAttachPath)
                        }

                        override fun onbtn2() {
                            AppUtils.downloadFile(activity,it.quesAttachPath,it.quesAttachName)
                        }

                        override fun onCancel() {
                        }
                    }, true,
                        AppUtils.getInternationalizationString(R.string.tit_file_open_by_online, "tit_file_open_by_online"),
                        AppUtils.getInternationalizationString(R.string.tit_file_down, "tit_file_down")
                    )
                }
                "mp3","wav" -> {
                    val tv = TextView(activity)
                    tv.setTextColor(activity.getColor(R.color.home_tab_unchecked_text_color))
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    val mediaName = it.quesAttachPath.substring(it.quesAttachPath.lastIndexOf("/") + 1)
                    tv.text = mediaName

                    DialogUtils().showTwoBDialog(activity, AppUtils.getInternationalizationString(R.string.tit_tip, "lab_tip"), tv, object :DialogUtils.DialogClick{

                        override fun onbtn1() {
                            // The audio screen gets the name and path as two separate string
                            // extras, not as a bean.
                            val intent = Intent(activity, MP3Activity::class.java)
                            intent.putExtra("name",it.quesAttachName)
                            intent.putExtra("path",it.quesAttachPath)
                            activity.startActivity(intent)
                        }
                        override fun onbtn2() {
                            AppUtils.downloadFile(activity,it.quesAttachPath,it.quesAttachName)
                        }
                        override fun onCancel() {

                        }
                    }, true,
                        AppUtils.getInternationalizationString(R.string.tit_file_open_by_online, "tit_file_open_by_online"),
                        AppUtils.getInternationalizationString(R.string.tit_file_down, "tit_file_down")
                    )
                }
                else->{
                    val tv = TextView(activity)
                    tv.setTextColor(activity.getColor(R.color.home_tab_unchecked_text_color))
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    val fileName = it.quesAttachPath.substring(it.quesAttachPath.lastIndexOf("/") + 1)
                    // The local copy is looked up by file name alone, so two records whose paths
                    // end in the same name resolve to the same local file.
                    val file = File(Constant.INSTANCE.filePath, fileName)
                    if (file.exists()) {
                        val intent = Intent(activity, WebActivity::class.java)
                        intent.putExtra("title", it.quesAttachName)
                        // The extra under "url" is the File object itself, not a path string.
                        intent.putExtra("url", file.absoluteFile)
                        activity.startActivity(intent)
                    } else {
                        // "*$*" in the prompt text is replaced by the file name
                        tv.text = AppUtils.getInternationalizationString(R.string.unit_download_pre, "unit_download_pre")
                            .replace("*\$*", fileName)
                        // This dialog uses the overload without labels. Only onbtn1 does anything,
                        // starting the download, and the second button and cancel just close it.
                        DialogUtils().showTwoBDialog(activity,
                            AppUtils.getInternationalizationString(R.string.tit_tip, "lab_tip"), tv, object : DialogUtils.DialogClick {
                                override fun onbtn1() {
                                    AppUtils.downloadFile(activity, it.quesAttachPath, it.quesAttachName)
                                }
                                override fun onbtn2() {}
                                override fun onCancel() {}
                            })
                    }
                }
            }
        }
        }
    }

    /**
     * This duplicates showImageInBrowser and is called from the image dialog's open-online button.
     */
    private fun goToImageBrowserActivity(imagePath:String){
        val imageList = ArrayList<String>()
        imageList.add(imagePath)
        val intent = Intent(activity,ImageBrowserActivity::class.java)
        intent.putExtra(Constant.IMAGE_DATA,imageList)
        intent.putExtra(Constant.IMAGE_POS, 0)
        activity.startActivity(intent)
    }

}
