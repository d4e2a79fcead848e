/*
 * Plays a course video on one SurfaceView while swapping a portrait small-screen fragment and a
 * landscape full-screen fragment in the same container. fastUI reads the course from a serialized
 * bean or from plain extras, tells the audio service to leave the foreground, and gives both
 * fragments the same subtitle and speed adapters. The presenter fetches the path, slides and
 * subtitles and answers through the View methods, which fill both fragments so either can show the
 * data after a switch. Network callbacks pause, resume or refetch playback. Progress goes to the
 * presenter when a bean exists, otherwise to local storage in seconds.
 */
package com.dratetia.studentmobilesim.index.home.course.rec.studio

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.media.AudioManager
import android.text.TextUtils
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseActivity
import com.dratetia.studentmobilesim.basex.BaseApplication
import com.dratetia.studentmobilesim.custom.MessageEvent
import com.dratetia.studentmobilesim.custom.NetworkCallbackImpl
import com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail.CDSysBean
import com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail.resplay.Mp3Service
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.DialogUtils
import com.dratetia.studentmobilesim.utils.SPUtils
import com.dratetia.studentmobilesim.utils.VideoMediaPlayerUtils
import com.dratetia.studentmobilesim.utils.showFragmentInActivity

import org.greenrobot.eventbus.EventBus

class VideoVodActivity : BaseActivity(), VideoVodContract.View, SurfaceHolder.Callback {

    /**
     * The presenter is built with this view, and its results come back through playWithPath,
     * pptImg, loadSubText, addLock and tokenInvalid.
     */
    override var presenter: VideoVodPresenter = VideoVodPresenter(this)
    /**
     * Null when the screen was opened with plain extras; that also decides where saveProgress
     * stores progress and where the resume position comes from.
     */
    private var bean: CDSysBean.Content? = null
    private var courseId = ""
    private var courseName = ""
    private var teachSchemeDetailId = ""
    private var sysCourseId = ""
    /**
     * Read from the intent only when a bean is present, and passed through unchanged to the
     * presenter's saveProgress.
     */
    private var pos = 0
    var beat = 5f
    /**
     * Shared player instance; onDestroy calls destroy() on it.
     */
    private var videoMediaPlayerUtils = VideoMediaPlayerUtils.getMPU()
    /**
     * Each adapter is a single instance held by both fragments, so one notify redraws whichever
     * fragment is showing.
     */
    private val subAdapter = SubtitleAdapter(this)
    private val mulAdapter=MultiplyingAdapter(this)
    /**
     * Both fragments are created once and reused on every orientation switch, so the lists copied
     * into them survive a switch.
     */
    private val sFragment = SmallScreenVodFragment()
    private val fFragment = VodFullScreenFragment()


    override fun pretreatment() {
    }

    override fun fastUI() {
        // Registering the callback lets surfaceChanged hand each new holder to the player.
        findViewById<SurfaceView>(R.id.surface).holder.addCallback(this)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The nullable cast turns a missing extra into null, which selects the plain-extras
        // branch.
        bean = this.intent.getSerializableExtra("CDSysBean") as CDSysBean.Content?
        if (bean != null) {
            courseId = bean!!.courseId ?: ""
            courseName = bean!!.courseName ?: ""
            teachSchemeDetailId = intent.getStringExtra("teachSchemeDetailId") ?: ""
            pos = this.intent.getIntExtra("pos", 0)
        } else {
            courseId = intent.getStringExtra("courseId") ?: ""
            courseName = intent.getStringExtra("courseName") ?: ""
        }
        // Read in both branches because saveProgress passes it to the presenter.
        sysCourseId = intent.getStringExtra("sysCourseId") ?: ""

        //让音频播放服务停止前台播放
        val intent = Intent(this, Mp3Service::class.java)
        intent.action = "com.dratetia.action.stopforeground"
        startService(intent)

        sFragment.courseName = courseName
        sFragment.subAdapter = subAdapter
        sFragment.mulAdapter = mulAdapter
        // Each fragment gets its own AudioManager from getSystemService.
        sFragment.audioManager = this.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        fFragment.setCourseName(courseName)
        fFragment.subAdapter = subAdapter
        fFragment.mulAdapter = mulAdapter
        fFragment.audioManager = this.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        // true selects portrait, so every launch starts in the small-screen fragment.
        goSmallOrFullFragment(true)
    }

    /**
     * Sends four presenter requests keyed by courseId, with empty strings for the bean ids when
     * there is no bean; offline, only the shown fragment is told. onAvailable calls this again
     * when the player was never prepared.
     */
    fun update() {
        if (AppUtils.isNetworkAvailable()) {
            presenter.start(
                courseId,
                teachSchemeDetailId,
                bean?.menuResourcesId ?: "",
                bean?.syscourseMenuId ?: ""
            )
            presenter.getVideoPath(courseId)
            presenter.getVideoPPT(courseId)
            presenter.getSubtitle(courseId)
        } else {
            (this.supportFragmentManager.findFragmentById(R.id.content_frame) as VodBaseFragment?)?.networkNotAvailable()
        }
    }

    //拿到路径了 播放
    override fun playWithPath(path: String) {
        // On mobile data without permission the source is not set and the fragment shows its
        // prompt. The holder is assigned in both branches, so the surface is ready when playback
        // is allowed later.
        if (AppUtils.isNetworkMoble() && !videoMediaPlayerUtils.allowMobleNet){
            (this.supportFragmentManager.findFragmentById(R.id.content_frame) as VodBaseFragment?)?.networkInMobile()
        }else{
            videoMediaPlayerUtils.setDataSource(path)
        }
        videoMediaPlayerUtils.holder = findViewById<SurfaceView>(R.id.surface).holder
    }

    //拿到ppt图路径了
    override fun pptImg(pptList: List<FrameBean.Content>, pptTimes: List<Long>) {
        // Both fragments get the slides because the user can switch between them later. These
        // lists are replaced, not appended to.
        sFragment.PPTList.clear()
        sFragment.PPTList.addAll(pptList)
        sFragment.mPttTimes.clear()
        sFragment.mPttTimes.addAll(pptTimes)
        fFragment.PPTList.clear()
        fFragment.PPTList.addAll(pptList)
        fFragment.mPttTimes.clear()
        fFragment.mPttTimes.addAll(pptTimes)
        // The fragment currently in the container, or null if none is attached yet.
        val fra = (this.supportFragmentManager.findFragmentById(R.id.content_frame) as VodBaseFragment?)

        fra?.smallScreenVodZListAdapter?.notifyDataSetChanged()
        // The elvis branch runs when the chain is null, either with no current fragment or with no
        // image adapter on it. In that case the small-screen fragment's adapter is notified
        // instead.
        fra?.smallScreenVodZImageAdapter?.notifyDataSetChanged() ?: kotlin.run {
            sFragment.smallScreenVodZImageAdapter?.notifyDataSetChanged()
        }
    }

    //拿到字幕了
    override fun loadSubText(subList: List<SubtitleBean.Content>) {

        sFragment.subList.clear()
        sFragment.subList.addAll(subList)

        fFragment.subList.clear()
        fFragment.subList.addAll(subList)

        sFragment.subAdapter?.notifyDataSetChanged()
        fFragment.subAdapter?.notifyDataSetChanged()
    }

    override fun addLock() {
        (this.supportFragmentManager.findFragmentById(R.id.content_frame) as VodBaseFragment?)?.lock()
    }

    //保存进度
    fun saveProgress(
        isFinish: Boolean = false,
        playState: String = "playing",
        submitType: String = ""
    ) {
        //bean为空时进度只存到本地
        bean?.let {
            // Remote save: the bean plus the ids, pos, play state, submit type and finish flag go
            // to the presenter.
            presenter.saveProgress(
                it,
                teachSchemeDetailId,
                sysCourseId,
                pos,
                playState,
                submitType,
                isFinish
            )
        } ?: kotlin.run {
            // Stored per course under a key that ends with courseId, after dividing videoProgress
            // by 1000. For example, 125400 stores 125. goSmallOrFullFragment reads it back as the
            // resume position.
            SPUtils.setIntVar("com.dratetia.save.native.progress" + courseId, (VideoMediaPlayerUtils.getMPU().videoProgress / 1000).toInt())
        }
    }


    override fun registerNetInfo() {
        // Each handler wraps its player and fragment calls in runOnUiThread. The object is
        // assigned before super.registerNetInfo() runs.
        networkCallback = object : NetworkCallbackImpl() {
            override fun onDisconnect() {
                runOnUiThread {
                    videoMediaPlayerUtils.pauseMP()
                    (this@VideoVodActivity.supportFragmentManager.findFragmentById(R.id.content_frame) as VodBaseFragment?)?.networkNotAvailable()
                }
            }

            override fun onMobile() {
                runOnUiThread {
                    //暂停视频，显示提示图
                    if (!videoMediaPlayerUtils.allowMobleNet){
                        videoMediaPlayerUtils.pauseMP()
                        (this@VideoVodActivity.supportFragmentManager.findFragmentById(R.id.content_frame) as VodBaseFragment?)?.networkInMobile()
                    }
                }

            }

            override fun onAvailable() {
                runOnUiThread {
                    // A prepared player only resumes; otherwise update() fetches the path and the
                    // other data again.
                    if (videoMediaPlayerUtils.isPrepare()) {
                        videoMediaPlayerUtils.startMP()
                    } else update()
                    (this@VideoVodActivity.supportFragmentManager.findFragmentById(R.id.content_frame) as VodBaseFragment?)?.networkAvailable()
                }

            }

            // Deliberately empty; reconnection is handled in onAvailable.
            override fun onWifi() {

            }

        }
        super.registerNetInfo()
    }


    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        // The player gets the holder on every surface change; surfaceCreated and surfaceDestroyed
        // do nothing.
        videoMediaPlayerUtils.holder = holder
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_surface
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared player is released, then an event is posted so listeners can refresh play
        // time.
        VideoMediaPlayerUtils.getMPU().destroy()
        EventBus.getDefault().post(MessageEvent("CDCOURSEFRAGMENT_UPDATE_TIME_PLAY"))
    }

    fun goSmallOrFullFragment(boo: Boolean) {
        //是否竖直 是true 否false
        if (boo) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            // Portrait uses full width and a fixed height of 210 dp.
            findViewById<SurfaceView>(R.id.surface).layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                AppUtils.dp2px(210)
            )
            // The resume position comes from the bean's videoWherePlayAt, or without a bean from
            // the locally saved seconds for courseId.
            sFragment.videoWherePlayAt = (bean?.videoWherePlayAt
                ?: SPUtils.getIntVar("com.dratetia.save.native.progress"+courseId))

            showFragmentInActivity(this, sFragment, R.id.content_frame)
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            //按视频宽高比，高度铺满屏幕
            val mSurfaceViewWidth = videoMediaPlayerUtils.width
            val mSurfaceViewHeight = videoMediaPlayerUtils.height

            // Width is scaled from the video's aspect ratio to fill the screen height. For
            // example, a 1280x720 video on a 1080-pixel-high screen gets 1280/720*1080 = 1920.
            var params =
                (mSurfaceViewWidth / mSurfaceViewHeight.toFloat() * AppUtils.getHei()).toInt()
            var lp: RelativeLayout.LayoutParams =
                RelativeLayout.LayoutParams(params, AppUtils.getHei())
            lp.addRule(RelativeLayout.CENTER_IN_PARENT)
            findViewById<SurfaceView>(R.id.surface).layoutParams = lp
            showFragmentInActivity(this, fFragment, R.id.content_frame)
        }
    }

    /**
     * Syncs the subtitle icon with whether a subtitle URL is loaded, and colours the speed label
     * white at 1x and blue at any other speed.
     */
    fun updateFragment() {
        if (TextUtils.isEmpty(VideoMediaPlayerUtils.getMPU().subOldUrl)) {
            findViewById<ImageView>(R.id.iv_subtitle).setImageResource(R.mipmap.b_f_t)
        } else{
            findViewById<ImageView>(R.id.iv_subtitle).setImageResource(R.mipmap.b_f_t_in)
        }
        if (VideoMediaPlayerUtils.getMPU().getSpeed() == 1f) {
            findViewById<TextView>(R.id.tv_multiplying)
                .setTextColor(ContextCompat.getColor(this, R.color.main_white))
        } else {
            findViewById<TextView>(R.id.tv_multiplying)
                .setTextColor(ContextCompat.getColor(this, R.color.main_blue39))
        }
    }

    override fun tokenInvalid() {
        // A save answered after the screen closed opens no dialog on it.
        if (isFinishing || isDestroyed) return
        // The message is a TextView built in code and passed to the dialog as its content.
        val tv = TextView(this)
        tv.setTextColor(ContextCompat.getColor(this, R.color.main_blake66))
        tv.textSize = 14f
        tv.text = AppUtils.getInternationalizationString(R.string.lab_access_is_invalid,"lab_access_is_invalid")
        DialogUtils().showOneDialog(
            this,
            AppUtils.getInternationalizationString(R.string.lab_tip,"lab_tip"),
            tv,
            object : DialogUtils.DialogClick {
                override fun onCancel() {
                }

                override fun onbtn2() {
                }

                // Confirming closes this screen first and then logs out through the application.
                override fun onbtn1() {
                    finish()
                    BaseApplication.getInstance().logout()
                }

            })
    }

    override fun onBackPressed() {
        // In landscape, back returns to the portrait fragment instead of leaving the screen.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            goSmallOrFullFragment(true)
        } else {
            super.onBackPressed()
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Returning from the background in landscape reapplies the fullscreen flag.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }
}
