/*
 * Downloads one file from a URL given in a start intent, shows its progress in a custom
 * notification with a stop button, and opens the finished file through OpenFileUtils. The
 * startforeground action builds the notification and starts an asynchronous OkHttp call. The
 * stopforeground action, sent by the stop button, and onDestroy both cancel that call and the
 * notification. The notification, its RemoteViews, the manager and id are fields set in
 * createNotification and then updated from OkHttp's callback while the body streams into the cache
 * directory.
 */
package com.dratetia.studentmobilesim.utils.download

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class UpdateService : Service() {
    private val okHttpClient = OkHttpClient()
    /**
     * Only the latest call is kept; a second start replaces it and the id, so stop and onDestroy
     * cancel just the newest download.
     */
    var call: Call? = null
    private var notification: Notification? = null
    private var manager: NotificationManager? = null
    private var bigViews: RemoteViews? = null
    /**
     * Set from the URL's hashCode, so the same URL always reuses the same notification slot.
     */
    private var id: Int = 0

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent, as on a sticky restart, returns START_STICKY without doing anything; any
        // other intent gets Service's default result.
        intent?.run {
            when (action) {
                "com.dratetia.action.startforeground" -> {
                    createNotification(getStringExtra("path") ?: "")
                }
                "com.dratetia.action.stopforeground" -> {
                    call?.cancel();manager?.cancel(id)
                }
                else -> {
                }
            }
        } ?: return START_STICKY
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    private fun createNotification(path: String) {
        id = path.hashCode()
        // Keeps the text after the last slash as the file name, e.g. "a/b/x.apk" gives "x.apk";
        // with no slash lastIndexOf is -1 and the whole path is kept.
        val substring = path.substring(path.lastIndexOf("/") + 1)
        val msg = AppUtils.getInternationalizationString(R.string.tit_downloading_app, "tit_downloading_app")
        AppUtils.showToast(msg)
        bigViews = RemoteViews(packageName, R.layout.removeview_file_download)
        val builder = NotificationCompat.Builder(this, "4")
        bigViews?.setTextViewText(R.id.titView, msg)
        val stopForeground = Intent(this, UpdateService::class.java)
        stopForeground.action = "com.dratetia.action.stopforeground"
        // Tapping stop delivers the stopforeground action back to onStartCommand of this service.
        val stopPending = PendingIntent.getService(this, 0, stopForeground, 0)
        bigViews?.setOnClickPendingIntent(R.id.stop, stopPending)
        builder.setCustomContentView(bigViews)
        builder.setAutoCancel(true)
        builder.setOngoing(true)
        builder.setSmallIcon(R.mipmap.ic_launcher)
        notification = builder.build()
        manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later the channel "4" used by the builder must exist before notify
            // is called.
            manager?.createNotificationChannel(NotificationChannel("4", "channel_tce_update", NotificationManager.IMPORTANCE_LOW))
        }
        manager?.notify(id, notification)
        downloadFile(substring, path)
    }


    /**
     * 下载文件，完成后打开安装
     */
    private fun downloadFile(fileName: String, url: String) {
        val request = Request.Builder().url(url).addHeader("Connection", "close").build()
        call = okHttpClient.newCall(request)
        call?.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
            }

            override fun onResponse(call: Call, response: Response) {
                val buf = ByteArray(2048)
                var len = 0
                var `is`: InputStream? = null
                var fos: FileOutputStream? = null
                // The cache directory is created first so that FileOutputStream can open the
                // target file.
                if (!File(Constant.INSTANCE.cachePath).exists()) File(Constant.INSTANCE.cachePath).mkdirs()
                try {
                    `is` = response.body?.byteStream()
                    val total: Long? = response.body?.contentLength()
                    val file = File(Constant.INSTANCE.cachePath, fileName)
                    fos = FileOutputStream(file)
                    var sum: Long = 0
                    var progress1 = 0
                    // len is assigned by also on each read, and the loop ends when read returns -1
                    // at end of stream.
                    while ((`is`?.read(buf)?.also { len = it }) != -1) {
                        fos.write(buf, 0, len)
                        sum += len
                        // Percentage of bytes written so far, e.g. 2048 of 4096 bytes gives (0.5 *
                        // 100).toInt() = 50.
                        val progress = (sum * 1.0f / total!! * 100).toInt()
                        // The notification is refreshed only when the integer percentage changes,
                        // not on every 2048-byte chunk.
                        if (progress1 != progress) {
                            bigViews?.setProgressBar(R.id.progress_bar, 100, progress, false)
                            if (progress == 100) {
                                // At 100% the progress notification is removed and the file is
                                // opened; FLAG_ACTIVITY_NEW_TASK is needed because a Service has
                                // no activity task to start into.
                                val fileIntent = OpenFileUtils.getFileIntent (this@UpdateService, File(Constant.INSTANCE.cachePath, fileName))
                                manager?.cancel(id)
                                fileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                startActivity(fileIntent)
                            } else {
                                manager?.notify(id, notification)
                            }
                        }
                        progress1 = progress
                    }
                    fos.flush()
                    // Without a content length the progress never reaches 100, so the whole file
                    // is opened for install once it has been read.
                    if (total == null || total <= 0) {
                        manager?.cancel(id)
                        startActivity(OpenFileUtils.getFileIntent(this@UpdateService, file).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // Each close has its own try, so a failure closing the input stream still lets
                    // the output stream close.
                    try {
                        `is`?.close()
                    } catch (e: IOException) {
                    }
                    try {
                        fos?.close()
                    } catch (e: IOException) {
                    }
                }
            }
        })
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stopping the service cancels any running download and removes its notification.
        call?.cancel();manager?.cancel(id)
    }
}
