/*
 * Runs the classroom screen: it joins a TRTC live room to show remote video, connects the MQTT
 * client and hosts a whiteboard PaintView with tool, colour and pen-size pickers. initContent
 * builds the list adapters, the paint view and the room session. Clicks and radio-group checks
 * from the inflated binding then flow into onClick and onToolChecked, which write the chosen tool,
 * colour and size into DrawSettings and show or hide panels. Control state is shared through
 * MqttSimple's message list and controlMap, which the adapter, the delete and title handlers and
 * EventBus refresh events all read. onDestroy leaves the room, closes MQTT and unregisters from
 * EventBus.
 */
package com.dratetia.studentmobilesim.index.home.course.interact

import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import android.view.ViewGroup
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseActivity
import com.dratetia.studentmobilesim.basex.BaseApplication
import com.dratetia.studentmobilesim.basex.BaseControl
import com.dratetia.studentmobilesim.basex.BaseCtrlControl
import com.dratetia.studentmobilesim.custom.ComplexRadioGroup
import com.dratetia.studentmobilesim.custom.MessageEvent
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import databinding.MeetingMainBinding
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import mqtt.ControlMessage
import mqtt.MqttSimple
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import whiteboard.DrawSettings

class MeetingMainActivity : BaseActivity(), CoroutineScope, ComplexRadioGroup.OnCheckedChangeListener, BaseControl {
    /**
     * Coroutines launched from this activity run in the MainScope held by scope; the getter reads
     * scope lazily, so its later declaration is not a problem.
     */
    override val coroutineContext: CoroutineContext get() = scope.coroutineContext
    override val controlId: String get() = "classroom"
    private lateinit var binding: MeetingMainBinding
    private lateinit var trtc: TRTCCloud
    /**
     * Maps a remote user id to the video view created for it when that user entered, so the same
     * view can be removed from llVideo when the user leaves.
     */
    private val remoteViews = hashMapOf<String, TXCloudVideoView>()
    private lateinit var cmAdapter: ControlAdapter
    private lateinit var msgAdapter: MessageAdapter
    /**
     * Assigned only inside the runnable posted from initContent, so it is not set until that
     * runnable has run.
     */
    private lateinit var icvPaint: PaintView
    private val scope = MainScope()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: MessageEvent) {
        // A refresh event re-reads MqttSimple's message list: the adapter redraws and the counter
        // shows the list's current size.
        if (messageEvent.type == DrawSettings.refreshEventType()) {
            cmAdapter.notifyDataSetChanged()
            binding.tvControlCount.text = MqttSimple.getMessages().size.toString()
        } else if (messageEvent.type == DrawSettings.hideEventType()) {
            // A hide event collapses all four pop-up panels at once, whichever of them is open.
            binding.llMoreFile.visibility = View.GONE
            binding.llDynamicTools.visibility = View.GONE
            binding.llMsg.visibility = View.GONE
            binding.llPenSet.visibility = View.GONE
        }
    }

    override fun initContent() {
        initBaseHelper()
        // Posting defers creation until the frame has been laid out, so initPaintView reads its
        // real width and height rather than zero.
        binding.flPaint.post { initPaintView() }
        cmAdapter = ControlAdapter(this)
        binding.rvControl.adapter = cmAdapter
        msgAdapter = MessageAdapter(this)
        binding.rvMsg.adapter = msgAdapter
        /*** start 打开课堂  */
        val p = TRTCCloudDef.TRTCParams()
        p.sdkAppId = 0
        p.roomId = 123456789
        p.userId = BaseApplication.instance.userInfo.stuLoginname
        p.role = 20 //视频直播演员
        p.userSig = UserSigHelper.genUserSig(p.userId)
        trtc = TRTCCloud.sharedInstance(this)
        // Remote audio and video are both received automatically, so only a view has to be
        // attached for a remote user's picture to show.
        trtc.setDefaultStreamRecvMode(true, true)
        // The listener is set before enterRoom below, so the enter-room and remote-user callbacks
        // fired by joining are not missed.
        trtc.setListener(object:TRTCCloudListener(){
            override fun onEnterRoom(result: Long) {
                super.onEnterRoom(result)
                // Only a positive result is treated as a successful join; zero or negative results
                // show no notice.
                if (result > 0) {
                    binding.noticeView.showMessage("进房成功5")
                }
            }

            override fun onError(errCode: Int, errMsg: String?, extraInfo: Bundle?) {
                super.onError(errCode, errMsg, extraInfo)
            }

            override fun onRemoteUserEnterRoom(userId: String) {
                super.onRemoteUserEnterRoom(userId)
                // Only the one hardcoded user id gets a video view; other remote users are joined
                // without any view being added.
                if ("teacher001" == userId) {
                    val videoView = TXCloudVideoView(this@MeetingMainActivity)
                    remoteViews[userId] = videoView
                    trtc.startRemoteView(userId, 1, videoView)
                    // Each view is one seventh of the container's width at full height; with
                    // llVideo 1400 px wide the view is 200 px wide.
                    binding.llVideo.addView(
                        videoView,
                        (binding.llVideo.width / 7),
                        binding.llVideo.height
                    )
                }
            }

            override fun onRemoteUserLeaveRoom(userId: String?, reason: Int) {
                super.onRemoteUserLeaveRoom(userId, reason)
                // Looks the view up by the same id it was stored under on entry.
                binding.llVideo.removeView(remoteViews[userId])
            }

            override fun onUserSubStreamAvailable(userId: String?, available: Boolean) {
                super.onUserSubStreamAvailable(userId, available)
            }

            override fun onUserVideoAvailable(userId: String?, available: Boolean) {
                super.onUserVideoAvailable(userId, available)
            }
        })
        // MQTT is set up with the student id before connecting, and both happen before the room is
        // entered.
        MqttSimple.setup(baseContext, BaseApplication.instance.userInfo.stuId)
        MqttSimple.connect()
        trtc.enterRoom(p, TRTCCloudDef.TRTC_APP_SCENE_LIVE)
        /*** end 打开课堂  */bindClickListeners()
        initExtras()
    }


    override fun createContentView(): View {
        binding = MeetingMainBinding.inflate(layoutInflater)
        return binding.root
    }


    /**
     * Shared by the pen-set, colour and eraser-set radio groups, so one when covers ids from all
     * three. For example, checking btn_pen_size3 sets a pen size of 10f. An id not listed changes
     * nothing.
     */
    override fun onToolChecked(group: ComplexRadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.btn_ink -> DrawSettings.setTool(2)
            R.id.btn_rect -> DrawSettings.setTool(4)
            R.id.btn_ellipse -> DrawSettings.setTool(5)
            R.id.btn_line -> DrawSettings.setTool(6)
            R.id.btn_color1 -> DrawSettings.setColor("#ff5465")
            R.id.btn_color2 -> DrawSettings.setColor("#FFD500")
            R.id.btn_color3 -> DrawSettings.setColor("#05B261")
            R.id.btn_color4 -> DrawSettings.setColor("#914D00")
            R.id.btn_color5 -> DrawSettings.setColor("#FFFFFF")
            R.id.btn_color6 -> DrawSettings.setColor("#262626")
            R.id.btn_color7 -> DrawSettings.setColor("#FF54E3")
            R.id.btn_color8 -> DrawSettings.setColor("#FF7E0C")
            R.id.btn_color9 -> DrawSettings.setColor("#73E600")
            R.id.btn_color10 -> DrawSettings.setColor("#0080FF")
            R.id.btn_color11 -> DrawSettings.setColor("#51E2FF")
            R.id.btn_color12 -> DrawSettings.setColor("#2E32E4")
            R.id.btn_pen_size1 -> DrawSettings.setPenSize(4f)
            R.id.btn_pen_size2 -> DrawSettings.setPenSize(6f)
            R.id.btn_pen_size3 -> DrawSettings.setPenSize(10f)
            R.id.btn_pen_size4 -> DrawSettings.setPenSize(15f)
            R.id.btn_pen_size5 -> DrawSettings.setPenSize(20f)
            R.id.btn_pen_size6 -> DrawSettings.setPenSize(40f)
        }
    }

    /**
     * The activity itself takes every click, so each one lands in onClick; the three radio groups
     * report checks to onToolChecked. The binding must be inflated before this runs.
     */
    fun bindClickListeners() {
        binding.btnPen.setOnClickListener(this)
        binding.btnPenMore.setOnClickListener(this)
        binding.btnEraserMore.setOnClickListener(this)
        binding.btnDynamicTools.setOnClickListener(this)
        binding.llDynamicSet.setOnClickListener(this)
        binding.btnCursor.setOnClickListener(this)
        binding.btnUpload.setOnClickListener(this)
        binding.btnSelect.setOnClickListener(this)
        binding.btnEraser.setOnClickListener(this)
        binding.btnMoreFile.setOnClickListener(this)
        binding.btnClear.setOnClickListener(this)
        binding.btnImage.setOnClickListener(this)
        binding.btnMsg.setOnClickListener(this)
        binding.rgPenSet.setOnCheckedChangeListener(this)
        binding.rgColor.setOnCheckedChangeListener(this)
        binding.rgEraserSet.setOnCheckedChangeListener(this)
    }

    override fun onMqttMessage(msg: ControlMessage) {

    }

    /**
     * super.onClick runs first for any shared handling, then the view id picks the branch. Tool
     * numbers here match those written by onToolChecked and the tool buttons below: 0 cursor, 1
     * select, 2 pen, 4 rect, 5 ellipse, 6 line, 7 eraser.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.ll_dynamic_set -> {
                // With the select tool this button undoes on the paint view; with any drawing tool
                // it toggles the pen settings panel. For the other tools it does nothing.
                when (DrawSettings.getTool()) {
                    1 -> {
                        icvPaint.undo()
                    }
                    2, 6, 5, 4 -> {
                        if (binding.llPenSet.visibility != View.VISIBLE) {
                            binding.llPenSet.visibility = View.VISIBLE
                            // Opening a panel marks the toolbar visible; closing it here leaves
                            // that flag unchanged.
                            DrawSettings.setToolbarVisible(true)
                        } else {
                            binding.llPenSet.visibility = View.GONE
                        }
                    }
                }
            }
            R.id.iv_delete -> {
                // The view's tag is the key. It is removed from both the message list and
                // controlMap so that the list and the map stay in step, and then the count is
                // refreshed.
                val e = MqttSimple
                e.getMessages().remove(v.tag)
                e.controlMap.remove(v.tag)
                cmAdapter.notifyDataSetChanged()
                binding.tvControlCount.text = e.getMessages().size.toString()
            }
            R.id.tv_title -> {
                // The tag is converted to a string for the map lookup. Only a BaseCtrlControl is
                // updated, but an expand message for that id is posted either way.
                val c = MqttSimple.controlMap[v.tag.toString()]
                if (c is BaseCtrlControl) {
                    c.update()
                }
                val m = ControlMessage()
                m.setAction("expand")
                m.setTargetId(v.tag.toString())
                postMessage(m)
            }
            R.id.btn_more_file -> {
                if (binding.llMoreFile.visibility != View.VISIBLE) {
                    binding.llMoreFile.visibility = View.VISIBLE
                    cmAdapter.notifyDataSetChanged()
                    DrawSettings.setToolbarVisible(true)
                } else {
                    binding.llMoreFile.visibility = View.GONE
                }
            }
            R.id.btn_msg -> {
                binding.llMsg.visibility = View.VISIBLE
                DrawSettings.setToolbarVisible(true)
            }
            R.id.btn_cursor -> {
                DrawSettings.setTool(0)
                binding.btnDynamicTools.setImageResource(R.drawable.ic_a_cursor)
                binding.llDynamicTools.visibility = View.GONE
                DrawSettings.setToolbarVisible(false)
                binding.llDynamicSet.visibility = View.INVISIBLE
                val m = ControlMessage()
                m.setAction("cancelselect")
                // Every registered control is sent cancelselect directly, without going through
                // the MQTT connection. Pen and eraser do the same, but select does not.
                MqttSimple.controlMap.forEach {
                    it.value.onMqttMessage(m)
                }
            }
            R.id.btn_pen -> {
                DrawSettings.setTool(2)
                binding.btnDynamicTools.setImageResource(R.drawable.ic_a_pen)
                binding.llDynamicTools.visibility = View.GONE
                DrawSettings.setToolbarVisible(false)
                binding.llDynamicSet.visibility = View.VISIBLE
                binding.ivDynamicSet.setImageResource(R.drawable.bk_blue39_round)
                val m = ControlMessage()
                m.setAction("cancelselect")
                MqttSimple.controlMap.forEach {
                    it.value.onMqttMessage(m)
                }
            }
            R.id.btn_dynamic_tools -> {
                if (binding.llDynamicTools.visibility != View.VISIBLE) {
                    binding.llDynamicTools.visibility = View.VISIBLE
                    DrawSettings.setToolbarVisible(true)
                } else {
                    binding.llDynamicTools.visibility = View.GONE
                }
            }
            R.id.btn_image -> {
                binding.llDynamicTools.visibility = View.GONE
            }
            R.id.btn_select -> {
                DrawSettings.setTool(1)
                binding.btnDynamicTools.setImageResource(R.drawable.ic_a_select)
                binding.llDynamicTools.visibility = View.GONE
                DrawSettings.setToolbarVisible(false)
                // Selecting shows the dynamic-set button with a delete icon, and in the select
                // state that button calls undo on the paint view.
                binding.llDynamicSet.visibility = View.VISIBLE
                binding.ivDynamicSet.setImageResource(R.drawable.ic_a_delete)
            }
            R.id.btn_eraser -> {
                DrawSettings.setTool(7)
                binding.btnDynamicTools.setImageResource(R.drawable.ic_a_eraser)
                binding.llDynamicTools.visibility = View.GONE
                DrawSettings.setToolbarVisible(false)
                binding.llDynamicSet.visibility = View.VISIBLE
                val m = ControlMessage()
                m.setAction("cancelselect")
                MqttSimple.controlMap.forEach {
                    it.value.onMqttMessage(m)
                }
            }
            R.id.btn_clear -> {
                // clearAll runs on icvPaint once for each PaintView entry in controlMap, and not
                // at all when the map holds none.
                MqttSimple.controlMap.forEach {
                    if (it.value is PaintView) {
                        icvPaint.clearAll()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration happens here, so the @Subscribe Event method receives posts on the main
        // thread from this point on.
        EventBus.getDefault().register(this)
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        // Hides the status and navigation bars and lays content out under them, with sticky
        // immersive mode.
        super.onCreate(savedInstanceState, persistentState)
        val decorView = window.decorView
        val option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        decorView.systemUiVisibility = option
    }

    override fun onDestroy() {
        super.onDestroy()
        // The room is left and the listener is detached, so no TRTC callbacks touch the binding
        // after the activity is gone.
        trtc.DisconnectOtherRoom()
        trtc.exitRoom()
        trtc.setListener(null)
        MqttSimple.close()
        // The check prevents unregistering a subscriber that is not currently registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // The same immersive flags are applied again on every resume, so the bars are hidden again
        // when the activity returns to the foreground.
        val decorView = window.decorView
        val option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        decorView.systemUiVisibility = option
    }

    private fun initExtras() {

    }

    private fun initPaintView() {
        // The view is given the frame's measured width and height, which is why it is built only
        // from the posted runnable, and it is then added to fill the frame.
        icvPaint = PaintView(baseContext, "main", R.color.main_blake33, binding.flPaint.width, binding.flPaint.height, 3840, 1860, 2)
        binding.flPaint.addView(icvPaint, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }
}
