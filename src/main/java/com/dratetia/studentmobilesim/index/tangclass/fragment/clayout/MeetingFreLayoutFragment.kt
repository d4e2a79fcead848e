/*
 * Shows the class participants' video tiles in a floating, draggable panel, using the video-view
 * map and TRTC instance borrowed from the host activity in onAttach. fastUI applies the current
 * camera mode, rebuilds a tile for every entry already in that map and wires the checkbox. getUpPf
 * adds a tile and starts the matching local or remote stream, getDownPf removes it and stops the
 * stream, and convertCameraMode resizes every tile. The checkbox hides other students' tiles and
 * stops their video, or shows them again. Everything after onAttach assumes videoViewMap and trtc
 * were set there.
 */
package com.dratetia.studentmobilesim.index.tangclass.fragment.clayout

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.ClassConfiguration
import com.dratetia.studentmobilesim.index.tangclass.MeetingMainActivity
import com.dratetia.studentmobilesim.index.tangclass.headview.TXCloudProVideoView
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.DragEventListener2
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudDef.TRTC_AUDIO_QUALITY_MUSIC
import com.tencent.trtc.TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.launch
import unnamed.MmkvStore
import unnamed.BaseFragment
import unnamed.ClassRepository
import unnamed.MeetingFreLayoutBinding
import unnamed.UserSession

/**
 * 课堂页面 fragment 浮动布局
 * 依赖 MeetingMainActivity
 */
class MeetingFreLayoutFragment : BaseFragment<MeetingFreLayoutBinding>() ,LayoutImp{
    /**
     * Starts as the host's value and is overwritten by each convertCameraMode call.
     */
    private var podiumMode = false
    private lateinit var trtc : TRTCCloud
    /**
     * Read once when the fragment object is built, so a later change to the stored value is not
     * seen; used as the course id in media status reports.
     */
    val courseId = MmkvStore.getString("course_room_id", "")
    private lateinit var videoViewMap : ConcurrentHashMap<String, TXCloudProVideoView>
    /**
     * Assigned at the end of fastUI; the checked branch of onClick needs it.
     */
    lateinit var viewModel: ClassRepository

    //获取主页面相关联数据
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The fields are filled only when the host is MeetingMainActivity, and any exception here
        // is swallowed. Otherwise videoViewMap and trtc stay unset, and any later use of them throws.
        try {
            if(activity is MeetingMainActivity){
                val mainActivity = activity as MeetingMainActivity
                this.podiumMode = mainActivity.podiumMode
                // Shares the host's map by reference, so tiles added or removed here change the
                // activity's map too.
                this.videoViewMap = mainActivity.txCloudVideoViewDict
                // trtc is assigned only when the host already holds a non-null instance.
                mainActivity.trtc?.let { this.trtc = it }
            }
        }catch (e: Throwable){}
    }

    override fun getLayoutView(): MeetingFreLayoutBinding {
        return MeetingFreLayoutBinding.inflate(layoutInflater)
    }
    override fun fastUI() {
        // Runs before the tiles are rebuilt, so the mode and sizes it applies reach the existing
        // entries first.
        convertCameraMode(podiumMode)
        // getUpPf writes into videoViewMap while this loop walks it. ConcurrentHashMap iterators tolerate
        // that without ConcurrentModificationException.
        for (pf in videoViewMap) { getUpPf(pf.value.podiumBean) }
        getBinding().dragLayout.setOnTouchListener(DragEventListener2())
        getBinding().checkBox.setOnClickListener(this)
        // Starts with pass-through on, the same setting the checked branch applies.
        getBinding().scrollView.setPassThroughEnabled(true)

        viewModel = ViewModelProvider(this).get(ClassRepository::class.java)
    }

    override fun onClick(v: View) {
        when(v!!.id){
            R.id.checkBox -> {
                if(getBinding().checkBox.isChecked){
                    getBinding().scrollView.setPassThroughEnabled(true)
                    // The loop runs in the fragment's lifecycleScope, so it is cancelled when that
                    // lifecycle ends.
                    lifecycleScope.launch {
                        for (pf in videoViewMap){
                            // The teacher and this student are excluded, so only other students
                            // are hidden and stopped.
                            if(pf.key != UserSession.getToken().stuId && pf.key != MeetingMainActivity.data.teacherId){
                                pf.value.visibility = View.GONE
                                trtc.stopRemoteView(pf.key, TRTC_VIDEO_STREAM_TYPE_BIG)
                                // One report is sent for each hidden student, from this student
                                // about that user.
                                viewModel.reportMediaStatus(
                                    UserSession.getToken().stuId,
                                    pf.key,
                                    courseId,
                                    0,
                                    "video",
                                    null,
                                    null,
                                    "0"
                                )
                            }
                        }
                    }
                }
                else{
                    // Showing tiles again restarts their video but sends no status report.
                    getBinding().scrollView.setPassThroughEnabled(false)
                    for (pf in videoViewMap){
                        if(pf.key != UserSession.getToken().stuId && pf.key != MeetingMainActivity.data.teacherId){
                            pf.value.visibility = View.VISIBLE
                            trtc.startRemoteView(pf.key, TRTC_VIDEO_STREAM_TYPE_BIG, pf.value.videoView)
                        }
                    }
                }
            }
        }
    }
    /**
     * 布上视频流
     */
    override fun getUpPf(userBean: ClassConfiguration.Podium) {
        // A user missing from stuMap, or without csb, gets no tile and no stream.
        val stuInfoBean = MeetingMainActivity.stuMap[userBean.userid]
        stuInfoBean?.let {
            val sb = stuInfoBean.csb ?: return
            //记录该用户的视频视图
            val v = TXCloudProVideoView(context,userBean)
            videoViewMap[userBean.userid] = v
            // Width is always canW/8; height is canH/8 in podium mode, else canH/14, e.g. canH
            // 1400 gives 175 or 100.
            val param = if(userBean.podiumMode){
                LinearLayout.LayoutParams(Constant.canW/8,Constant.canH/8)
            }else{
                LinearLayout.LayoutParams(Constant.canW/8,Constant.canH/14)
            }
            // The teacher's tile never gets auth, even when operateAuth is set.
            if(sb.operateAuth && MeetingMainActivity.data.teacherId != userBean.userid)
                v.auth()
            //判断是否是老师 老师的窗口放在首位
            if(userBean.userid == MeetingMainActivity.data.teacherId){
                // The teacher goes first and is always streamed, whatever the checkbox says.
                getBinding().flowLayout.addView(v,0, param)
                trtc.startRemoteView(userBean.userid, TRTC_VIDEO_STREAM_TYPE_BIG,v.getVideoView())
            }else if(UserSession.getToken().stuId != userBean.userid){
                getBinding().flowLayout.addView(v, param)
                // While the checkbox is checked, other students' tiles are added hidden and their
                // video is not started.
                if(getBinding().checkBox.isChecked)
                    v.setVisibility(View.GONE)
                else
                    v.setVisibility(View.VISIBLE)
                if(!getBinding().checkBox.isChecked)
                    trtc.startRemoteView(userBean.userid, TRTC_VIDEO_STREAM_TYPE_BIG,v.getVideoView())
                    //当学生被批准 远端的流 没有禁音
                    if((!sb.micAuth && userBean.userid != MeetingMainActivity.data.teacherId))
                        v.banMic()
                    else if(!sb.micState)
                        v.closeMic()
                    else
                        v.openMic()
                    //不直播摄像或者学生被老师禁用
                    if((!sb.cameraAuth && userBean.userid != MeetingMainActivity.data.teacherId)){
                        v.banCam()
                    }else if(!sb.cameraState){
                        v.closeCam()
                    }
                    else{
                        v.openCam()
                    }
            }else{
                //自己的窗口排在老师之后
                getBinding().flowLayout.addView(v, if (getBinding().flowLayout.childCount > 0) 1 else 0, param)
                    if(sb.cameraState && sb.cameraAuth && userBean.podiumMode){
                        val trtcParams = TRTCCloudDef.TRTCRenderParams()
                        trtcParams.fillMode = TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL
                        trtc.setLocalRenderParams(trtcParams)
                        // Local preview starts only in podium mode with the camera on and allowed;
                        // a stored SWITCH_DIRECTION of 1 passes false as the front-camera flag.
                        trtc.startLocalPreview(MmkvStore.getInt("SWITCH_DIRECTION",0) != 1, v.videoView)
                    }
                    // Local audio is published only when the mic is both allowed and on.
                    if(sb.micAuth && sb.micState){
                        trtc.startLocalAudio(TRTC_AUDIO_QUALITY_MUSIC)
                    }
                    // For this student's own tile, ban and close are applied independently, so
                    // both can show at once.
                    if(!sb.micAuth){
                        v.banMic()
                    }
                    if(!sb.micState) v.closeMic()

                    if (!sb.cameraAuth) {
                        v.banCam()
                    }
                    if(!sb.cameraState){
                        v.closeCam()
                    }
            }
        }
    }
    /**
     * 撤下视频流
     */
    override fun getDownPf(userId: String) {
        getBinding().flowLayout.removeView(videoViewMap[userId])
        videoViewMap.remove(userId)
        // This student's own id stops local preview and audio; any other id stops only that user's
        // remote video.
        if(UserSession.getToken().stuId == userId){
            trtc.stopLocalPreview()
            trtc.stopLocalAudio()
        }else{
            trtc.stopRemoteView(userId, TRTC_VIDEO_STREAM_TYPE_BIG)
        }
    }
    /**
     * 板书模式转换（浮动层）
     * @param podiumMode 是否是板书模式
     */
    override fun convertCameraMode(podiumMode: Boolean) {
        this.podiumMode = podiumMode
        for (pf in videoViewMap){
            // continue skips only the entry whose user is missing from stuMap or lacks csb; that
            // entry keeps its old size and mode.
            val dictBean = MeetingMainActivity.stuMap[pf.key] ?: continue
            val sb = dictBean.csb ?: continue
            val userBean = pf.value.podiumBean
            // Writing to the shared podiumBean lets later getUpPf calls for this tile size it in
            // the same mode.
            userBean.podiumMode = podiumMode
            pf.value.revert()
            val param = if(podiumMode){
                LinearLayout.LayoutParams(Constant.canW/8,Constant.canH/8)
            }else{
                LinearLayout.LayoutParams(Constant.canW/8,Constant.canH/14)
            }
            // Only this student's local preview changes with the mode; remote streams keep
            // running.
            if(podiumMode){
                if(sb.cameraState && sb.cameraAuth && userBean.userid ==  UserSession.getToken().stuId){
                    trtc.startLocalPreview(MmkvStore.getInt("SWITCH_DIRECTION",0) != 1,pf.value.videoView)
                }
            }else{
                if(userBean.userid ==  UserSession.getToken().stuId){
                    trtc.stopLocalPreview()
                }

            }
            // The new size is applied last, after revert has run on the tile.
            pf.value.layoutParams = param
        }
    }
}
