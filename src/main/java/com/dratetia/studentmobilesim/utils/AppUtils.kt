/*
 * Collects app-wide helpers in the AppUtils singleton: toasts, dialogs, logging, time and size
 * formatting, network checks, starting downloads, in-app updates and a server-clock estimate. Some
 * helpers share mutable state in the object: recordTime and calculateTime share mTime and name,
 * shakeProof keeps one lastClickTime for every caller, and the progress-dialog methods share one
 * weak reference, so createProgressDialog and dismissProgressDialog work as a pair. Text shown to
 * users goes through getInternationalizationString, which prefers a string stored in MmkvStore
 * under the given name over the bundled resource. Clock calibration is split in two:
 * saveServerTimeSync stores readings and getServerTime derives the current server time from them.
 */
package com.dratetia.studentmobilesim.utils

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.material.snackbar.Snackbar
import com.hjq.toast.Toaster
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.AppInfoBean
import com.dratetia.studentmobilesim.data.bean.ResMediaBean
import com.dratetia.studentmobilesim.utils.download.DownloadService

import java.lang.ref.WeakReference
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import unnamed.AppContext
import unnamed.LogWriter
import unnamed.MmkvStore

object AppUtils {
    /**
     * Start time in epoch ms, set by recordTime; before any recordTime call it is 0, so
     * calculateTime then returns the whole epoch time.
     */
    private var mTime: Long = 0

    /**
     * Label set by recordTime and printed in calculateTime's log line.
     */
    private var name = ""

    /**
     * Returns ms since the last recordTime. For example, recorded at 1,000 and called at 1,250
     * gives 250. The result is logged through outputLog2, which writes only when DEBUG is on.
     */
    fun calculateTime(): Long {
        val time = Date().time - mTime
        outputLog2("时间差: $name:$time 毫秒")
        return time
    }

    /**
     * OK handler of the update prompt: opens appInfo.appBallPath with ACTION_VIEW. A parse or
     * start failure, such as no app handling the URI, is caught and shown as the localized
     * tit_url_fail toast.
     */
    private class CheckAppDialogClick(private val appInfo: AppInfoBean, private val context: Activity) : DialogUtils.DialogOneClick {

        override fun onOK() {
            try {
                val uri = Uri.parse(appInfo.appBallPath)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                showToast(getInternationalizationString(R.string.tit_url_fail, "tit_url_fail"))
            }
        }
    }

    /** The update prompt: the release note, and OK opens the package path. */
    fun showUpdateDialog(activity: Activity, bean: AppInfoBean) {
        // The package path is read only when OK is pressed, through CheckAppDialogClick.
        DialogUtils().showOneProDialog(activity, bean.appUpRemark, CheckAppDialogClick(bean, activity), true)
    }

    /**
     * Asks Google Play for update info asynchronously. Only a successful query continues to
     * handleUpdateResult; a failed query has no listener and is dropped.
     */
    fun checkApp(activity: Activity, bean: AppInfoBean) {
            val appUpdateManager = AppUpdateManagerFactory.create(activity)
            appUpdateManager.appUpdateInfo
                .addOnSuccessListener{ info: AppUpdateInfo ->
                    this.handleUpdateResult(appUpdateManager, info, activity)
                }
    }
    private fun handleUpdateResult(appUpdateManager: AppUpdateManager, info: AppUpdateInfo, activity: Activity) {
        // 判断更新状态
        when (info.updateAvailability()) {
            // The update is started only when an update is available and Play allows the immediate
            // (blocking) flow for it. Updates that allow only the flexible flow, updates already
            // in progress and the no-update state all fall through to the empty branch.
            UpdateAvailability.UPDATE_AVAILABLE -> {
                if (info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    startImmediateUpdate(appUpdateManager, info, activity)
                }
            }

            else -> {
            }
        }
    }

    // 启动立即更新流程
    private fun startImmediateUpdate(appUpdateManager: AppUpdateManager, info: AppUpdateInfo, activity: Activity) {
        try {
            // The flow's result comes back to the activity with request code 200, so a result
            // handler there must match that number. A SendIntentException is only logged.
            appUpdateManager
                .startUpdateFlowForResult(
                    info,
                    activity,
                    AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build(),
                    200
                )
        } catch (e: IntentSender.SendIntentException) {
            e.printStackTrace()
            Log.e("AppUtils", "启动更新流程失败: ${e.message}")
        }
    }

    // 权限检查
    fun checkPermission(context: Context, permissions: Array<String>): Boolean {
        // all() returns true for an empty array, so passing no permissions counts as granted.
        return permissions.all { permission ->
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        }
    }

    fun checkNotificationsPermission(activity: Activity) {
        // From Android 13, notifications need the POST_NOTIFICATIONS runtime permission. Older
        // versions have no such permission, so the system's notifications-enabled switch is
        // checked instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val notificationsPermission = arrayOf(Manifest.permission.POST_NOTIFICATIONS)
            val allGranted = checkPermission(activity, notificationsPermission)

            if (!allGranted) {
                var content = getInternationalizationString(
                    R.string.perm_need_all,
                    "perm_need_all"
                )
                //追加提示
                val title = getInternationalizationString(
                    R.string.perm_notifications,
                    "perm_notifications"
                )
                // The prompt is the generic text followed by the permission name in brackets, both
                // taken from getInternationalizationString.
                content = "$content [$title]"
                DialogUtils().showOneProDialog(
                    activity,
                    content,
                    object : DialogUtils.DialogOneClick {
                        override fun onOK() {
                            val intent = Intent()
                            // Opens this app's notification settings page so the user can allow
                            // notifications there; this method never requests the permission
                            // itself.
                            intent.action = android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS
                            intent.putExtra(
                                android.provider.Settings.EXTRA_APP_PACKAGE,
                                activity.packageName
                            )
                            activity.startActivity(intent)
                        }
                    }, true, true
                )
                // The method only prompts and does not wait, so callers such as downloadFile carry
                // on whether or not the user grants anything.
                return
            }
        } else {
            val notification = NotificationManagerCompat.from(activity)
            if (!notification.areNotificationsEnabled()) {
                var content = getInternationalizationString(
                    R.string.perm_need_all,
                    "perm_need_all"
                )
                //追加提示
                val title = getInternationalizationString(
                    R.string.perm_notifications,
                    "perm_notifications"
                )
                content = "$content [$title]"
                DialogUtils().showOneProDialog(
                    activity,
                    content,
                    object : DialogUtils.DialogOneClick {
                        override fun onOK() {
                            val intent = Intent()
                            intent.action = android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS
                            intent.putExtra(
                                android.provider.Settings.EXTRA_APP_PACKAGE,
                                activity.packageName
                            )
                            activity.startActivity(intent)
                        }
                    }, true, true
                )
                return
            }
        }

    }

    /**
     * 关闭软键盘
     * @param context 上下文
     * @param view 任何一个view，用于获得InputMethonManager 该项目中为输入框的view
     */
    fun closeSoftInput(context: Context, view: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Focus is cleared first, then the keyboard is hidden for the window the view belongs to.
        // HIDE_NOT_ALWAYS leaves up a keyboard that was shown with SHOW_FORCED.
        view.clearFocus()
        imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * 显示系统弹窗
     */
    fun showToast(msg: String?) {
        if (msg != null && msg.isNotEmpty()) {
            // Toaster's gravity is global, so each call sets its own position before showing:
            // showToast places the toast 40dp above the bottom and showToastUp places it 140dp
            // below the top. Null or empty text shows nothing.
            Toaster.setGravity(Gravity.BOTTOM, 0, dp2px(40f).toInt())
            Toaster.show(msg)
        }
    }

    /**
     * 显示系统弹窗
     */
    fun showToastUp(msg: String?) {
        if (msg != null && msg.isNotEmpty()) {
            Toaster.setGravity(Gravity.TOP, 0, dp2px(140f).toInt())
            Toaster.show(msg)
        }
    }

    /**
     * dp2px
     **/
    fun dp2px(dp: Float, context: Context = AppContext.getInstance()): Float {
        // applyDimension multiplies by the screen density, so 40dp at density 2.75 gives 110.0 px.
        // The Int overload truncates, so 1dp at density 2.75 gives 2.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            context.resources.displayMetrics
        )
    }

    /**
     * dp2px, whole pixels
     **/
    fun dp2px(dp: Int): Int = dp2px(dp.toFloat()).toInt()

    /**
     * 屏幕高度（像素）
     */
    fun getHei(): Int = AppContext.getInstance().resources.displayMetrics.heightPixels

    /** A time of this device (ms) as text in its own zone. */
    fun formatDateNative(time: Long, pattern: String = "yyyy-MM-dd HH:mm"): String = SimpleDateFormat(pattern).format(Date(time))

    /**
     * 日期格式字符串转日期格式
     */
    fun formatDateServer(sourceDate: Any, pattern: String = "yyyy-MM-dd HH:mm"): String {
        // Long and Date inputs are formatted in the device's zone. A String is parsed with the
        // same pattern as Shanghai time and then formatted in the device's zone, so 08:00 in the
        // string shows as 00:00 on a device set to UTC. An unparsable string, or any other type,
        // yields the current time instead.
        val myFmt2 = SimpleDateFormat(pattern)
        if (sourceDate is Long) {
            return myFmt2.format(Date(sourceDate))
        } else if (sourceDate is Date) {
            return myFmt2.format(sourceDate)
        } else if (sourceDate is String) {
            try {
                val nowFmt: SimpleDateFormat = SimpleDateFormat(pattern)
                nowFmt.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"))
                val mySourceDate = nowFmt.parse(sourceDate)
                return myFmt2.format(mySourceDate)
            } catch (_: Exception) {
                return myFmt2.format(Date())
            }
        }
        return myFmt2.format(Date())
    }

    /**
     * 显示信息
     */
    fun outputLog(tag: String, msg: String?) {
        // Writes only when the MMKV string DEBUG is exactly "true". The message goes to Logcat at
        // error level and to LogWriter under the same tag; a null message is skipped.
        if (msg != null) {
            if (MmkvStore.getString(
                    "DEBUG",
                    "false"
                ) == "true"
            ) {
                Log.e(tag, msg)
                //文档路径
                LogWriter.write(AppContext.getInstance(), tag, msg)
            }
        }
    }

    fun outputLog2(msg: String?) {
        if (msg != null) {
            if (MmkvStore.getString(
                    "DEBUG",
                    "false"
                ) == "true"
            ) {
                // Same DEBUG gate as outputLog, but the Logcat tag here is tce2 while LogWriter
                // gets tce.
                Log.e("tce2", msg)
                //文档路径
                LogWriter.write(AppContext.getInstance(), "tce", msg)
            }
        }
    }

    /**
     * 获取多语言文本，缓存中没有时使用资源中的字符串
     */
    fun getInternationalizationString(str_id: Int, name: String): String {
        // A non-empty value cached in MMKV under name overrides the bundled resource str_id; an
        // empty value falls back to the resource.
        var msg = MmkvStore.readString(name)
        if (msg.isEmpty()) {
            msg = AppContext.getInstance().getString(str_id)
        }
        return msg
    }

    /**
     * app 下载
     */
    fun downloadFile(activity: Activity?, path: String, savaName: String) {
        // The notification prompt is shown but does not stop the download. Only paths starting
        // with http, which includes https, go on, and the prefix check is case-sensitive. Anything
        // else gets the tit_url_fail toast.
        if (activity == null) return
        checkNotificationsPermission(activity)
        if (!TextUtils.isEmpty(path) && path.startsWith("http", false)) {
            val fileNeme = TCEFileUtils.checkFileAlreadyExists(path)
            // A non-null result from TCEFileUtils.checkFileAlreadyExists is treated as already
            // downloaded: a completed toast is shown and no new download starts.
            if (fileNeme != null) {
                showToast(getInternationalizationString(R.string.tit_download_completed, "tit_download_completed"))
                return
            }
            // 取链接中的扩展名，去掉参数部分
            val realPath =
                Uri.parse(path).lastPathSegment?.substringAfterLast('.', "") ?: ""
            // The extension comes from the last path segment, which excludes the query, so a path
            // ending in /files/app.apk?v=2 gives apk. A segment with no dot gives unk. The
            // comparison is case-sensitive, so savaName MyApp becomes MyApp.apk while MyApp.apk
            // stays as it is.
            val ext = realPath.ifEmpty { "unk" }
            var newSavaName = savaName
            if (savaName.substringAfterLast('.', "") != ext) {
                newSavaName = "$newSavaName.$ext"
            }
            try {
                val intent =
                    Intent(activity, DownloadService::class.java)
                intent.action = "com.dratetia.action.startforeground"
                intent.putExtra("path", path)
                intent.putExtra("name", newSavaName)
                // DownloadService is started in the foreground with the path and the final name as
                // extras. A failure to start it is swallowed, and the downloading toast, with *$*
                // replaced by the name, is shown either way.
                activity.startForegroundService(intent)
            } catch (_: Exception) {
            }
            showToast(
                getInternationalizationString(
                    R.string.unit_downloading,
                    "unit_downloading"
                ).replace("*$*", newSavaName)
            )
        } else {
            showToast(getInternationalizationString(R.string.tit_url_fail, "tit_url_fail"))
        }
    }

    fun recordTime(name: String?) {
        // Starts the stopwatch read by calculateTime. A later call overwrites both fields, so only
        // one timing runs at a time.
        this.mTime = Date().time
        this.name = name ?: ""
    }

    /**
     * 文件单位转换
     */
    fun getFileSizeString(fileS: Long): String {
        val fileSizeString: String
        val df = DecimalFormat("######0.00")
        // Thresholds are powers of 1024 and two decimals are always printed: 500 gives 500B, 1536
        // gives 1.50KB and 5,242,880 gives 5.00MB. The decimal separator follows the default
        // locale.
        if (fileS < 1024) {
            fileSizeString = "${fileS}B"
        } else if (fileS < 1048576) {
            fileSizeString = "${df.format(fileS / 1024.0)}KB"
        } else if (fileS < 1073741824) {
            fileSizeString = "${df.format(fileS / 1048576.0)}MB"
        } else {
            fileSizeString = "${df.format(fileS / 1073741824.0)}GB"
        }
        return fileSizeString
    }

    /**
     * 文件单位转换
     */
    fun getFileSizeStringByKB(fileS: Long): String {
        val fileSizeString: String
        val df = DecimalFormat("######0.00")
        // Same scale shifted by one unit because the input is already in KB: 800 gives 800KB and
        // 2048 gives 2.00MB. There is no step above GB, so large values stay in GB.
        if (fileS < 1024) {
            fileSizeString = "${fileS}KB"
        } else if (fileS < 1048576) {
            fileSizeString = "${df.format(fileS / 1024.0)}MB"
        } else {
            fileSizeString = "${df.format(fileS / 1048576.0)}GB"
        }
        return fileSizeString
    }

    /**
     * 判断是否处于防抖时间段
     */
    fun shakeProof(proofTime: Int = 500): Boolean {
        // Returns true when at least proofTime ms have passed since the last accepted call, and
        // only then moves the mark. With the default of 500, calls at 0, 300 and 600 ms give true,
        // false, true. One mark is shared by all callers and it uses the wall clock, so changing
        // the device clock shifts it.
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - lastClickTime >= proofTime) {
            lastClickTime = currentTimeMillis
            return true
        }
        return false
    }

    /**
     * Wall-clock ms of the last call shakeProof accepted; because it starts at 0, the first call
     * passes.
     */
    private var lastClickTime: Long = 0

    /**
     * 显示加载进度条
     */
    private var wrd: WeakReference<Dialog>? = null
    /**
     * Keeps at most one progress dialog, in wrd, a weak reference that does not keep the dialog
     * alive. A live cached dialog belonging to the same activity is reused. Otherwise a new dialog
     * is built from progress_dialog, shown, and replaces the cached one. The cancel button is made
     * visible and wired only when a listener is given.
     */
    fun createProgressDialog(
        activity: Activity?,
        message: String? = null,
        cancelListener: View.OnClickListener? = null
    ) {
        // 1. 判空与生命周期校验（避免页面销毁后仍创建弹窗）
        if (activity == null || activity.isFinishing) return

        // 复用逻辑：如果已存在弹窗，仅更新文字后显示
        wrd?.let { weakRef ->
            weakRef.get()?.takeIf { getActivity(it.context) === activity }?.let { dialog ->
                message?.let { dialog.findViewById<TextView>(R.id.messageText)?.text = it }
                // A live cached dialog is reused only for the same activity. Its cancel listener
                // is left unchanged, and a null message keeps the old text.
                dialog.show()
                return
            }
        }

        // 2. 创建新弹窗
        val dialog = Dialog(activity, R.style.ProgressDialogStyle)
        dialog.setContentView(R.layout.progress_dialog)
        // Back presses and outside touches cannot close it, so it stays until
        // dismissProgressDialog or the supplied listener acts.
        dialog.setCancelable(false)

        // 3. 设置文字
        message?.let { dialog.findViewById<TextView>(R.id.messageText)?.text = it }

        // 4. 设置取消监听
        cancelListener?.let { listener ->
            dialog.findViewById<ImageView>(R.id.cancelButton)?.apply {
                visibility = View.VISIBLE
                setOnClickListener(listener)
            }

        }

        // 5. 显示并缓存弹窗
        dialog.show()
        // Cached only after show, so the next call can reuse it and dismissProgressDialog can find
        // it.
        wrd = WeakReference(dialog)
    }

    /** The older screens' progress dialog: a cancelable one gets a button that closes it. */
    fun showProgressDialog(activity: Activity?, message: String?, cancelable: Boolean) {
        // The button's listener closes whichever dialog wrd holds when it is clicked.
        createProgressDialog(activity, message, if (cancelable) View.OnClickListener { dismissProgressDialog() } else null)
    }

    /**
     * 关闭加载进度条
     */
    fun dismissProgressDialog() {
        // The dismiss is posted to the owning activity's UI thread, so it may run after this
        // method returns. If the dialog's context leads to no activity, the dialog is not
        // dismissed. Errors are ignored and wrd is cleared regardless, so the next
        // createProgressDialog builds a new dialog.
        try {
            val dialog = wrd?.get()
            if (dialog != null) {
                // 在弹窗所属页面的UI线程中关闭
                getActivity(dialog.context)?.runOnUiThread {
                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }
                }
            }
        } catch (_: Throwable) {
        }
        wrd = null
    }

    // 从Context中找到所属的Activity
    private fun getActivity(context: Context): Activity? {
        // Follows baseContext links because a themed Dialog's context is a ContextThemeWrapper
        // around the activity. Returns null on reaching a context that is not a wrapper.
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) {
                return current
            }
            current = current.baseContext
        }
        return null
    }

    /**
     * 获取校准后的服务器时间
     * @return 当前时间戳（毫秒）
     */
    fun getServerTime(): Long {
        // 系统启动时间（开机后开始计时，休眠中也会持续计时，不会因用户修改时间而改变）
        val saveServerTime: Long =
            MmkvStore.getString(Constant.CHECK_SERVER_TIME, "0").toLongOrNull() ?: 0
        // Missing or unparsable stored values read as 0, which sends the call to the fallback.
        val saveElapsedRealTime: Long =
            MmkvStore.getString(Constant.CHECK_ELAPSED_REALTIME, "0").toLongOrNull() ?: 0
        // elapsedRealtime restarts at boot, so a current value below the saved one means a reboot
        // since calibration, and the saved pair is then not used.
        val currentElapsedRealTime = SystemClock.elapsedRealtime()
        // 核心计算：服务器时间 + （当前系统时间 - 校准时系统时间）
        if (saveServerTime > 0 && saveElapsedRealTime > 0 && currentElapsedRealTime >= saveElapsedRealTime) {
            // Saved server time 1,000,000 at elapsed 50,000, with elapsed now 80,000, gives
            // 1,030,000. The fallback subtracts the stored device-minus-server offset from the
            // wall clock: a device 5,000 ms ahead has offset 5,000 and gets its own time minus
            // 5,000. With no stored offset, the fallback returns the plain device time.
            return saveServerTime + (currentElapsedRealTime - saveElapsedRealTime)
        }
        // 兜底：使用本地时间差
        val localTimeDiff = MmkvStore.getString(Constant.CHECK_TIME, "0").toLongOrNull() ?: 0
        // 用系统当前时间减去时间差，得到接近服务器时间
        return System.currentTimeMillis() - localTimeDiff
    }

    /**
     * 保存系统时间，用于对比时间差，时间同步使用
     * @param serverTime 服务器校准时间
     * @param referenceTime 参考时间戳（尽量在调用方接近拿到系统时间的时刻传入）
     */
    fun saveServerTimeSync(serverTime: Long, referenceTime: Long = SystemClock.elapsedRealtime()) {
        // Stores three strings that getServerTime reads back: the server time, the elapsedRealtime
        // paired with it, and the device-minus-server offset used by the fallback. referenceTime
        // should be taken as close as possible to when serverTime arrived, since any gap between
        // the two shifts every later result by that much.
        MmkvStore.putString(
            Constant.CHECK_SERVER_TIME,
            serverTime.toString()
        )
        MmkvStore.putString(Constant.CHECK_ELAPSED_REALTIME, referenceTime.toString())
        // 同步保存系统与服务器的时间差（用于无ElapsedRealTime离线兜底）
        MmkvStore.putString(
            Constant.CHECK_TIME,
            (System.currentTimeMillis() - serverTime).toString()
        )
    }

    /**
     * 时间格式化-使用LongTime
     */
    fun timeLongToString(longTime: Long): String {
        // Splits ms into hours, minutes and seconds, with hours uncapped: 3,725,000 gives 01:02:05
        // and 90,061,000 gives 25:01:01. Leftover ms below one second are dropped.
        val time = longTime / 1000
        val hours = time / 3600
        val minutes = (time % 3600) / 60
        val seconds = time % 60
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds)
    }

    /**
     * 时间格式化-使用LongTime
     * 秒转化为00：00
     */
    fun timeLongToString2(longTime: Long): String {
        // Minutes are not carried into hours, so 3,725,000 ms gives 62:05.
        val time = longTime / 1000
        val minutes = time / 60
        val seconds = time % 60
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
    }

    /**
     * 秒转化为00：00：00
     */
    fun timeLongToString3(time: Int): String {
        // Input is in seconds and hours wrap each day. % and / bind left to right, so 90,061 first
        // becomes 3,661 and the result is 01:01:01.
        val hours = time % 86400/ 3600
        val minutes = (time % 3600) / 60
        val seconds = time % 60
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds)
    }

    /**
     * 日期格式转为Long类型
     * @param dateString 如 "2023-06-15"
     * @return 时间戳（毫秒），格式错误返回0
     */
    fun stringToLong(dateString: String): Long {
        return try {
            // The date is parsed as midnight in the default zone. Unreadable text throws, and that
            // case and a null result both return 0.
            val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            format.parse(dateString)?.time ?: 0L
        } catch (e: Exception) {
            0L // 解析失败返回默认值
        }
    }

    /**
     * 重启APP
     */
    fun restartApp(context: Context) {
        // makeRestartActivityTask clears the task and relaunches the launcher activity. The
        // process then exits, so every in-memory value, including this object's fields, starts
        // fresh.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val restartIntent = Intent.makeRestartActivityTask(intent?.component)
        context.startActivity(restartIntent)
        Runtime.getRuntime().exit(0) // 强制终止当前进程
    }

    /**
     * 优化自定义弹窗提示线
     */
    fun showSuccessSnackbar(
        view: View, updateInfo: String?
    ) {
        // Null, empty or whitespace-only text shows nothing.
        if (updateInfo.isNullOrBlank()) return // 空校验
        val snackbar = Snackbar.make(
            view,
            updateInfo,
            Snackbar.LENGTH_SHORT
        )
        val snackbarView = snackbar.view
        // 核心：设置Snackbar距离父布局底部的边距（关键代码）
        (snackbarView.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // The bottom margin is the MMKV int SYSTEM_BARS_IN_SETS_BOTTOM, 0 by default. The
            // params are set back on the view so the change applies before show.
            bottomMargin = MmkvStore.mmkv.getInt(
                "SYSTEM_BARS_IN_SETS_BOTTOM",
                0
            )
            snackbarView.layoutParams = this
        }
        snackbar.show()
    }

    /**
     * 是否到达底部
     */
    fun isVisBottom(recyclerView: RecyclerView): Boolean {
        // The cast requires a LinearLayoutManager or a subclass. Returns true when the last
        // adapter item is at least partly visible and a child is laid out; an empty list has
        // itemCount 0 and childCount 0, so it gives false.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        // 屏幕中最后一个可见子项的position
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        // 当前屏幕所看到的子项个数
        val visibleItemCount = layoutManager.childCount
        // 当前RecyclerView的所有子项个数
        val totalItemCount = layoutManager.itemCount
        return visibleItemCount > 0 && lastVisibleItemPosition == totalItemCount - 1
    }

    /**
     * 按钮按下的缩放效果
     */
    fun setBtnAnmi(vararg views: View) {
        // Replaces any touch listener already set on each view. A press scales the view to 90%
        // over 100 ms, and release or cancel scales it back.
        for (view in views) {
            // The touch is not consumed, so the view's own click still fires.
            view.setOnTouchListener { v, event ->
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> v.animate().scaleX(0.9f).scaleY(0.9f).setDuration(100).start()
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.animate().scaleX(1f).scaleY(1f).setDuration(100).start()
                }
                false
            }
        }
    }

    /**
     * 传值给文本
     */
    fun textViewSetValue(key: String, text: TextView) {
        // An empty stored value leaves the view's current text untouched.
        val value = MmkvStore.readString(key)
        if (value.isNotEmpty()) {
            text.text = value
        }
    }

    /**
     * 处理推流地址
     */
    fun dealUrlData(
        resMediansBean: List<ResMediaBean>?,
        isAudio: Boolean = true
    ): ArrayList<MediaUrl> {
        // Builds the list one quality at a time, in this order: FHD, HD, SD, FD, then AUDIO when
        // isAudio is true. Each pass keeps only entries whose state is success, in input order,
        // duplicates included. For example, [SD ok, FHD ok, HD failed, AUDIO ok] gives 1080p,
        // 480p, audio. Other tags are dropped, and a null list gives an empty one.
        val fileData = ArrayList<MediaUrl>()
        if (resMediansBean != null) {
            //1.设置画质
            for (resMediaBean in resMediansBean) {
                if ("FHD" == resMediaBean.resMediaTag && "success" == resMediaBean.resMediaState) {
                    fileData.add(
                        MediaUrl(
                            resMediaBean.resMediaTag,
                            "1080p",
                            resMediaBean.resMediaUrl
                        )
                    )
                }
            }
            for (resMediaBean in resMediansBean) {
                if ("HD" == resMediaBean.resMediaTag && "success" == resMediaBean.resMediaState) {
                    fileData.add(
                        MediaUrl(
                            resMediaBean.resMediaTag,
                            "720p",
                            resMediaBean.resMediaUrl
                        )
                    )
                }
            }
            for (resMediaBean in resMediansBean) {
                if ("SD" == resMediaBean.resMediaTag && "success" == resMediaBean.resMediaState) {
                    fileData.add(
                        MediaUrl(
                            resMediaBean.resMediaTag,
                            "480p",
                            resMediaBean.resMediaUrl
                        )
                    )
                }
            }
            for (resMediaBean in resMediansBean) {
                if ("FD" == resMediaBean.resMediaTag && "success" == resMediaBean.resMediaState) {
                    fileData.add(
                        MediaUrl(
                            resMediaBean.resMediaTag,
                            "360p",
                            resMediaBean.resMediaUrl
                        )
                    )
                }
            }
            //2.设置音频
            if (isAudio) {
                for (resMediaBean in resMediansBean) {
                    if ("AUDIO" == resMediaBean.resMediaTag && "success" == resMediaBean.resMediaState) {
                        fileData.add(
                            MediaUrl(
                                resMediaBean.resMediaTag,
                                "audio",
                                resMediaBean.resMediaUrl
                            )
                        )
                    }
                }
            }
        }
        return fileData
    }

    /**
     * 检查网络是否连接
     */
    fun isNetworkAvailable(): Boolean {
        // True when an active network exists and reports a Wi-Fi, cellular, Ethernet or Bluetooth
        // transport. It does not check that the network actually reaches the internet.
        val connectivityManager = AppContext.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network)

        return capabilities?.let {
            it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                    it.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
        } ?: false
    }

    /**
     * 当前网络是否为移动数据
     */
    fun isNetworkMoble(): Boolean {
        val connectivityManager = AppContext.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork ?: return false
        // True only when the active network has the cellular transport; no active network, or no
        // capabilities, gives false.
        return connectivityManager.getNetworkCapabilities(network)?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ?: false
    }

    /**
     * app 下载, saved under the name the path ends with
     */
    fun downloadFile(activity: Activity?, path: String) = downloadFile(activity, path, path.substringAfterLast('/').substringBefore('?'))
}
