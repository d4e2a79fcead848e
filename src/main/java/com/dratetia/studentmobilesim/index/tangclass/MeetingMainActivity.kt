package com.dratetia.studentmobilesim.index.tangclass

import android.Manifest
import android.os.HandlerThread
import android.os.Message
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.ClassConfiguration
import com.dratetia.studentmobilesim.data.bean.ClassShowBeanClarity
import com.dratetia.studentmobilesim.data.bean.ClassStudentInfoBean
import com.dratetia.studentmobilesim.data.bean.CourseLiveBean
import com.dratetia.studentmobilesim.data.bean.MessageEvent
import com.dratetia.studentmobilesim.data.bean.MqttMsgBean
import com.dratetia.studentmobilesim.data.bean.ResultBean
import com.dratetia.studentmobilesim.data.bean.TRequestError
import com.dratetia.studentmobilesim.index.tangclass.adapter.ClassMinimizeAdapter
import com.dratetia.studentmobilesim.index.tangclass.fragment.ClassMsgFragment
import com.dratetia.studentmobilesim.index.tangclass.fragment.ClassRosterFragment
import com.dratetia.studentmobilesim.index.tangclass.fragment.clayout.LayoutImp
import com.dratetia.studentmobilesim.index.tangclass.headview.TXCloudProVideoView
import com.dratetia.studentmobilesim.index.tangclass.smallcontrol.CameraCtrlControl
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.CountDownTimer
import com.dratetia.studentmobilesim.utils.DialogUtils
import com.dratetia.studentmobilesim.utils.IdGenerator
import com.dratetia.studentmobilesim.utils.mqtt.MqttServer
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudListener
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ActivityMeetingMainBinding
import unnamed.AppContext
import unnamed.BaseActivity
import unnamed.ClassRepository
import unnamed.ControlCallbacks
import unnamed.ControlFrameLayout
import unnamed.CourseRequestHelper
import unnamed.MmkvStore
import unnamed.UserSession

/**
 * The live classroom: the video room (TRTC) with the podium tiles in the layout the teacher
 * chooses, the MQTT channel the teacher's control messages come in on (this screen is its
 * "classroom" control), the windows the teacher opens, the chat and the roster, raising a hand and
 * going on the podium, the class-end timer, and the exit sequence. Its parts are the extension
 * files beside it (MeetingMainActivityExt, LoadHistory, ExitProcessTask, LivingState, Report*,
 * Show*) and the listeners and callbacks they use.
 */
class MeetingMainActivity : BaseActivity<ActivityMeetingMainBinding>(), ControlCallbacks {
    companion object {
        /** The class roster, by student id. */
        val stuMap: HashMap<String, ClassStudentInfoBean> = HashMap()

        /** The course of the class in progress. */
        lateinit var data: CourseLiveBean

        /** The class roster in the order the server lists it (the roll call draws from it). */
        val stuList: MutableList<ClassStudentInfoBean> = ArrayList()

        /** The signed-in student's own counts and switches. */
        var csbSelf: ClassShowBeanClarity = ClassShowBeanClarity()

        /** The teacher's 3840x2160 canvas over the student's classroom area, across and down. */
        var scaleW: Float = 1f
        var scaleH: Float = 1f

        /** After the camera and microphone request: a refusal is explained, and its confirm leaves the class for the app's settings. */
        @JvmStatic
        fun showPermissionTip(a: MeetingMainActivity, r: Map<String, Boolean>) {
            DialogUtils().createPermissionTipDialog(a, r, FastUiOkListener(a))
        }
    }

    /** Who is on the mic, by user id, as the mic rule reads it. */
    class MicBean(val onMicUserIds: MutableCollection<String> = HashSet())

    class MicListener(var bean: MicBean? = null)

    /** The music panel's mic list. */
    class MusicControl(var micListener: MicListener? = null)

    var trtc: TRTCCloud? = null
    /** The room listener initTRTC registers; taken away again when the classroom goes. */
    var trtcListener: TRTCCloudListener? = null
    val txCloudVideoViewDict = ConcurrentHashMap<String, TXCloudProVideoView>()
    var podiumMode = false
    var tClassLayout: LayoutImp? = null

    /** The class's room id, stored by the device check before it opens this screen. */
    val courseId: String = MmkvStore.getString("course_room_id", "")
    val localUserId: String = UserSession.getToken().stuId
    val userName: String = UserSession.getToken().stuCnname
    override var controlId: String = Constant.ClassId

    var teachingMode = Constant.ClassLayout.Classical
    var layoutMode = Constant.ClassLayout.Top
    var screenShare = 0

    /** Which camera: true for the back one (SWITCH_DIRECTION 1 on the device check). */
    var direction = MmkvStore.getInt("SWITCH_DIRECTION", 0) == 1
    var globalBanCamera = false
    var globalBanMic = false
    var globalBanMsg = false
    var cdtClass: CountDownTimer? = null
    var cdtPreClass: CountDownTimer? = null

    /** 1 while no window is being moved; the exit sequence waits for it. */
    var touchAction = 1
    var httpHandler: HttpHandler? = null
    lateinit var viewModel: ClassRepository
    lateinit var viewModelRes: CourseRequestHelper
    lateinit var classRosterFragment: ClassRosterFragment
    lateinit var classMsgFragment: ClassMsgFragment
    val openFileList = ArrayList<ControlFrameLayout>()
    lateinit var cmAdapter: ClassMinimizeAdapter
    lateinit var txcScreenView: TXCloudVideoView
    var listener: MicListener? = null
    var musicControl: MusicControl? = null

    /** The podium list of the class configuration, put up once the layout is there. */
    private var podiumList: List<ClassConfiguration.Podium> = emptyList()
    private var exiting = false
    private lateinit var permissionLauncher: ActivityResultLauncher<Array<String>>

    override fun getLayoutView(): ActivityMeetingMainBinding {
        return ActivityMeetingMainBinding.inflate(layoutInflater)
    }

    override fun fastUI() {
        viewModel = ViewModelProvider(this)[ClassRepository::class.java]
        viewModelRes = ViewModelProvider(this)[CourseRequestHelper::class.java]
        txcScreenView = binding.screenShareView
        stuMap.clear()
        stuList.clear()
        classRosterFragment = ClassRosterFragment(stuList)
        classMsgFragment = ClassMsgFragment()
        supportFragmentManager.beginTransaction()
            .replace(R.id.roster_container, classRosterFragment)
            .replace(R.id.msg_container, classMsgFragment)
            .commitNow()
        cmAdapter = ClassMinimizeAdapter(this, openFileList)
        binding.fileList.adapter = cmAdapter
        binding.handButton.setLongClickRepeatListener(HandLongClickListener(this))
        binding.micStatus.setLongClickRepeatListener(PlatformLongClickListener(this))
        binding.btnExit.setOnClickListener(this)
        binding.awardList.start()

        // Saves go one by one on their own thread (HttpHandler retries, then exits the class).
        httpHandler = HttpHandler(this, HandlerThread("HttpHandler").apply { start() }.looper)
        // The channel: this screen receives the "classroom" messages, then the broker is joined.
        binding()
        MqttServer.start(localUserId)

        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            showPermissionTip(this, it)
        }
        val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        if (!AppUtils.checkPermission(this, permissions)) {
            permissionLauncher.launch(permissions)
        }

        lifecycleScope.launch(exceptionHandler) {
            loadHistoryContent()
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btn_exit -> DialogUtils().showOneProDialog(
                this,
                AppUtils.getInternationalizationString(R.string.tit_exit_class, "tit_exit_class"),
                ExitClassTipOkListener(this),
                true,
                true
            )
            // A minimised window's name: shows it again.
            R.id.title_text -> (v.tag as? ControlFrameLayout)?.let {
                if (it.minState) it.unMinimize() else it.minimize()
                cmAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun showError(what: Int, error: String?) {
        super.showError(what, error)
        AppUtils.dismissProgressDialog()
    }

    // ---------------------------------------------------------------- the MQTT "classroom" control

    override fun addQueue(mmb: MqttMsgBean) {
        receiveMsgExt(mmb)
    }

    override fun binding() {
        MqttServer.controlMap[controlId] = this
    }

    /** Sends a classroom message as this student. */
    override fun sendMsg(msg: MqttMsgBean) {
        if (msg.uid == null) msg.uid = localUserId
        if (msg.uname == null) msg.uname = userName
        if (msg.handle == null) msg.handle = controlId
        if (msg.actid == null) msg.actid = IdGenerator.generateActionID(msg.act ?: "", localUserId)
        if (msg.stamp == null) msg.stamp = AppUtils.getServerTime().toString()
        MqttServer.sendMessage(msg)
    }

    override fun subscribeEventBut(messageEvent: MessageEvent) {
        when (messageEvent.type) {
            // A window's action, or a podium window's place, to be saved for the history.
            Constant.SAVEHISTORYMSG -> {
                val obj = messageEvent.data
                if (obj is MqttMsgBean || obj is ClassConfiguration.Podium) {
                    httpHandler?.tSendMessage(Message.obtain().also { it.obj = obj })
                }
            }
            // A chat message, or its withdrawal: out to the class, and saved.
            Constant.SENDCLASSMSG -> (messageEvent.data as? MqttMsgBean)?.let { sendClassMsg(it) }
            // Shown as a barrage unless class settings switched it off (SWITCH_BARRAGE -1; unset is on).
            Constant.SENDBARRAGE -> (messageEvent.data as? MqttMsgBean)?.takeIf { MmkvStore.getInt("SWITCH_BARRAGE", 0) != -1 }?.let {
                val type = when (it.uid) {
                    localUserId -> "s"
                    data.teacherId -> "t"
                    else -> "o"
                }
                binding.awardList.addTextItem(type, it.uname ?: "", it.context ?: "")
            }
            // A window closed (the data is that window) leaves the list; null: one was put away or shown again.
            Constant.UPDATEFILE -> {
                (messageEvent.data as? ControlFrameLayout)?.let { openFileList.remove(it) }
                cmAdapter.notifyDataSetChanged()
                binding.openFileCountText.text = openFileList.size.toString()
            }
            Constant.AUTH -> for (control in openFileList) control.auth()
            Constant.UNAUTH -> for (control in openFileList) control.unAuth()
            Constant.CHECKCAMERA -> txCloudVideoViewDict[localUserId]?.let {
                if (csbSelf.cameraState && csbSelf.cameraAuth) it.openCam() else it.closeCam()
            }
        }
    }

    private fun sendClassMsg(bean: MqttMsgBean) {
        bean.act = "msg"
        bean.handle = controlId
        bean.type = bean.type ?: "text"
        bean.usertype = "student"
        bean.lName = UserSession.getToken().stuLoginname
        if (bean.idx == null) bean.idx = IdGenerator.generateIdx(courseId, localUserId)
        if (bean.stamp == null) bean.stamp = AppUtils.getServerTime().toString()
        sendMsg(bean)
        lifecycleScope.launch(exceptionHandler) {
            viewModel.saveMarker(courseId, bean)
        }
    }

    // ---------------------------------------------------------------- set-up

    /** The countdown to the start, or, in a class already under way, the class-end timer. */
    fun initTimer() {
        if (data.courseStageCode == "living" && data.realStartTime > 0) {
            showLivingState(MqttMsgBean().also { it.stamp = data.realStartTime.toString() })
        } else {
            countDown(data.expectStartTime, data.courseLiveName)
        }
    }

    /**
     * The class configuration (layout, teaching mode, podium, global bans), the roster with each
     * person's state, the video room's credentials; then the room is entered.
     */
    suspend fun baseNetData() {
        val config = viewModel.fetchClassConfiguration(courseId)
        if (config.code != 200 || config.data == null) throw TRequestError(config.code, config.message)
        val cfg = config.data!!
        if (cfg.layoutType.isNotEmpty()) layoutMode = cfg.layoutType
        if (cfg.teachingMode.isNotEmpty()) teachingMode = cfg.teachingMode
        podiumMode = cfg.podiumMode == 1
        screenShare = cfg.shareScreen
        globalBanMic = cfg.globalMicState == 1
        globalBanCamera = cfg.globalCameraState == 1
        globalBanMsg = cfg.globalSilentState == 1
        podiumList = cfg.podiumList ?: emptyList()
        CameraCtrlControl.topMax = if (podiumMode) Constant.cameraViewHeight else 0

        @Suppress("UNCHECKED_CAST")
        val roster = (viewModel.fetchClassInfo(courseId) as ResultBean<List<ClassStudentInfoBean>>).let {
            if (it.code != 200) throw TRequestError(it.code, it.message)
            it.data ?: emptyList()
        }
        @Suppress("UNCHECKED_CAST")
        val shows = viewModel.fetchClarities(courseId) as List<ClassShowBeanClarity>
        withContext(Dispatchers.Main) {
            stuMap.clear()
            stuList.clear()
            for (stu in roster) {
                stu.csb = shows.firstOrNull { it.userId == stu.stuId } ?: ClassShowBeanClarity(stu.stuId)
                stu.onLine = false
                stuMap[stu.stuId] = stu
                // The teacher has a tile too, but the roster and the roll call are the students.
                if (stu.stuId != data.teacherId) stuList.add(stu)
            }
            // The device check's switches are this student's camera and microphone.
            val self = stuMap[localUserId]?.csb ?: ClassShowBeanClarity(localUserId)
            self.cameraState = MmkvStore.getInt("SWITCH_CAMERA", 0) == 1
            self.micState = MmkvStore.getInt("SWITCH_MIC", 0) == 1
            csbSelf = self
            // This student is in class; the others come online as the video room reports them.
            classRosterFragment.onLine(localUserId)
            classMsgFragment.readMute(if (globalBanMsg) 2 else if (!csbSelf.msgAuth) 1 else 0)
            AppContext.getInstance().postMessage(null, Constant.CLASS_ROSTER_UPDATE)
        }
        viewModel.fetchStudentInfo(courseId, localUserId, userName, UserSession.getToken().stuEmail ?: "",
            MmkvStore.getString(Constant.LOGIN_IP, ""), "Android", "1")
        viewModel.updateState(courseId, "1")
        val room = viewModel.fetchTrtcSig(courseId)
        withContext(Dispatchers.Main) {
            initTRTC(room)
            startTRTC()
        }
    }

    /** The layout of the class, then the people on the podium. */
    fun initLayout() {
        convertLayout(layoutMode, false)
        supportFragmentManager.executePendingTransactions()
        for (p in podiumList) {
            getUpPlatform(p.userid, p.username, p)
        }
    }

    /** Tells the class this student's camera and microphone state. */
    fun sendStateMsg() {
        sendMsg(MqttMsgBean().also {
            it.act = "cameraState"
            it.tid = localUserId
            it.state = csbSelf.cameraStateStr
        })
        sendMsg(MqttMsgBean().also {
            it.act = "micState"
            it.tid = localUserId
            it.state = csbSelf.micStateStr
        })
    }

    fun loadHistoryRetry() {
        lifecycleScope.launch(exceptionHandler) {
            withContext(Dispatchers.IO) { getActionAll(courseId) }
        }
    }

    // ---------------------------------------------------------------- the class

    /** The class has started: the countdown makes way for the class-end timer. */
    fun courseStartAction(msg: MqttMsgBean) {
        if (msg.stamp == null) msg.stamp = AppUtils.getServerTime().toString()
        lifecycleScope.launch(exceptionHandler) {
            showLivingState(msg)
        }
    }

    fun countdownFinishedCallback(): CountDownTimer.OnTimerCallBack = ClassEndTimerCallback(this)

    /** A student who was not in the roster has come in: the roster is read again. */
    fun addStudent(userId: String) {
        lifecycleScope.launch(exceptionHandler) {
            @Suppress("UNCHECKED_CAST")
            val roster = (viewModel.fetchClassInfo(courseId) as ResultBean<List<ClassStudentInfoBean>>).data ?: return@launch
            val stu = roster.firstOrNull { it.stuId == userId } ?: return@launch
            if (stuMap.containsKey(userId)) return@launch
            stu.csb = ClassShowBeanClarity(userId)
            stu.onLine = true
            stuMap[userId] = stu
            stuList.add(stu)
            AppContext.getInstance().postMessage(null, Constant.CLASS_ROSTER_UPDATE)
        }
    }

    /** In free speech, whoever is on the mic list is heard; everyone else is muted. */
    fun musicRule() {
        val onMic = listener?.bean?.onMicUserIds ?: musicControl?.micListener?.bean?.onMicUserIds ?: return
        for (userId in txCloudVideoViewDict.keys) {
            if (userId == localUserId || userId == data.teacherId) continue
            trtc?.muteRemoteAudio(userId, !onMic.contains(userId))
        }
    }

    /** Free speech: everyone's audio is heard and the podium follows who speaks. */
    fun goToFreeChatMode() {
        teachingMode = Constant.ClassLayout.FreeSpeech
        for (userId in txCloudVideoViewDict.keys) trtc?.muteRemoteAudio(userId, false)
        convertLayout(Constant.ClassLayout.FreeSpeech, false)
    }

    /** Classical teaching: back to the class's layout. */
    fun goToClassicalMode() {
        teachingMode = Constant.ClassLayout.Classical
        convertLayout(layoutMode, false)
    }

    /** The teacher shares the screen: the shared screen fills the class area. */
    fun goScreenShareMode(mode: Int) {
        lifecycleScope.launch(exceptionHandler) {
            screenShare = mode
            txcScreenView.visibility = View.VISIBLE
            convertLayout(Constant.ClassLayout.ScreenShare, false)
            trtc?.startRemoteView(data.teacherId, com.tencent.trtc.TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB, txcScreenView)
        }
    }

    fun unScreenShareMode(uid: String) {
        lifecycleScope.launch(exceptionHandler) {
            screenShare = 0
            trtc?.stopRemoteView(uid, com.tencent.trtc.TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB)
            txcScreenView.visibility = View.GONE
            convertLayout(layoutMode, false)
        }
    }

    fun showToast(msg: String) {
        AppUtils.showToast(msg)
    }

    // ---------------------------------------------------------------- leaving

    /** A one-button notice whose confirm leaves the class (class over, removed, saves failing). */
    fun exitClassTip(msg: String) {
        runOnUiThread {
            if (isFinishing || exiting) return@runOnUiThread
            DialogUtils().showOneProDialog(this, msg, ExitClassTipOkListener(this), false)
        }
    }

    fun exitProcess() {
        if (exiting) return
        exiting = true
        lifecycleScope.launch {
            try {
                viewModel.updateState(courseId, "0")
            } catch (e: Exception) {
                AppUtils.outputLog2("updateState: ${e.message}")
            }
            exitProcessSequence()
        }
    }

    override fun onDestroy() {
        MqttServer.controlMap.remove(controlId)
        if (!exiting) {
            trtc?.exitRoom()
            MqttServer.stop()
            httpHandler?.looper?.quitSafely()
        }
        trtc?.removeListener(trtcListener)
        cdtClass?.cancel()
        cdtPreClass?.cancel()
        binding.awardList.stop()
        super.onDestroy()
    }
}
