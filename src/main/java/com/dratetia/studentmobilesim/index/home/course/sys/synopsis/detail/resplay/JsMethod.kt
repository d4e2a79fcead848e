/*
 * Connects JavaScript in a WebActivity page to native actions: showing images, closing or backing
 * out of the page, toasts, a forced logout, and attachment handling. The page calls the
 * @JavascriptInterface methods, and WebView runs them on a background thread, so any step that
 * touches views or the activity is posted with runOnUiThread. downFile waits for storage
 * permission and then reads the attachment JSON into RecBean. It picks a dialog by the lower-cased
 * ansAttachType. Most types offer an online opener and a download, while other extensions depend
 * on whether the file already sits under Constant.filePath.
 */
package com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail.resplay

import android.content.Intent
import android.util.TypedValue
import android.webkit.JavascriptInterface
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseApplication
import com.dratetia.studentmobilesim.index.player.ImageBrowserActivity
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.DialogUtils
import com.dratetia.studentmobilesim.utils.PermisstionUtil
import com.dratetia.studentmobilesim.utils.download.OpenFileUtils
import java.io.File
import java.util.Locale

/**
 * Keeps the WebActivity it acts on; the dialogs, intents, finish and back calls here all go
 * through this one reference.
 */
class JsMethod(private val activity:WebActivity){
    /**
     * The img string is passed unchanged to showImageDialog. The dialog is built inside
     * runOnUiThread because this method is called on WebView's bridge thread, not the main thread.
     */
    @JavascriptInterface
    fun openImage(img: String) {
        activity.runOnUiThread {
            DialogUtils().showImageDialog(activity,img)
        }
    }

    /**
     * Shows a one-button tip dialog saying access is invalid. Of its three callbacks, only onbtn1
     * does anything.
     */
    @JavascriptInterface
    fun logout() {
        activity.runOnUiThread {
            val msg= TextView(activity)
            msg.setTextColor(ContextCompat.getColor(activity,R.color.main_blake66))
            msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            msg.text= AppUtils.getInternationalizationString(R.string.lab_access_is_invalid,"lab_access_is_invalid")
            DialogUtils().showOneDialog(activity,  AppUtils.getInternationalizationString(R.string.lab_tip,"lab_tip"),msg,
                    object : DialogUtils.DialogClick {
                        // The page is finished first and the application-wide logout runs second,
                        // so this page is already closing when the logout work starts.
                        override fun onbtn1() {
                            //用户已经退出
                            activity.finish()
                            BaseApplication.instance.logout()
                        }

                        // Cancelling takes no action, so the page stays open and the user stays
                        // logged in.
                        override fun onCancel() {
                        }

                        override fun onbtn2() {

                        }
                    })
        }

    }
    //关闭当前页面
    @JavascriptInterface
    fun activityFinish() {
        // Finishing is posted to the UI thread because Activity lifecycle calls must run there.
        activity.runOnUiThread {
            activity.finish()
        }
    }
    //返回到上一个页面
    @JavascriptInterface
    fun activityBack() {
        //返回上一页面
        activity.runOnUiThread {
            // Runs whatever back handling WebActivity has, just as the system back key would.
            activity.onBackPressed()
        }
    }
    //app提示
    @JavascriptInterface
    fun appAlert(message: String) {

        // The page's text goes straight to showToast, with no lookup through
        // getInternationalizationString and no runOnUiThread wrapper.
        AppUtils.showToast(message)
    }
    /**
     * Gson fills this from the downFile JSON by matching the field names. ansAttachType picks the
     * branch, quesAttachPath is both the remote location and the source of the file name, and
     * quesAttachName becomes the title passed to players and pages.
     */
    data class RecBean(var quesAttachName: String, var quesAttachPath: String, var ansAttachType: String)

    @JavascriptInterface
    fun downFile(json: String) {
        /**
         * Nothing in the JSON is read until storage permission is granted. Request code 101 is
         * passed to both callbacks but neither uses it.
         */
        PermisstionUtil.requestPermissions(activity, PermisstionUtil.STORAGE, 101,object : PermisstionUtil.OnPermissionResult() {
            override fun granted(requestCode: Int) {
                val bean = Gson().fromJson(json, JsMethod.RecBean::class.java)
                // Locale.ROOT makes matching the same on every device locale. For example "JPG"
                // becomes "jpg" and enters the image branch, while a locale-sensitive lower-casing
                // of "GIF" in Turkish would not match "gif".
                var type = bean.ansAttachType.lowercase(Locale.ROOT)
                when (type) {
                    "gif", "jpg", "png", "jpeg" -> {
                        // The image, audio, video and text branches all build the same grey 14sp
                        // label and differ only in what onbtn1 launches.
                        val msg = TextView(activity)
                        msg.setTextColor(ContextCompat.getColor(activity, R.color.main_blake66))
                        msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                        // The label is the last path segment. For "a/b/c.png", lastIndexOf("/") is
                        // 3, so substring(4) gives "c.png". A path with no slash gives -1 + 1 = 0,
                        // which keeps the whole string.
                        msg.text =
                            bean.quesAttachPath.substring(bean.quesAttachPath.lastIndexOf("/") + 1)
                        // Two-button dialog: the first label is the open-online text and the
                        // second is the download text, matching onbtn1 and onbtn2 below.
                        DialogUtils().showTwoBDialog(activity,
                            AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"),
                            msg, object : DialogUtils.DialogClick {
                                override fun onbtn1() {
                                    // Views the remote image in ImageBrowserActivity without
                                    // downloading it.
                                    goToImageBrowserActivity(bean.quesAttachPath)
                                }

                                override fun onCancel() {
                                }

                                override fun onbtn2() {
                                    // Download in this branch and the branches below always uses
                                    // the remote quesAttachPath, not a local copy.
                                    AppUtils.downloadFile(activity, bean.quesAttachPath)
                                }
                            }, true,
                            AppUtils.getInternationalizationString(
                                R.string.tit_file_open_by_online,
                                "tit_file_open_by_online"
                            ),
                            AppUtils.getInternationalizationString(
                                R.string.tit_file_down,
                                "tit_file_down"
                            )
                        )
                    }
                    "mp3", "wav" -> {
                        val msg = TextView(activity)
                        msg.setTextColor(ContextCompat.getColor(activity, R.color.main_blake66))
                        msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                        msg.text =
                            bean.quesAttachPath.substring(bean.quesAttachPath.lastIndexOf("/") + 1)
                        DialogUtils().showTwoBDialog(activity,
                            AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"),
                            msg, object : DialogUtils.DialogClick {
                                override fun onbtn1() {
                                    // Audio is streamed by Mp3Service. The start-foreground action
                                    // string, the name, the path and the fixed id "0" are its
                                    // inputs.
                                    val intent = Intent(activity, Mp3Service::class.java)
                                    intent.putExtra("name", bean.quesAttachName)
                                    intent.putExtra("path", bean.quesAttachPath)
                                    intent.putExtra("id", "0")
                                    intent.action = "com.dratetia.action.startforeground"
                                    // Each tap sends another start command to the same service
                                    // class with these extras.
                                    activity.startService(intent)
                                }

                                override fun onCancel() {
                                }

                                override fun onbtn2() {
                                    AppUtils.downloadFile(activity, bean.quesAttachPath)
                                }
                            }, true,
                            AppUtils.getInternationalizationString(
                                R.string.tit_file_open_by_online,
                                "tit_file_open_by_online"
                            ),
                            AppUtils.getInternationalizationString(
                                R.string.tit_file_down,
                                "tit_file_down"
                            )
                        )
                    }
                    "3gp", "flv", "mkv", "mp4", "mov" -> {
                        val msg = TextView(activity)
                        msg.setTextColor(ContextCompat.getColor(activity, R.color.main_blake66))
                        msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                        msg.text =
                            bean.quesAttachPath.substring(bean.quesAttachPath.lastIndexOf("/") + 1)
                        DialogUtils().showTwoBDialog(activity,
                            AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"),
                            msg, object : DialogUtils.DialogClick {
                                override fun onbtn1() {
                                    // Video plays in MP4Activity from the remote path, with the
                                    // attachment name as its label.
                                    val intent = Intent(activity, MP4Activity::class.java)
                                    intent.putExtra("name", bean.quesAttachName)
                                    intent.putExtra("path", bean.quesAttachPath)
                                    activity.startActivity(intent)
                                }

                                override fun onCancel() {
                                }

                                override fun onbtn2() {
                                    AppUtils.downloadFile(activity, bean.quesAttachPath)
                                }
                            }, true,
                            AppUtils.getInternationalizationString(
                                R.string.tit_file_open_by_online,
                                "tit_file_open_by_online"
                            ),
                            AppUtils.getInternationalizationString(
                                R.string.tit_file_down,
                                "tit_file_down"
                            )
                        )
                    }
                    "txt" -> {
                        val msg = TextView(activity)
                        msg.setTextColor(ContextCompat.getColor(activity, R.color.main_blake66))
                        msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                        msg.text =
                            bean.quesAttachPath.substring(bean.quesAttachPath.lastIndexOf("/") + 1)
                        DialogUtils().showTwoBDialog(activity,
                            AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"),
                            msg, object : DialogUtils.DialogClick {
                                override fun onbtn1() {
                                    // A text file opens in a fresh WebActivity that loads
                                    // quesAttachPath as its URL, with quesAttachName as the title.
                                    val intent = Intent(activity, WebActivity::class.java)
                                    intent.putExtra("title", bean.quesAttachName)
                                    intent.putExtra("url", bean.quesAttachPath)
                                    activity.startActivity(intent)
                                }

                                override fun onCancel() {
                                }

                                override fun onbtn2() {
                                    AppUtils.downloadFile(activity, bean.quesAttachPath)
                                }
                            }, true,
                            AppUtils.getInternationalizationString(
                                R.string.tit_file_open_by_online,
                                "tit_file_open_by_online"
                            ),
                            AppUtils.getInternationalizationString(
                                R.string.tit_file_down,
                                "tit_file_down"
                            )
                        )
                    }
                    "apk" -> {}
                    else -> {
                        // Reached for any extension not listed above. An "apk" type matches its
                        // own empty branch and gets no dialog.
                        val msg = TextView(activity)
                        msg.setTextColor(ContextCompat.getColor(activity, R.color.main_blake66))
                        msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                        val name =
                            bean.quesAttachPath.substring(bean.quesAttachPath.lastIndexOf("/") + 1)
                        // The local copy is looked up under Constant.filePath using the same
                        // last-segment name. Whether it exists decides between opening it and
                        // offering a download.
                        val file = File(Constant.filePath, name)
                        if (file.exists()) {
                            msg.text = AppUtils.getInternationalizationString(
                                R.string.tit_open_file_by_other,
                                "tit_open_file_by_other"
                            )
                            // No button labels are passed here, unlike the branches above, so the
                            // labels come from whatever showTwoBDialog uses by default.
                            DialogUtils().showTwoBDialog(
                                activity,
                                AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"),
                                msg, object : DialogUtils.DialogClick {
                                    override fun onbtn1() {
                                        // Hands the local file to another app through the intent
                                        // built by OpenFileUtils.
                                        try {
                                            activity.startActivity(
                                                OpenFileUtils.getFileIntent(
                                                    activity,
                                                    file
                                                )
                                            )
                                        } catch (e: Exception) {
                                            // Any exception from building or starting the intent,
                                            // such as no app handling the type, ends in a
                                            // not-supported toast instead of a crash.
                                            AppUtils.showToast(
                                                AppUtils.getInternationalizationString(
                                                    R.string.lab_not_supported,
                                                    "lab_not_supported"
                                                )
                                            )
                                        }

                                    }

                                    override fun onCancel() {
                                    }

                                    override fun onbtn2() {

                                    }
                                }
                            )
                        } else {
                            // Every occurrence of the literal token *$* in the template is
                            // replaced by the file name. String.replace is not a regex, so $ and *
                            // need no escaping.
                            msg.text = AppUtils.getInternationalizationString(
                                R.string.unit_download_pre,
                                "unit_download_pre"
                            )
                                .replace("*$*", name)
                            DialogUtils().showTwoBDialog(
                                activity,
                                AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"),
                                msg, object : DialogUtils.DialogClick {
                                    override fun onbtn1() {
                                        // Only the first button starts the download. Cancel and
                                        // the second button leave the dialog's choice without
                                        // effect.
                                        AppUtils.downloadFile(activity, bean.quesAttachPath)
                                    }

                                    override fun onCancel() {
                                    }

                                    override fun onbtn2() {
                                    }
                                }
                            )
                        }
                    }
                }
            }

            // On refusal the attachment is not handled at all; the user only sees a toast that
            // permission was needed.
            override fun denied(requestCode: Int) {
                AppUtils.showToast(
                    AppUtils.getInternationalizationString(
                        R.string.lab_need_permission_fail,
                        "lab_need_permission_fail"
                    )
                )
            }
        })
    }

    /**
     * Opens ImageBrowserActivity on a list holding just this one image, starting at position 0.
     */
    fun  goToImageBrowserActivity(path: String) {
        val list: MutableList<String> = ArrayList()
        list.add(path)
        val intent = Intent(activity, ImageBrowserActivity::class.java)
        // The cast picks the Serializable overload of putExtra, which works because ArrayList
        // implements Serializable.
        intent.putExtra(Constant.IMAGE_DATA, list as java.io.Serializable)
        intent.putExtra(Constant.IMAGE_POS, 0)
        activity.startActivity(intent)
    }
}
