/*
 * Keeps the app in the foreground during an answer session by running a started service that shows
 * an ongoing notification. onCreate builds a custom-layout notification, registers its channel on
 * Android 8.0 and later, and calls startForeground. Tapping the notification reopens
 * WorkExamWebActivity. The service refuses binding, and it stays sticky when the system restarts
 * it without an intent.
 */
package com.dratetia.studentmobilesim.index.home.h5answer

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseApplication
import com.dratetia.studentmobilesim.utils.AppUtils

class KeepLiveService : Service() {

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent arrives when the system restarts the service after killing it, and
        // returning START_STICKY keeps that restart behaviour. Real start requests fall through to
        // whatever the base Service returns.
        if (intent == null) return START_STICKY
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onCreate() {
        super.onCreate()

        //自定义布局
        val remoteViews = RemoteViews(packageName, R.layout.removeview_question_keeplive)
        remoteViews.setTextViewText(R.id.remoteview_keeplive_name,
            AppUtils.getInternationalizationString(R.string.tit_working, "tit_working")
        )

        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        intent.setClass(BaseApplication.getInstance(), WorkExamWebActivity::class.java)
        // NEW_TASK is needed because this intent starts an activity from a service context, not
        // from an activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
        val pendingIntent =
            PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        // Channel id "1" must match the channel created below, or Android 8.0 and later will not
        // show the notification.
        val builder = NotificationCompat.Builder(this, "1")
        builder.setTicker(
            AppUtils.getInternationalizationString(R.string.tit_working, "tit_working")
        )
        builder.setCustomContentView(remoteViews)
        builder.setSmallIcon(R.mipmap.ic_launcher)
        builder.setContentIntent(pendingIntent)

        //Android8.0以上的通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_MIN keeps the notification silent and low in the shade. The channel must
            // exist before startForeground posts the notification.
            val channel = NotificationChannel("1", "channel_tce_keeplive",
                NotificationManager.IMPORTANCE_MIN)
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(channel)
        }
        //serviceID;建议不要是已显示的通知的id
        startForeground(111, builder.build())
    }


}
