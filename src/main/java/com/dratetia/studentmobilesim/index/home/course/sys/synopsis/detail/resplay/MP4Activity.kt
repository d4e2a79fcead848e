/*
 * Plays a course video on a SurfaceView through the shared VideoMediaPlayerUtils.MPU player, with
 * the playback controls in Mp4Fragment. fastUI reads the resource either from a CDSysBean.Content
 * extra or from plain name and path extras. It then sets the player's data source, stops any audio
 * in Mp3Service, and attaches the surface callback and the fragment. The presenter's lock request
 * answers through onComplete, and saveProgress forwards progress only when a bean was passed.
 * surfaceChanged hands the holder to the player, setVideoSize refits the surface on rotation, and
 * onDestroy destroys the player and posts an update event.
 */
package com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail.resplay

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.media.AudioManager
import android.os.Build
import android.util.DisplayMetrics
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.annotation.RequiresApi
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseActivity
import com.dratetia.studentmobilesim.custom.MessageEvent
import com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail.CDSysBean
import com.dratetia.studentmobilesim.utils.VideoMediaPlayerUtils
import com.dratetia.studentmobilesim.utils.showFragmentInActivity
import org.greenrobot.eventbus.EventBus

class MP4Activity : BaseActivity(), SurfaceHolder.Callback, Mp4Contract.View {
    override var presenter: Mp4Presenter = Mp4Presenter(this)
    /**
     * Non-null only when the activity is launched with a CDSysBean extra; this decides whether the
     * lock check and progress saving happen at all.
     */
    private var bean: CDSysBean.Content? = null
    private var teachSchemeDetailId = ""
    private var sysCourseId = ""
    /**
     * Taken from the pos extra (0 when absent) and sent back unchanged with every progress save.
     */
    private var pos: Int = 0
    private var path: String? = null
    private var name = ""
    private val fragment = Mp4Fragment()
    /**
     * Shared player object; onDestroy destroys this same MPU instance, not a copy owned by the
     * screen.
     */
    private var videoMediaPlayerUtils = VideoMediaPlayerUtils.MPU

    override fun getLayoutId(): Int = R.layout.activity_surface

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @SuppressLint("ServiceCast")
    override fun fastUI() {
        // A bean extra takes precedence: its resName and resPath are used and the lock check runs.
        // Otherwise name and path come from plain extras and no lock is requested.
        bean = intent.getSerializableExtra("CDSysBean") as CDSysBean.Content?
        teachSchemeDetailId = intent.getStringExtra("teachSchemeDetailId") ?: ""
        sysCourseId = intent.getStringExtra("sysCourseId") ?: ""
        pos = intent.getIntExtra("pos", 0)
        bean?.run {
            // A bean is expected to carry resName; a null value throws here.
            name = resName!!
            path = resPath
            presenter.getLock(teachSchemeDetailId, menuResourcesId, sysCourseId, syscourseMenuId)
        } ?: with(intent) {
            name = getStringExtra("name") ?: ""
            path = getStringExtra("path")
        }


        // With a null path the player is given no data source.
        path?.run { videoMediaPlayerUtils.setDataSource(path!!) }
        //先停止当前的音频播放
        val serviceIntent = Intent(this, Mp3Service::class.java)
        // This action makes Mp3Service call stopForeground and stopSelf, and its onDestroy
        // releases the audio player, so audio and video do not play together.
        serviceIntent.action = "com.dratetia.action.stopforeground"
        startService(serviceIntent)

        // Registering here lets surfaceChanged pass the holder to the player once the surface
        // exists.
        findViewById<SurfaceView>(R.id.surface).holder.addCallback(this)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // The fragment gets a display name either way, but only a bean supplies videoWherePlayAt.
        bean?.run {
            fragment.resName = resName ?: ""
            fragment.videoWherePlayAt = videoWherePlayAt
        } ?: with(fragment) { resName = name }

        //增加音量控制
        fragment.audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager

        showFragmentInActivity(fragment, R.id.content_frame)

    }

    /**
     * @param isFinish 是否播放完整
     */
    fun saveProgress(isFinish: Boolean = false, playState: String = "playing", submitType: String = "") {
        // Without a bean nothing is saved; otherwise the bean, both ids and pos go to the
        // presenter with the state strings and the finish flag.
        bean?.run { presenter.saveProgress(this, teachSchemeDetailId, sysCourseId, pos, playState, submitType, isFinish) }
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    fun setVideoSize() {
        // Fits the video into the usable display by aspect ratio, then scales that shape to the
        // real full-screen size. Example: usable and real 1080x1920, aspect 1.78 > 0.5625 and
        // video width 1280 give width 1080 and height about 607.5; width > height, so the surface
        // becomes 1080 x 607, centred.
        val dm = resources.displayMetrics
        val hi = dm.heightPixels.toFloat()
        val wi = dm.widthPixels.toFloat()
        //获取真实的宽高
        val realDisplayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getRealMetrics(realDisplayMetrics)
        val realHeight = realDisplayMetrics.heightPixels
        val realWidth = realDisplayMetrics.widthPixels
        var width: Float
        var height: Float
        if (videoMediaPlayerUtils.getDisplayAspectRatio() > wi / hi) {
            //保证宽度不变，等比缩放
            width = Math.min(videoMediaPlayerUtils.width, wi)
            height = width / videoMediaPlayerUtils.getDisplayAspectRatio()
        } else {
            //保证高度不变，等比缩放
            height = Math.min(videoMediaPlayerUtils.height, hi)
            width = height * videoMediaPlayerUtils.getDisplayAspectRatio()
        }
        //如果是横屏
        if (width > height) {
            //屏幕宽度=真实宽度
            val lp = RelativeLayout.LayoutParams(realWidth, (height / width * realWidth).toInt())
            lp.addRule(RelativeLayout.CENTER_IN_PARENT)
            findViewById<SurfaceView>(R.id.surface).layoutParams = lp
        } else {
            //屏幕高度=真实高度
            val lp = RelativeLayout.LayoutParams((width / height * realHeight).toInt(), realHeight)
            lp.addRule(RelativeLayout.CENTER_IN_PARENT)
            findViewById<SurfaceView>(R.id.surface).layoutParams = lp
        }
    }


    /**
     * Called after creation and on every size or format change, so the player always holds the
     * current holder; creation and destruction need no work.
     */
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        videoMediaPlayerUtils.setHolder(holder)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroys the shared player, then posts CDCOURSEFRAGMENT_UPDATE_TIME_PLAY for any
        // EventBus subscriber.
        VideoMediaPlayerUtils.MPU.destroy()
        EventBus.getDefault().post(MessageEvent("CDCOURSEFRAGMENT_UPDATE_TIME_PLAY"))
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Recomputes the surface size because the display metrics change with the new orientation.
        setVideoSize()
    }

    override fun onComplete(boo: Boolean) {
        // Stores the lock flag on the shared player and locks the fragment only when it is true;
        // false leaves the fragment unchanged.
        videoMediaPlayerUtils.lockProcess = boo
        if (videoMediaPlayerUtils.lockProcess) fragment.lock()
    }
}
