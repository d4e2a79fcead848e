/*
 * Wraps an IjkMediaPlayer that plays one of several MediaUrl quality variants, with pathIndex
 * choosing the current one, and relays player callbacks to a single VideoMediaPlayerListener.
 * Sources are prepared asynchronously. targetPlay records the wanted play state so onPrepared
 * starts or pauses accordingly, and seekTime and speed carry state across a reload. A main-looper
 * TimerHandler runs three message kinds: 200 reports progress every second while playing, 100
 * applies a seek after a 200 ms debounce, and 300 pushes the current subtitle line every 500 ms.
 * Callers attach a holder or surface and call setDataSource, and destroy stops all messages and
 * releases the player.
 */
package com.dratetia.studentmobilesim.utils

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.Surface
import android.view.SurfaceHolder
import com.dratetia.studentmobilesim.custom.subtitle.PlayerSubTitleProxy
import java.lang.ref.WeakReference
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

class TangMediaPlayerUtils {
    /**
     * Kept so rePlayer and switchDefinition can reattach the display after player.reset.
     */
    var sholder: SurfaceHolder? = null
    var tSurface: Surface? = null
    /**
     * Set from setSeeKBarVal until message 100 is handled; meanwhile the 200 loop skips its report
     * so the bar does not jump back to the old position.
     */
    private var isSeeking = false

    lateinit var player: IjkMediaPlayer
    var zMPUListener: VideoMediaPlayerListener? = null
    /**
     * Index into pathList used by getPathInfo and every reload, so it must stay within the list's
     * range.
     */
    var pathIndex: Int = 0
    var isPrepare: Boolean = false
    /**
     * Desired state rather than the player's actual state; getStatic returns it and onPrepared
     * acts on it.
     */
    var targetPlay = false
    var displayAspectRatio = 0f  // 宽高比
    /**
     * -1 means no seek is pending after preparation.
     */
    var seekTime = -1L
    var speed = 1f

    private val handler = TimerHandler(this)  //定时消息处理
    var pathList = ArrayList<MediaUrl>()
    @Volatile
    var isLock = true  //是否上锁
    /**
     * Last subtitle URL loaded; setSubtitle compares against it to toggle subtitles on or off.
     */
    var subOldUrl = ""
    private val mPlayerSubTitleProxy = PlayerSubTitleProxy()


    //绑定播放错误监听
    private val onErrorListener =
        IMediaPlayer.OnErrorListener { p0, p1, p2 ->
            player.pause()
            zMPUListener?.onError(p1)
            true
        }

    //绑定播放准备监听
    private val onPreparedListener = IMediaPlayer.OnPreparedListener { mp ->
        isPrepare = true
        // Width over height, then scaled by the sample aspect ratio when known, e.g. 720x576 with
        // SAR 16:15 gives 1.25 * 16 / 15 ≈ 1.333.
        displayAspectRatio = player.videoWidth.toFloat() / player.videoHeight.toFloat()
        if (player.videoSarNum > 0 && player.videoSarDen > 0) {
            displayAspectRatio = displayAspectRatio * player.videoSarNum / player.videoSarDen
        }
        if (targetPlay) {
            startMP()
        } else {
            pauseMP()
        }
        zMPUListener?.onPrepared(player.duration, AppUtils.timeLongToString2(player.duration))
        // A position saved by switchDefinition is restored through the debounced seek, then
        // cleared so later preparations do not repeat it.
        if (seekTime != -1L) {
            setSeeKBarVal(seekTime)
            seekTime = -1L
        }

        // At the default speed the call is skipped; any other stored speed is applied to the newly
        // prepared source.
        if (speed == 1f) {
            return@OnPreparedListener
        }
        player.setSpeed(speed)

    }
    //绑定播放结束监听
    private val onCompletionListener = IMediaPlayer.OnCompletionListener { player ->
        zMPUListener?.onCompletion()
    }

    //绑定当前播放缓冲进度监听
    private val onBufferingUpdateListener =
        IMediaPlayer.OnBufferingUpdateListener { _, _ ->
            zMPUListener?.buffering(player.tcpSpeed)
        }

    //绑定播放状态监听
    private val onInfoListener = IMediaPlayer.OnInfoListener { mp, what, extra ->
        when (what) {
            // 标记缓冲完成
            IMediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                zMPUListener?.bufferEnd()
            }
            // 增加缓冲，因为没有数据可供解码和声音或帧渲染
            IMediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                zMPUListener?.bufferStart()
            }

            // These raw codes are forwarded to the same buffer-end and buffer-start callbacks as
            // the named constants.
            10008 -> {
                zMPUListener?.bufferEnd()
            }

            10005 -> {
                zMPUListener?.bufferStart()
            }
            // 显示获知第一个帧
            IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                // The first rendered frame also ends the buffering indicator.
                zMPUListener?.bufferEnd()
            }
        }
        // True is returned for every info code, handled or not.
        return@OnInfoListener true
    }

    init {
        player = IjkMediaPlayer()
        // The player buffer is capped at 20 * 1024 * 1024 = 20,971,520 bytes.
        player.setOption(
            IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", (20 * 1024 * 1024).toLong()
        )
        setListener()
    }

    /**
     * 绑定播放监听
     */
    private fun setListener() {
        player.setOnErrorListener(onErrorListener)
        player.setOnPreparedListener(onPreparedListener)
        player.setOnCompletionListener(onCompletionListener)
        player.setOnInfoListener(onInfoListener)
        player.setOnBufferingUpdateListener(onBufferingUpdateListener)

    }

    /**
     * 释放播放器资源
     */
    fun destroy() {
        zMPUListener = null
        // All three message loops are cancelled before release, so no queued message reads the
        // released player.
        handler.removeCallbacksAndMessages(null)
        try {
            // Errors from release are swallowed, which lets destroy be called during teardown
            // without throwing.
            player.release()
        } catch (_: Exception) {
        }
    }

    /**
     * 获取视频时长
     */
    fun getDuration(): Long = player.duration

    /**
     * 获取当前正在播放的视频信息
     */
    fun getPathInfo(): MediaUrl {
        // Throws when pathList is empty or pathIndex is out of range.
        return pathList[pathIndex]
    }

    /**
     * 获取当前正在播放视频播放到的时间
     */
    fun getVideoProgress(): Long {
        return player.currentPosition
    }

    /**
     * 获取当前播放的状态
     */
    fun getStatic(): Boolean {
        return targetPlay
    }

    /**
     * 暂停播放视频
     */
    fun pauseMP() {
        targetPlay = false
        try {
            player.pause()
            zMPUListener?.onMPause()
            // Stops the 200 progress loop, which otherwise reschedules itself every second.
            handler.removeMessages(200)
        } catch (_: IllegalStateException) {

        }
    }

    /**
     * 重置媒体播放器并重新设置数据源
     * 使用当前的holder/surface
     */
    fun rePlayer() {
        targetPlay = false
        try {
            // This cancels progress, pending seek and subtitle loops; subtitles stay stopped until
            // setSubtitle is called with a new URL.
            handler.removeCallbacksAndMessages(null)
            isSeeking = false
            player.reset()  //重置播放器
            // Reset leaves the player without its display, so the stored holder and surface are
            // reattached before the new source.
            sholder?.apply {
                player.setDisplay(this)
            }
            tSurface?.apply {
                player.setSurface(this)
            }
            player.setDataSource(pathList[pathIndex].url)  //设置播放路径
            isPrepare = false  //重置为未就绪状态
            player.prepareAsync()  //开始在后台更新数据
            // Reported as paused because targetPlay is now false and onPrepared will pause.
            zMPUListener?.onMPause()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 为当前播放器对象设置播放数据源和播放的清晰度
     */
    fun setDataSource(pList: ArrayList<MediaUrl>) {
        try {
            // The list is replaced in place while pathIndex is kept, so the new list must contain
            // that index. The player is not reset here.
            pathList.clear()
            pathList.addAll(pList)
            player.setDataSource(pathList[pathIndex].url)
            isPrepare = false
            player.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 设置holder给播放器对象
     */
    fun setHolder(sholder: SurfaceHolder?) {
        try {
            this.sholder = sholder
            player.setDisplay(sholder)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 设置播放监听
     */
    fun setMPListener(zMPUListener: VideoMediaPlayerListener?) {
        this.zMPUListener = zMPUListener
    }

    /**
     * 设置当前播放的速率
     */
    fun setPlaybackSpeed(speed: Float) {
        this.speed = speed
        player.setSpeed(speed)
    }

    /**
     * 设置当前播放的进度
     */
    fun setSeeKBarVal(l: Long) {
        try {
            isSeeking = true
            // Debounce: an earlier pending seek is dropped, so calls at 0, 100 and 150 ms produce
            // one seek at 350 ms to the last value.
            handler.removeMessages(100)
            val msg = handler.obtainMessage()
            msg.what = 100
            msg.obj = l
            handler.sendMessageDelayed(msg, 200)
        } catch (_: Exception) {
        }
    }

    /**
     * 设置surface给播放器对象
     */
    fun setSurface(tSurface: Surface?) {
        try {
            this.tSurface = tSurface
            player.setSurface(tSurface)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 设置字幕
     */
    fun setSubtitle(subUrl: String): String {
        var newUrl = subUrl
        // Passing the URL already loaded toggles subtitles off. It clears the proxy, blanks the
        // display, stops the 300 loop and returns an empty string.
        if (!TextUtils.equals(subOldUrl, newUrl)) {
            mPlayerSubTitleProxy.loaderSubTitle(newUrl)
            // Starts the subtitle loop at once; each 300 message reschedules itself.
            handler.sendEmptyMessageDelayed(300, 0)
        } else {
            mPlayerSubTitleProxy.clearSubTitle()
            zMPUListener?.showSubtitle("")
            handler.removeMessages(300)
            newUrl = ""
        }
        subOldUrl = newUrl
        return subOldUrl
    }

    /**
     * 播放视频
     */
    fun startMP() {
        targetPlay = true
        try {
            // Start and the progress loop run only when not already playing, so repeated calls do
            // not stack extra 200 loops.
            if (!player.isPlaying) {
                player.start()
                zMPUListener?.onMPlay()
                handler.sendEmptyMessage(200)
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * 是否支持分清晰度播放
     */
    fun supportClarity(): Boolean {
        if (pathList.isEmpty()) {
            return false
        }

        // Clarity switching is offered when there is more than one variant, or when the single
        // variant carries a non-empty code.
        return pathList.size != 1 || pathList[0].code != ""
    }

    /**
     * 切换清晰度
     */
    fun switchDefinition(mu: MediaUrl) {
        try {
            // mu is matched against pathList by equals.
            pathIndex = pathList.indexOf(mu)
            // The current position is saved so onPrepared seeks the new source back to it.
            seekTime = player.currentPosition
            // A pending seek aimed at the old source is cancelled.
            handler.removeMessages(100)
            player.reset()  //重置播放器
            sholder?.apply {
                player.setDisplay(this)
            }
            tSurface?.apply {
                player.setSurface(this)
            }
            player.setDataSource(pathList[pathIndex].url)  //设置播放路径
            isPrepare = false
            player.prepareAsync()  //开始在后台更新数据
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    class TimerHandler(videoMediaPlayerUtils: TangMediaPlayerUtils) :
        Handler(Looper.getMainLooper()) {
        /**
         * The weak reference keeps queued messages from holding the player wrapper alive, and the
         * main looper runs every callback on the main thread.
         */
        private val weakReference = WeakReference(videoMediaPlayerUtils)
        private val vMPU: TangMediaPlayerUtils?
            get() = weakReference.get()

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val vMPU = this.vMPU

            vMPU?.apply {
                when (msg.what) {
                    200 -> {
                        if (!isSeeking) {
                            var progress = 0L
                            try {
                                // Progress falls back to 0 when the player is in a state that
                                // rejects the query.
                                progress = player.currentPosition
                            } catch (_: IllegalStateException) {

                            }
                            zMPUListener?.showProgress(progress)
                        }
                        // The loop reschedules itself every 1000 ms until removeMessages(200) or
                        // removeCallbacksAndMessages stops it.
                        sendEmptyMessageDelayed(200, 1000)
                    }

                    100 -> {
                        (msg.obj as? Long)?.let {
                            // The seek is applied only once the source is prepared; otherwise it
                            // is dropped, though the progress report and isSeeking reset still
                            // happen.
                            if (vMPU.isPrepare) {
                                try {
                                    player.seekTo(it)
                                } catch (_: IllegalStateException) {
                                }
                            }
                            var progress = 0L
                            try {
                                progress = player.currentPosition
                            } catch (_: IllegalStateException) {
                            }
                            zMPUListener?.showProgress(progress)
                            vMPU.isSeeking = false
                        }
                    }

                    300 -> {
                        var progress = 0L
                        try {
                            progress = player.currentPosition
                        } catch (_: IllegalStateException) {
                        }
                        // Asks the subtitle proxy for the line matching the current position,
                        // which is then shown and refreshed every 500 ms.
                        val lineStr = vMPU.mPlayerSubTitleProxy.updatCurrentSubTitle(progress)
                        zMPUListener?.showSubtitle(lineStr)
                        sendEmptyMessageDelayed(300, 500)
                    }
                }
            }
        }
    }
}
