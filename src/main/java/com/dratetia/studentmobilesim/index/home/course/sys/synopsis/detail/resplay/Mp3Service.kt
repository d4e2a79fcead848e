/*
 * Plays a single audio track as a started foreground service that is driven entirely by intent
 * actions. A startforeground request replaces any earlier player, prepares the new one
 * asynchronously and starts it when ready. It then posts a notification whose buttons send play,
 * prev, next and stopforeground actions back to this same service. When the track ends, the
 * service sends itself stopforeground, which stops the service, and onDestroy releases the player.
 * The companion field exposes the running instance between onCreate and onDestroy.
 */
package com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail.resplay

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.os.Build
import android.os.IBinder
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.utils.AppUtils

/**
 * 音频播放服务
 */
class Mp3Service : Service() {

    /**
     * Set from the id extra on each startforeground request; it is not read within this class.
     */
    var menuResourcesId: String? = null
    /**
     * Kept so updateNotificationBigView can change the play button on the notification already
     * shown.
     */
    var bigViews: RemoteViews? = null
    /**
     * Last built notification, reposted under id 101 on each button update.
     */
    var status: Notification? = null

    @SuppressLint("StaticFieldLeak")
    companion object {
        /**
         * Points to the running instance from onCreate until onDestroy, and is null otherwise.
         */
        var mp3Service: Mp3Service? = null
    }

    override fun onBind(intent: Intent): IBinder? {
        // The service is only started, never bound.
        return null
    }

    var media: MediaPlayer? = null

    override fun onDestroy() {
        super.onDestroy()
        //        在服务销毁的时候同时销毁播放的音频
        media?.release()
        mp3Service = null
    }

    override fun onCreate() {
        super.onCreate()
        mp3Service = this
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.run {
            // Actions not listed here have no effect.
            when (action) {
                "com.dratetia.action.play" -> {
                    // Toggles playback and swaps the play button image to match the new state.
                    if (media?.isPlaying == true) {
                        media?.pause()
                        updateNotificationBigView(R.mipmap.notif_play)
                    } else {
                        media?.start()
                        updateNotificationBigView(R.mipmap.notif_paue)
                    }
                }
                "com.dratetia.action.prev" -> {
                    // The service holds one track, so both prev and next restart it from position
                    // 0.
                    media?.seekTo(0)
                }
                "com.dratetia.action.next" -> {
                    media?.seekTo(0)
                }
                "com.dratetia.action.stopforeground" -> {
                    // Removes the notification and stops the service; onDestroy then releases the
                    // player.
                    stopForeground(true)
                    stopSelf()
                }
                "com.dratetia.action.startforeground" -> {
                    // Any earlier player is stopped and released before a new one is made, so only
                    // one track plays at a time.
                    media?.run {
                        stop()
                        release()
                    }
                    val path = getStringExtra("path")
                    val name = getStringExtra("name") ?: ""
                    menuResourcesId = getStringExtra("id")
                    media = MediaPlayer()
                    try {
                        media?.setDataSource(path)
                    } catch (e: Exception) {
                        AppUtils.showToast("资源异常!")
                        // An unusable path shows a toast and returns before preparing the player
                        // or posting the notification.
                        return 0
                    }
                    // Preparation is asynchronous; the prepared listener starts playback, so
                    // nothing here calls start on an unprepared player.
                    media?.prepareAsync()
                    media?.setOnPreparedListener { p -> p?.start() }
                    // At the end of the track the service sends itself stopforeground, which ends
                    // both the foreground state and the service.
                    media?.setOnCompletionListener {
                        val serviceIntent = Intent(this@Mp3Service, Mp3Service::class.java)
                        serviceIntent.action = "com.dratetia.action.stopforeground"
                        startService(serviceIntent)
                    }
                    showNotification(name)
                }
            }
            return super.onStartCommand(intent, flags, startId)
        }
        // A null intent, as delivered on a sticky restart, skips all actions.
        return START_STICKY
    }

    /**
     * 显示通知栏
     */
    private fun showNotification(name: String) {
        //2.获取远程视图RemoteViews
        val bigViews = RemoteViews(packageName, R.layout.removeview_mp3)
        // Stored so later updates edit these same views.
        this.bigViews = bigViews
        bigViews.setTextViewText(R.id.tv_name, name)
        //创建意图和延期意图
        var intent = Intent(this, Mp3Service::class.java)
        intent.action = "com.dratetia.action.play"
        // All four PendingIntents share request code 0 but differ in action, so Android keeps them
        // as separate intents.
        val playPendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        intent = Intent(this, Mp3Service::class.java)
        intent.action = "com.dratetia.action.prev"
        val prevPendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        intent = Intent(this, Mp3Service::class.java)
        intent.action = "com.dratetia.action.next"
        val nextPendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        intent = Intent(this, Mp3Service::class.java)
        intent.action = "com.dratetia.action.stopforeground"
        val stopPendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        //在远程视图中将按钮id和延期意图绑定
        bigViews.setOnClickPendingIntent(R.id.ib_play, playPendingIntent)
        bigViews.setOnClickPendingIntent(R.id.ib_left, prevPendingIntent)
        bigViews.setOnClickPendingIntent(R.id.ib_right, nextPendingIntent)
        bigViews.setOnClickPendingIntent(R.id.ib_close, stopPendingIntent)
        // 大于8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26+ the channel "2" must exist before the builder below uses it; repeated
            // calls keep a single channel with this id.
            val channel = NotificationChannel("2", "channel_tce_audio", NotificationManager.IMPORTANCE_HIGH)
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(channel)
        }
        val notificationCompatBuilder = NotificationCompat.Builder(this, "2")
        notificationCompatBuilder.setCustomContentView(bigViews)
        notificationCompatBuilder.setSmallIcon(R.mipmap.ic_launcher)
        notificationCompatBuilder.setVibrate(null)
        notificationCompatBuilder.setSound(null)
        status = notificationCompatBuilder.build()
        AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_init_audio, "lab_init_audio"))
        // Promotes the service to the foreground with id 101, the same id that
        // updateNotificationBigView reposts under.
        startForeground(101, status)
    }

    /**
     * 更新大通知栏的内容
     */
    private fun updateNotificationBigView(drawableId: Int) {
        // Replaces the play button bitmap and reposts status under id 101, which updates the shown
        // notification instead of adding a new one.
        bigViews?.setImageViewBitmap(R.id.ib_play, BitmapFactory
                .decodeResource(resources, drawableId, BitmapFactory.Options()))
        startForeground(101, status)
    }
}
