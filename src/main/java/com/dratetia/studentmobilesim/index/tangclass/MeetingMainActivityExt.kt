/*
 * Extension functions on MeetingMainActivity that run the student side of a live class: they set
 * up and react to the Tencent TRTC room, swap the layout fragment that places video tiles, open
 * floating content controls, and dispatch every MQTT classroom message by its `act` field. TRTC
 * callbacks and MQTT messages both end up changing the same shared state: txCloudVideoViewDict
 * (one video tile per user on stage), stuMap (roster entries whose ClassShowBeanClarity holds
 * permissions and counters), csbSelf, and the global ban flags. Most UI changes are posted through
 * lifecycleScope.launch(exceptionHandler), so they run on the main dispatcher and stop with the
 * activity. initTRTC must run before startTRTC, because it fills the file-level `param` that
 * enterRoom reads.
 */
package com.dratetia.studentmobilesim.index.tangclass

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.ClassConfiguration
import com.dratetia.studentmobilesim.data.bean.ClassShowBeanClarity
import com.dratetia.studentmobilesim.data.bean.ClassStudentInfoBean
import com.dratetia.studentmobilesim.data.bean.MqttMsgBean
import com.dratetia.studentmobilesim.data.bean.TRTCBean
import com.dratetia.studentmobilesim.index.LogoutDialogActivity
import com.dratetia.studentmobilesim.index.tangclass.MeetingMainActivity.Companion.csbSelf
import com.dratetia.studentmobilesim.index.tangclass.MeetingMainActivity.Companion.data
import com.dratetia.studentmobilesim.index.tangclass.MeetingMainActivity.Companion.scaleH
import com.dratetia.studentmobilesim.index.tangclass.MeetingMainActivity.Companion.scaleW
import com.dratetia.studentmobilesim.index.tangclass.MeetingMainActivity.Companion.stuMap
import com.dratetia.studentmobilesim.index.tangclass.fragment.clayout.MeetingFreLayoutFragment
import com.dratetia.studentmobilesim.index.tangclass.fragment.clayout.MeetingScrLayoutFragment
import com.dratetia.studentmobilesim.index.tangclass.fragment.clayout.MeetingSixLayoutFragment
import com.dratetia.studentmobilesim.index.tangclass.fragment.clayout.MeetingSpeLayoutFragment
import com.dratetia.studentmobilesim.index.tangclass.fragment.clayout.MeetingTopLayoutFragment
import com.dratetia.studentmobilesim.index.tangclass.headview.TXCloudProVideoView
import com.dratetia.studentmobilesim.index.tangclass.smallcontrol.AudioCtrlControl
import com.dratetia.studentmobilesim.index.tangclass.smallcontrol.CameraCtrlControl
import com.dratetia.studentmobilesim.index.tangclass.smallcontrol.CountUpTimerControl
import com.dratetia.studentmobilesim.index.tangclass.smallcontrol.CountdownControl
import com.dratetia.studentmobilesim.index.tangclass.smallcontrol.ExcelCtrlControl
import com.dratetia.studentmobilesim.index.tangclass.smallcontrol.ImgCtrlControl
import com.dratetia.studentmobilesim.index.tangclass.smallcontrol.MImgCtrlControl
import com.dratetia.studentmobilesim.index.tangclass.smallcontrol.PPTCtrlControl
import com.dratetia.studentmobilesim.index.tangclass.smallcontrol.STRollCallControl
import com.dratetia.studentmobilesim.index.tangclass.smallcontrol.VideoCtrlControl
import com.dratetia.studentmobilesim.index.tangclass.smallcontrol.VideoCtrlControl2
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.CountDownTimer
import com.dratetia.studentmobilesim.utils.DialogUtils
import com.dratetia.studentmobilesim.utils.IdGenerator
import com.dratetia.studentmobilesim.utils.mqtt.MqttServer
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import unnamed.ControlFrameLayout
import unnamed.AppContext
import unnamed.UserSession

//region TRTC 视频会议扩展
var currentAnimatorSet: AnimatorSet? = null

/**
 * 转换布局模式
 */
fun MeetingMainActivity.convertLayout(layoutName: String, isPodiumSet: Boolean) {
    // When the podium is being set, every current tile is switched to podium mode with the edge
    // flag on, and only the teacher's tile is marked as speaker. This runs before the fragment
    // swap, so the new layout sees the flags already set.
    if(isPodiumSet) {
        for (mutableEntry in txCloudVideoViewDict) {
            mutableEntry.value.podiumBean.speaker = mutableEntry.value.podiumBean.userid == data.teacherId
            mutableEntry.value.podiumBean.podiumMode = true
            mutableEntry.value.podiumBean.isEdge = true
        }
    }

    // Each known name installs a new layout fragment in R.id.layout_container and stores it in
    // tClassLayout, which later code uses for getUpPf/getDownPf and camera mode. An unknown name
    // changes nothing and leaves the previous layout in place.
    when(layoutName) {
        "ScreenShare" -> {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            val meetingScrLayoutFragment = MeetingScrLayoutFragment()
            // tClassLayout is assigned before commit(). commit() is asynchronous, so the
            // fragment's views do not exist yet when this function returns.
            tClassLayout = meetingScrLayoutFragment
            fragmentTransaction.replace(R.id.layout_container, meetingScrLayoutFragment)
            fragmentTransaction.commit()
        }
        "FreeSpeech" -> {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            val meetingFreLayoutFragment = MeetingFreLayoutFragment()
            tClassLayout = meetingFreLayoutFragment
            fragmentTransaction.replace(R.id.layout_container, meetingFreLayoutFragment)
            fragmentTransaction.commit()
        }
        "SixPalace" -> {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            val meetingSixLayoutFragment = MeetingSixLayoutFragment()
            tClassLayout = meetingSixLayoutFragment
            fragmentTransaction.replace(R.id.layout_container, meetingSixLayoutFragment)
            fragmentTransaction.commit()
        }
        "Top" -> {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            val meetingTopLayoutFragment = MeetingTopLayoutFragment()
            tClassLayout = meetingTopLayoutFragment
            fragmentTransaction.replace(R.id.layout_container, meetingTopLayoutFragment)
            fragmentTransaction.commit()
        }
        "Speech" -> {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            val meetingSpeLayoutFragment = MeetingSpeLayoutFragment()
            tClassLayout = meetingSpeLayoutFragment
            fragmentTransaction.replace(R.id.layout_container, meetingSpeLayoutFragment)
            fragmentTransaction.commit()
        }
    }
}

/**
 * 设置倒计时
 */
fun MeetingMainActivity.countDown(endTime: Long, courseName: String) {
    // Both the check and the count read the server clock, not the device clock, so endTime must be
    // an epoch value in milliseconds on the server's timeline.
    if (endTime - AppUtils.getServerTime() > 0) {
        // Whole seconds are left until the class starts, rounded down. For example, 90,500 ms
        // remaining gives countNum 90.
        val countNum = ((endTime - AppUtils.getServerTime()) / 1000).toInt()
        // The timer is kept in cdtPreClass so the activity can reach it later. It is driven by
        // lifecycleScope, so it stops with the activity.
        cdtPreClass = CountDownTimer(countNum, 1000)
        cdtPreClass?.start(lifecycleScope,
            object : CountDownTimer.OnTimerCallBack {
                // The countdown panel is shown and the waiting layout hidden only when the timer
                // actually starts, not when it is created.
                override fun onStart() {
                    lifecycleScope.launch(exceptionHandler) {
                        //开始
                        binding.countdown.countdownRoot.visibility = View.VISIBLE
                        binding.countdown.waitingLayout.visibility = View.GONE
                        binding.countdown.titleText.text = AppUtils.getInternationalizationString(R.string.tit_class_start_in, "tit_class_start_in")
                    }
                }

                // `ms` is multiplied by 1000 before formatting, so the callback delivers seconds.
                // The split result is indexed 0 to 2, which assumes timeLongToString returns three
                // colon-separated fields (hours, minutes, seconds).
                override fun onTick(ms: Int) {
                    val countTime = AppUtils.timeLongToString(ms * 1000L).split(":")
                    lifecycleScope.launch(exceptionHandler) {
                        //时钟
                        binding.countdown.hourText.text = countTime[0]
                        binding.countdown.minuteText.text = countTime[1]
                        binding.countdown.secondText.text = countTime[2]
                    }
                }

                // The finish callback launches an empty coroutine, so the panel keeps showing the
                // last tick until something else changes it.
                override fun onFinish() {
                    lifecycleScope.launch(exceptionHandler) {
                        //结束

                    }
                }
            })
    } else {
        // If the start time has already passed, no timer is created. The panel shows a "please
        // wait for start" title instead of a running clock.
        lifecycleScope.launch(exceptionHandler) {
            binding.countdown.countdownRoot.visibility = View.VISIBLE
            binding.countdown.waitingLayout.visibility = View.GONE
            binding.countdown.titleText.text = AppUtils.getInternationalizationString(R.string.tit_please_wait_start, "tit_please_wait_start")
        }
    }

    // The course name is set on both paths, whether or not a countdown runs.
    lifecycleScope.launch(exceptionHandler) {
        binding.countdown.nameText.text = courseName
    }
}

/**
 * 获取历史记录
 */
suspend fun MeetingMainActivity.getActionAll(courseId: String) {
    // This is a suspend call, so the function must be called from a coroutine. A null response is
    // treated as a load failure (see the dialog below). A response whose `actions` is null or
    // empty replays nothing and shows no dialog.
    val response = viewModel.fetchClassActions(courseId)
    //每个key一个Bean
    val actions = response?.actions
    // `actions` is a map whose values are lists of saved handle beans. The keys are ignored, and
    // each saved MqttMsgBean is replayed in list order into the control queues.
    if (actions != null) {
        for ((_, value) in actions) {
            for (handleBean in value) {
                // A handle with no control registered in MqttServer.controlMap is only restored if
                // its action was "open". That bean is queued on the "classroom" entry, which is
                // expected to create the control. Other actions for an unknown handle are dropped
                // here.
                if (!MqttServer.controlMap.containsKey(handleBean.mmb.handle)) {
                    if (handleBean.mmb.act == "open") {
                        //恢复打开
                        val controlCallbacks = MqttServer.controlMap["classroom"]
                        controlCallbacks?.let {
                            it.addQueue(handleBean.mmb)
                        }
                    }
                }

                // The map is checked again, not by an else, so a bean is also queued on its own
                // control whenever a control for that handle is registered at this moment.
                if (MqttServer.controlMap.containsKey(handleBean.mmb.handle)) {
                    //恢复
                    val controlCallbacks = MqttServer.controlMap[handleBean.mmb.handle]
                    controlCallbacks?.let {
                        it.addQueue(handleBean.mmb)
                    }
                }
            }
        }
    }

    // The retry dialog is built on Dispatchers.Main because this function may be running on a
    // background dispatcher. The final `false` argument is passed to showOneProDialog unchanged,
    // and its callback re-runs the load through loadHistoryRetry().
    if(response == null) {
        withContext(Dispatchers.Main) {
            DialogUtils().showOneProDialog(
                this@getActionAll,
                AppUtils.getInternationalizationString(R.string.tip_load_history_fail, "tip_load_history_fail"),
                {
                    loadHistoryRetry()
                }, false)
        }
    }
}

/**
 * 设置上下台
 */
fun MeetingMainActivity.getUpPlatform(userid:String, stuName: String="", podium: ClassConfiguration.Podium?=null) {
    // A user who already has a tile in txCloudVideoViewDict is ignored, so repeated "podium"
    // messages or audio callbacks do not add duplicate tiles.
    if (!txCloudVideoViewDict.containsKey(userid)) {
        var name = stuName
        // The local student's and the teacher's tiles get localized "Me" and "Teacher" labels in
        // place of any roster name passed in.
        if(userid == UserSession.getToken().stuId) {
            name = AppUtils.getInternationalizationString(R.string.tit_me, "tit_me")
        }
        else if(userid == data.teacherId) {
            name = AppUtils.getInternationalizationString(R.string.tit_teacher, "tit_teacher")
        }
        // A Podium supplied by the caller is changed in place, so the caller's object also gets
        // the resolved name.
        podium?.username = name

        // With no Podium supplied, one is built with zeroed geometry, a flag set from `userid ==
        // data.teacherId`, the user id and name, 10000, and the activity's current podiumMode.
        val po = podium ?: ClassConfiguration.Podium(0f,0f,
            0f,0f,true,false,
            userid == data.teacherId,userid,
            name,10000,podiumMode)

        // A user's first time on stage lazily creates their display bean. Users missing from
        // stuMap get none, because every step here is null-safe.
        if(stuMap[userid]?.csb == null) {
            stuMap[userid]?.csb = ClassShowBeanClarity(userid)
            // A newly created bean inherits any class-wide camera, mic or chat ban already in
            // force. Without this, a user arriving after a global ban would appear unrestricted.
            if(globalBanCamera) {
                stuMap[userid]?.csb?.cameraAuth = false
            }
            if(globalBanMic) {
                stuMap[userid]?.csb?.micAuth = false
            }
            if(globalBanMsg) {
                stuMap[userid]?.csb?.msgAuth = false
            }
        }

        // The layout fragment does the actual tile placement. If no layout has been installed yet,
        // the call is skipped silently.
        tClassLayout?.getUpPf(po)
    }
}

/**
 * 设置上下台
 */
fun MeetingMainActivity.getDownPlatform(userid:String) {
    // Nothing is taken down until initTRTC has created the TRTC instance, so an early "podium" or
    // "micAuth" message cannot remove tiles before the room exists.
    if(trtc!=null) {
        tClassLayout?.getDownPf(userid)
    }
}

/**
 * Held at file level, so initTRTC and startTRTC can share it. It is null until initTRTC runs, and
 * enterRoom then receives null.
 */
var param: TRTCCloudDef.TRTCParams? = null

/**
 * 初始化TRTC
 */
fun MeetingMainActivity.initTRTC(roomInfo: TRTCBean) {
    // sharedInstance returns a process-wide singleton. The listener added below is also kept in
    // trtcListener so the activity can reach it later.
    trtc = TRTCCloud.sharedInstance(this)
    param = TRTCCloudDef.TRTCParams()
    param?.sdkAppId = roomInfo.appid
    // courseId doubles as the numeric TRTC room id. toInt() throws NumberFormatException if it is
    // not a plain integer.
    param?.roomId = courseId.toInt()
    param?.userId = localUserId
    // The student joins as an anchor role, which lets them publish audio and video in the live
    // scene used by enterRoom.
    param?.role = TRTCCloudDef.TRTCRoleAnchor
    param?.userSig = roomInfo.userSig

    // Volume evaluation is switched on so that onUserVoiceVolume fires. That callback drives each
    // tile's volume meter and the active-speaker highlight.
    val params= TRTCCloudDef.TRTCAudioVolumeEvaluateParams()
    trtc?.enableAudioVolumeEvaluation(true,params)

    val videoEncParam = TRTCCloudDef.TRTCVideoEncParam()
    // Encoding is 640×360 landscape at 15 fps, 550 kbps target and 200 kbps floor. With
    // enableAdjustRes on, the SDK may lower the resolution when bandwidth drops.
    videoEncParam.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_640_360
    videoEncParam.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE
    videoEncParam.enableAdjustRes = true
    videoEncParam.videoBitrate = 550
    videoEncParam.minVideoBitrate = 200
    videoEncParam.videoFps = 15
    trtc?.setVideoEncoderParam(videoEncParam)

    val paramsNetwk = TRTCCloudDef.TRTCNetworkQosParam()
    // Under poor network conditions, the smooth preference keeps frame rate and lowers clarity.
    paramsNetwk.preference = TRTCCloudDef.TRTCVideoQosPreferenceSmooth
    trtc?.setNetworkQosParam(paramsNetwk)

    // Microphone capture volume is set to 90 on the SDK's 0–100 scale.
    trtc?.setAudioCaptureVolume(90)

    //默认自动接收音频,不自动接收视频
    trtc?.setDefaultStreamRecvMode(true,false)

    trtc?.addListener(object : TRTCCloudListener() {
        // Only exit reason 2 leads to the class-ended prompt. Other reasons leave the activity as
        // it is.
        override fun onExitRoom(reason: Int) {
            super.onExitRoom(reason)
            if(reason == 2) {
                //房间已解散
                exitClassTip(AppUtils.getInternationalizationString(R.string.tip_class_end, "tip_class_end"))
            }
        }

        // Whether the frame is shown depends on whose stream it is and which stream type it is.
        // Users without a tile are ignored, and the dictionary check runs inside the coroutine so
        // it sees the state current at that moment.
        override fun onFirstVideoFrame(userId: String?, streamType: Int,
                                       width: Int, height: Int) {
            super.onFirstVideoFrame(userId, streamType, width, height)
            // A null or empty user id would match no tile, so the callback returns before touching
            // the UI.
            if(TextUtils.isEmpty(userId)) return
            lifecycleScope.launch(exceptionHandler) {
                if(txCloudVideoViewDict.containsKey(userId)) {
                    if(userId == data.teacherId) {
                        //教师
                        if(streamType == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB) {
                            // The teacher's sub-stream is screen sharing. It is rendered in
                            // txcScreenView, not in a tile, so the view becomes visible on its
                            // first frame.
                            txcScreenView.visibility = View.VISIBLE
                        } else {
                            txCloudVideoViewDict[userId]?.openCam()
                        }
                    } else if(userId == localUserId) {
                        //自己
                        if(streamType == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB) {
                        } else {
                            // For the local user's own main stream, the camera is closed and
                            // opened again so that the tile redraws when the first frame arrives.
                            txCloudVideoViewDict[userId]?.closeCam()
                            txCloudVideoViewDict[userId]?.openCam()
                        }
                    } else {
                        // Sub-stream frames from students are ignored. Only their main stream
                        // opens their tile's camera view.
                        if(streamType == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB) {

                        } else {
                            txCloudVideoViewDict[userId]?.openCam()
                        }


                    }
                }
            }

        }

        override fun onNetworkQuality(
            localQuality: TRTCCloudDef.TRTCQuality?,
            remoteQuality: ArrayList<TRTCCloudDef.TRTCQuality>?
        ) {
            super.onNetworkQuality(localQuality, remoteQuality)
            //wifi
            if(remoteQuality != null) {
                // Remote quality values go to the matching tiles directly in the callback thread,
                // without a coroutine. Users without a tile are skipped.
                for (trtcQuality in remoteQuality) {
                    txCloudVideoViewDict[trtcQuality.userId]?.showWifi(trtcQuality.quality)
                }
            }
            // The local tile shows 0 when the SDK reports no local quality.
            lifecycleScope.launch(exceptionHandler) {
                txCloudVideoViewDict[localUserId]?.showWifi(localQuality?.quality ?: 0)
            }

        }

        override fun onRemoteUserEnterRoom(userId: String) {
            super.onRemoteUserEnterRoom(userId)
            // Ids containing an underscore are skipped. onUserAudioAvailable treats these as
            // sub-stream ids.
            if(userId.contains("_")) return
            // When the teacher joins, the teacher view is shown and the teacher is put on stage
            // with no podium data, so getUpPlatform builds a default Podium labelled "Teacher".
            if(userId == data.teacherId) {
                //教师
                binding.teacherVideoView.visibility = View.VISIBLE
                // getUpPlatform does nothing if the teacher already has a tile, so the teacher
                // re-entering after a reconnect does not add a second tile.
                getUpPlatform(userId)
            } else {
                //判断onLine
                if(!classRosterFragment.onLine(userId)) {
                    //学生
                    addStudent(userId)
                }
            }
        }

        override fun onRemoteUserLeaveRoom(userId: String, reason: Int) {
            super.onRemoteUserLeaveRoom(userId, reason)
            // offLine is called for every leaving user, the teacher included. Their tile is not
            // removed here.
            classRosterFragment.offLine(userId)
            if(userId == data.teacherId) {
                // The teacher view is hidden with INVISIBLE, not GONE, so it keeps its space in
                // the layout.
                binding.teacherVideoView.visibility = View.INVISIBLE
            }
        }

        override fun onRemoteAudioStatusUpdated(userId: String?, status: Int, reason: Int, extraInfo: Bundle?) {
            super.onRemoteAudioStatusUpdated(userId, status, reason, extraInfo)
            // Only in FreeSpeech does a student's audio status decide whether they are on stage.
            // In other modes audio status changes are ignored here.
            if(teachingMode == "FreeSpeech") {
                if (userId != null) {
                    if(userId != data.teacherId) {
                        // Status 1 puts the student on stage under their roster Chinese name, or
                        // "" if they have no roster entry. Any other status takes them down.
                        if(status == 1) {
                            getUpPlatform(userId, stuMap[userId]?.stuCnName ?: "")
                        } else {
                            getDownPlatform(userId)
                        }
                    }
                }
            }
        }

        override fun onUserVideoAvailable(userId: String, available: Boolean) {
            super.onUserVideoAvailable(userId, available)
            // A newly available stream is rendered only if the user already has a tile. It is
            // pulled as the big stream into that tile's videoView, and the callback returns early.
            if(available) {
                if(txCloudVideoViewDict.containsKey(userId)) {
                    trtc!!.startRemoteView(
                        userId,
                        TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG,
                        txCloudVideoViewDict[userId]!!.videoView
                    )
                    return
                }
            }

            // This runs when the stream is gone or the user has no tile. It closes the tile's
            // camera view if one exists, which is a no-op for users without a tile.
            lifecycleScope.launch(exceptionHandler) {
                if(txCloudVideoViewDict.containsKey(userId)) {
                    txCloudVideoViewDict[userId]?.closeCam()
                }
                txCloudVideoViewDict[userId]?.closeCam()
            }
        }

        /**
         * 视频辅流回调
         */
        override fun onUserSubStreamAvailable(userId: String, available: Boolean) {
            super.onUserSubStreamAvailable(userId, available)
            // Sub-stream events are handled only while screen-share mode is active (screenShare
            // not 0). Otherwise they are ignored.
            if(screenShare != 0) {
                if(available) {
                    // The rendered sub-stream is always the teacher's, whichever user reported the
                    // event.
                    trtc?.startRemoteView(data.teacherId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB, txcScreenView)
                    // The reporting user's audio is unmuted so that shared-screen sound can be
                    // heard.
                    trtc?.muteRemoteAudio(userId, false)
                } else {
                    // Stopping also targets the teacher's sub-stream. txcScreenView's visibility
                    // is left to the screen-share mode functions.
                    trtc?.stopRemoteView(data.teacherId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB)
                }
                return
            }
        }

        /**
         * 语音回调
         */
        override fun onUserAudioAvailable(userId: String?, available: Boolean) {
            super.onUserAudioAvailable(userId, available)
            // The explicit null check lets Kotlin smart-cast userId to a non-null String for
            // indexOf and the calls below.
            if(userId!=null && !TextUtils.isEmpty(userId)) {
                // Any underscore in the id, at any position, marks it as a sub-stream user whose
                // audio is muted. For example, "1001_sub" is muted and "1001" is not.
                val count = userId.indexOf("_")
                if(count >= 0) {
                    //是辅流,不听
                    trtc?.muteRemoteAudio(userId, true)
                } else if(!available) {
                    // When audio goes away, the user's tile closes its camera view and the user is
                    // dropped from both on-mic lists, if they exist. musicRule() then re-evaluates
                    // with the updated lists.
                    lifecycleScope.launch(exceptionHandler) {
                        if(txCloudVideoViewDict.containsKey(userId)) {
                            txCloudVideoViewDict[userId]?.closeCam()
                            // 判断是否处于麦上
                            if(listener?.bean?.onMicUserIds != null) {
                                listener!!.bean!!.onMicUserIds!!.remove(userId)
                            }

                            // Each `!!` here comes after a null check on the same chain, but
                            // onMicUserIds itself is still forced non-null.
                            if(musicControl!=null && musicControl!!.micListener!=null
                                && musicControl!!.micListener?.bean!=null ) {
                                musicControl!!.micListener?.bean?.onMicUserIds!!.remove(userId)
                            }

                            musicRule()
                        }
                    }

                } else {
                    // Additions mirror the removal branch, but run only for users who have a tile
                    // whose podium lock is false.
                    lifecycleScope.launch(exceptionHandler) {
                        // A student is added to the mic list only when their podium is not locked.
                        // Removal has no such check.
                        if(txCloudVideoViewDict.containsKey(userId) &&
                            txCloudVideoViewDict[userId]?.podiumBean?.lock == false) {
                            // 判断是否处于麦上
                            if(listener?.bean?.onMicUserIds != null) {
                                listener!!.bean!!.onMicUserIds!!.add(userId)
                            }

                            if(musicControl!=null && musicControl!!.micListener!=null
                                && musicControl!!.micListener?.bean!=null ) {
                                musicControl!!.micListener?.bean?.onMicUserIds!!.add(userId)
                            }

                            // musicRule() runs after every successful addition so that audio
                            // handling follows the current on-mic lists.
                            musicRule()
                        }
                    }

                }
            }


        }

        // Every listed user's tile gets its meter updated. The speaker to highlight is the last
        // user in the list whose volume is above 10. For example, with [A:30, B:15, C:5], B is
        // chosen.
        override fun onUserVoiceVolume(
            userVolumes: ArrayList<TRTCCloudDef.TRTCVolumeInfo>?,
            totalVolume: Int
        ) {
            // If nobody exceeds 10, userid stays null and the highlight is left unchanged.
            var userid: String? = null
            if(userVolumes != null) {
                for (trtcVolumeInfo in userVolumes) {
                    txCloudVideoViewDict[trtcVolumeInfo.userId]?.showVolume(trtcVolumeInfo.volume)
                    if(trtcVolumeInfo.volume > 10) {
                        userid = trtcVolumeInfo.userId
                    }
                    txCloudVideoViewDict[trtcVolumeInfo.userId]?.showVolume(trtcVolumeInfo.volume)
                }
            }
            // Only the screen-share layout has a mic highlight. In other layouts the loudest user
            // is computed but not used.
            if(userid != null && tClassLayout is MeetingScrLayoutFragment) {
                val mClayout = tClassLayout as MeetingScrLayoutFragment
                mClayout.setMic(userid)
            }

        }
    }.also { trtcListener = it })

}

/**
 * Must be called after initTRTC, which fills `param` and creates `trtc`. Before that, `trtc` is
 * null and nothing happens. The room is entered in the live scene.
 */
fun MeetingMainActivity.startTRTC() {
    trtc?.enterRoom(param,TRTCCloudDef.TRTC_APP_SCENE_LIVE)
}

//endregion


//region 控件管理
/**
 * 打开文件页面
 */
fun MeetingMainActivity.openFile(mqttMsgBean: MqttMsgBean, context: Context,
                                 hwith: Int, hheight:Int, unLock:Boolean): ControlFrameLayout?{
    // Builds a floating control for one MQTT "open" message, chosen by its `type`. An unknown
    // type, or a "mutilImage" with no resPath, returns null, and the caller then adds nothing.
    var control: ControlFrameLayout? = null
    when(mqttMsgBean.type) {
        "video" -> {
            // For file-like types the control receives the container size passed in, and half of
            // each dimension as its last two setParentWH arguments.
            val videoFragment = VideoCtrlControl(context, viewModelRes)
            videoFragment.setParentWH(
                hwith,
                hheight,
                scaleW, scaleH,
                hwith / 2,
                hheight / 2
            )
            // handle, url and fname are forced non-null. A "video" message missing any of them
            // throws a NullPointerException, which escapes this function.
            videoFragment.initView(
                localUserId,
                userName,
                mqttMsgBean.handle!!,
                mqttMsgBean.url!!,
                mqttMsgBean.fname!!
            )

            control = videoFragment
        }
        "excel" -> {
            val excelFragment = ExcelCtrlControl(context)
            excelFragment.setParentWH(
                hwith,
                hheight,
                scaleW, scaleH,
                hwith / 2,
                hheight / 2
            )
            // Excel and PPT controls receive the handle twice: once as the id and once in the slot
            // where video, audio and image pass the url.
            excelFragment.initView(
                localUserId,
                userName,
                mqttMsgBean.handle!!,
                mqttMsgBean.handle!!,
                mqttMsgBean.fname!!
            )

            control = excelFragment
        }
        "course" -> {
            val videoFragment = VideoCtrlControl2(context, viewModelRes)
            videoFragment.setParentWH(
                hwith,
                hheight,
                scaleW, scaleH,
                hwith / 2,
                hheight / 2
            )
            // The "course" type is the only file type that tolerates a missing fname, using an
            // empty string.
            videoFragment.initView(localUserId, userName,
                mqttMsgBean.handle!!, mqttMsgBean.fname ?: "")

            control = videoFragment
        }
        "audio" -> {
            val audioFragment = AudioCtrlControl(context, viewModelRes)
            audioFragment.setParentWH(
                hwith,
                hheight,
                scaleW, scaleH,
                hwith / 2,
                hheight / 2
            )
            audioFragment.initView(localUserId, userName,
                mqttMsgBean.handle!!, mqttMsgBean.url!!, mqttMsgBean.fname!!)

            control = audioFragment
        }
        "image" -> {
            val imgFragment = ImgCtrlControl(context)
            imgFragment.setParentWH(
                hwith,
                hheight,
                scaleW,
                scaleH,
                hwith / 2,
                hheight / 2
            )
            imgFragment.initView(
                localUserId,
                userName,
                mqttMsgBean.handle!!,
                mqttMsgBean.url!!,
                mqttMsgBean.fname!!
            )

            control = imgFragment
        }
        "ppt" -> {
            val pptFragment = PPTCtrlControl(context)
            pptFragment.setParentWH(
                hwith,
                hheight,
                scaleW, scaleH,
                hwith / 2,
                hheight / 2
            )
            pptFragment.initView(
                localUserId, userName,
                mqttMsgBean.handle!!, mqttMsgBean.handle!!, mqttMsgBean.fname!!
            )

            control = pptFragment
        }
        "mutilImage" -> {
            // A multi-image message without resPath returns null before auth or unAuth is applied.
            if(TextUtils.isEmpty(mqttMsgBean.resPath)) {
                return null
            }
            val mImgFragment = MImgCtrlControl(context)
            mImgFragment.setParentWH(
                hwith,
                hheight,
                scaleW, scaleH,
                hwith / 2,
                hheight / 2
            )
            // A missing countPage becomes 0 pages. A countPage that is not a number makes toInt()
            // throw.
            mImgFragment.initView(
                localUserId, userName,
                mqttMsgBean.handle!!, mqttMsgBean.resPath!!,
                mqttMsgBean.fname!!, mqttMsgBean.countPage?.toInt() ?: 0,
                mqttMsgBean.resType!!
            )

            control = mImgFragment
        }
        "timerplus" -> {
            val mTimePLFragment = CountUpTimerControl(context)
            // The count-up timer takes a third of the width passed in and is centred on the
            // canW×canH canvas, not placed at hwith/2. Integer division truncates: with hwith 600,
            // w is 200 and h is 200/16*13 = 12*13 = 156, not 162.5.
            val w = hwith / 3
            val h = w / 16 * 13
            // These are the values that centre a w×h box on the canvas.
            val x = Constant.canW / 2 - w / 2
            val y = Constant.canH / 2 - h / 2
            mTimePLFragment.setParentWH(
                w,
                h,
                scaleW, scaleH,
                x,
                y
            )
            mTimePLFragment.initView(
                localUserId, userName,
                mqttMsgBean.handle!!
            )

            control = mTimePLFragment
        }
        "timerreduce" -> {
            val mTimeRLFragment = CountdownControl(context)
            // Same sizing and centring as the count-up timer: one third of the width passed in, at
            // a 16:13 ratio with truncation.
            val w = hwith / 3
            val h = w / 16 * 13
            val x = Constant.canW / 2 - w / 2
            val y = Constant.canH / 2 - h / 2
            mTimeRLFragment.setParentWH(
                w,
                h,
                scaleW, scaleH,
                x,
                y
            )
            mTimeRLFragment.initView(
                localUserId, userName,
                mqttMsgBean.handle!!
            )

            control = mTimeRLFragment
        }
        "random" -> {
            val mrollCallTimeFragment = STRollCallControl(context)
            // The roll-call control is half the width passed in, at a 48:37 ratio. With hwith 600,
            // w is 300 and h is 300/48*37 = 6*37 = 222.
            val w = hwith / 2
            val h = w / 48 * 37
            val x = Constant.canW / 2 - w / 2
            val y = Constant.canH / 2 - h / 2
            mrollCallTimeFragment.setParentWH(
                w,
                h,
                scaleW, scaleH,
                x,
                y
            )
            mrollCallTimeFragment.initView(
                localUserId, userName,
                mqttMsgBean.handle!!
            )

            control = mrollCallTimeFragment
        }
        else -> {}
    }

    // unLock (the caller passes csbSelf.operateAuth) decides whether the new control starts
    // interactive (auth) or locked (unAuth). A null control skips both calls.
    if(unLock) {
        control?.auth()
    } else {
        control?.unAuth()
    }

    return control
}

/**
 * 获取学生展示信息,为空时创建
 */
private fun getClassShowBean(bean: ClassStudentInfoBean): ClassShowBeanClarity {
    // Creates the roster entry's display bean on first use and stores it on the bean, so later
    // calls return the same object. Callers can therefore update counters without checking csb for
    // null.
    if(bean.csb == null) {
        bean.csb = ClassShowBeanClarity(bean.stuId)
    }
    return bean.csb!!
}

/**
 * 接受服务器mqtt消息分类
 */
fun MeetingMainActivity.receiveMsgExt(mqttMsgBean: MqttMsgBean) {
    // Every MQTT classroom message comes through here and is routed by `act`. Most branches post
    // their work to lifecycleScope, but speakNum, upHandNum, shareScreen, removeStd and
    // removeClassroom run on the caller's thread, and "open" blocks it. Unknown acts are ignored.
    when(mqttMsgBean.act) {
        "courseState" -> {
            lifecycleScope.launch(exceptionHandler) {
                // State "1" starts the course in a child coroutine. Any other value, including
                // null, is treated as the class having ended.
                if(mqttMsgBean.state == "1") {
                    launch {
                        courseStartAction(mqttMsgBean)
                    }

                } else {
                    //课程已结束,退出
                    exitClassTip(AppUtils.getInternationalizationString(R.string.tip_class_end, "tip_class_end"))
                }
            }
        }
        "teacherCursor" -> {
            // Offsets that are missing or not numbers drop the message before any animation is
            // touched.
            val offsh = mqttMsgBean.offseth?.toFloatOrNull()
            val offsetV = mqttMsgBean.offsetv?.toFloatOrNull()
            if(offsh == null || offsetV == null) return
            lifecycleScope.launch(exceptionHandler) {
                // The previous cursor animation is cancelled first, so a new position does not
                // keep fading out on an old timer.
                currentAnimatorSet?.cancel()
                // Alpha is reset because the previous animation may have been cancelled part-way
                // through its fade.
                binding.cursorView.alpha = 1f
                //动画集 合
                val positionX = ObjectAnimator.ofFloat(binding.cursorView, "x", offsh * Constant.canW)
                val positionY = ObjectAnimator.ofFloat(binding.cursorView, "y", offsetV * Constant.canH)
                val together = AnimatorSet().apply {
                    // A zero duration makes the move an instant jump to the new position.
                    setDuration(0)
                    playTogether(
                        positionX,
                        positionY
                    )
                }
                // This value animator changes nothing on screen. Played in sequence, it holds the
                // cursor fully visible for 5 seconds before the 500 ms fade.
                val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
                valueAnimator.duration = 5000
                val disappearAni = ObjectAnimator.ofFloat(binding.cursorView, View.ALPHA, 1f, 0f).apply {
                    duration = 500
                }
                //平移动画加透明度动画 并两组动画按顺序播放
                val flyDis = AnimatorSet().apply {
                    // The order is jump, then hold, then fade.
                    playSequentially(together, valueAnimator, disappearAni)
                }
                // The set is stored as currentAnimatorSet so the next cursor message can cancel
                // it.
                flyDis.start()
                // 保存当前动画集
                currentAnimatorSet = flyDis
            }
        }
        //授权上下台
        "podium" -> {
            // A message with no target id is ignored. Otherwise state "1" puts the target on stage
            // under their roster name, and any other value takes them down.
            if(mqttMsgBean.tid == null) return
            lifecycleScope.launch(exceptionHandler) {
                if(mqttMsgBean.state == "1") {
                    getUpPlatform(mqttMsgBean.tid!!, stuMap[mqttMsgBean.tid]?.stuCnName ?: "")
                } else {
                    getDownPlatform(mqttMsgBean.tid!!)
                }
            }

        }
        "teachingMode" -> {
            lifecycleScope.launch(exceptionHandler) {
                // States other than "FreeSpeech" and "Classical" are ignored.
                if(mqttMsgBean.state == "FreeSpeech") {
                    goToFreeChatMode()
                }
                else if(mqttMsgBean.state == "Classical") {
                    // Returning to Classical stops the class timer and takes every student except
                    // the local user off stage, then switches the mode.
                    binding.classTimer.stop()
                    for (mutableEntry in txCloudVideoViewDict) {
                        if(mutableEntry.key != data.teacherId && mutableEntry.key != localUserId) {
                            getDownPlatform(mutableEntry.key)
                        }
                    }
                    goToClassicalMode()
                }
            }

        }
        "auth" -> {
            lifecycleScope.launch(exceptionHandler) {
                // Users not in stuMap are ignored.
                if(stuMap[mqttMsgBean.tid] == null) return@launch
                // For the local user, global AUTH or UNAUTH events are also posted to AppContext.
                // For other users only the roster display changes.
                if(localUserId == mqttMsgBean.tid) {
                    if(mqttMsgBean.state == "1") {
                        //update ui
                        AppContext.getInstance()
                            .postMessage(null, Constant.AUTH)
                        val csb = getClassShowBean(stuMap[mqttMsgBean.tid]!!)
                        //auth ++
                        csb.authorizedNum += 1
                        getClassShowBean(stuMap[mqttMsgBean.tid]!!).operateAuth = true
                        AppContext.getInstance()
                            .postMessage(null, Constant.CLASS_ROSTER_UPDATE)
                    } else {
                        getClassShowBean(stuMap[mqttMsgBean.tid]!!).operateAuth = false
                        AppContext.getInstance()
                            .postMessage(null, Constant.UNAUTH)
                    }
                } else {
                    if(mqttMsgBean.state == "1") {
                        val csb = getClassShowBean(stuMap[mqttMsgBean.tid]!!)
                        //auth ++
                        csb.authorizedNum += 1
                        getClassShowBean(stuMap[mqttMsgBean.tid]!!).operateAuth = true
                        AppContext.getInstance()
                            .postMessage(null, Constant.CLASS_ROSTER_UPDATE)
                    } else {
                        getClassShowBean(stuMap[mqttMsgBean.tid]!!).operateAuth = false
                    }
                }

                // The target's tile, if any, is locked or unlocked to match, for the local user
                // and for others alike.
                if(mqttMsgBean.state == "1") {
                    txCloudVideoViewDict[mqttMsgBean.tid]?.auth()
                } else {
                    txCloudVideoViewDict[mqttMsgBean.tid]?.unAuth()
                }
            }
        }
        "shareScreen" -> {
            // State "0" leaves screen share for the user in `uid`. If uid is null, nothing
            // happens.
            if(mqttMsgBean.state == "0") {
                //退出屏幕分享
                mqttMsgBean.uid?.let { unScreenShareMode(it) }
                return
            } else {
                // Any positive screenShare means a mode is already active. A second start request
                // is ignored rather than switching modes.
                if(this.screenShare > 0) {
                    //已经是在屏幕分享模式下,不再处理切换
                    return
                }
                //其余数字为模式码
                goScreenShareMode(mqttMsgBean.state?.toInt() ?: 1)
            }
        }
        "putAwayAll" -> {
            // Only ControlFrameLayout entries of the shared control map are minimised. Other
            // callbacks registered there are skipped.
            lifecycleScope.launch(exceptionHandler) {
                for (mutableEntry in MqttServer.controlMap) {
                    if(mutableEntry.value is ControlFrameLayout) {
                        (mutableEntry.value as ControlFrameLayout).minimize()
                    }
                }
            }
        }
        "expandAll" -> {
            // This is the mirror of putAwayAll and restores the same set of controls.
            lifecycleScope.launch(exceptionHandler) {
                for (mutableEntry in MqttServer.controlMap) {
                    if(mutableEntry.value is ControlFrameLayout) {
                        (mutableEntry.value as ControlFrameLayout).unMinimize()
                    }
                }
            }
        }
        "globalCameraState" -> {
            // State "1" starts a class-wide camera ban. Any other value lifts it. globalBanCamera
            // is also read by getUpPlatform for students who come on stage later.
            lifecycleScope.launch(exceptionHandler) {
                if(mqttMsgBean.state == "1") {
                    globalBanCamera = true
                    for (mutableEntry in stuMap) {
                        // The teacher is never affected by a global ban.
                        if(mutableEntry.key == data.teacherId) continue
                        mutableEntry.value.csb?.cameraAuth = false

                        // For the local student, the preview is stopped locally so the ban takes
                        // effect on this device even before any tile update.
                        if(mutableEntry.key == localUserId) {
                            trtc?.stopLocalPreview()
                            showToast(AppUtils.getInternationalizationString(R.string.tit_auth_camera_close, "tit_auth_camera_close"))
                        }
                        txCloudVideoViewDict[mutableEntry.key]?.banCam()
                    }

                    // csbSelf is updated separately from the local student's stuMap entry.
                    csbSelf.cameraAuth = false
                } else {
                    globalBanCamera = false
                    csbSelf.cameraAuth = true
                    for (mutableEntry in stuMap) {
                        if(mutableEntry.key == data.teacherId) continue
                        mutableEntry.value.csb?.cameraAuth = true

                        // When the ban lifts, the preview is restarted only if the local user has
                        // a tile and had their camera switched on. `!direction` is passed as the
                        // front/back camera flag.
                        if(mutableEntry.key == localUserId) {
                            // 打开摄像头
                            if(txCloudVideoViewDict[localUserId] != null
                                && csbSelf.cameraState) {
                                trtc?.startLocalPreview(
                                    !direction,
                                    txCloudVideoViewDict[localUserId]?.videoView
                                )
                            }

                            showToast(AppUtils.getInternationalizationString(R.string.tit_auth_camera_open, "tit_auth_camera_open"))
                        }
                        txCloudVideoViewDict[mutableEntry.key]?.unbanCam()
                    }
                }
            }
        }
        "cameraAuth" -> {
            // The local user's permission is kept in csbSelf and drives the preview directly. For
            // other users only their roster bean changes.
            lifecycleScope.launch(exceptionHandler) {
                //自己
                if(mqttMsgBean.tid == localUserId) {
                    if(mqttMsgBean.state == "1") {
                        csbSelf.cameraAuth = true
                        // 打开摄像头
                        if(txCloudVideoViewDict[localUserId] != null
                            && csbSelf.cameraState) {
                            trtc?.startLocalPreview(
                                !direction,
                                txCloudVideoViewDict[localUserId]?.videoView
                            )
                        }

                        showToast(AppUtils.getInternationalizationString(R.string.tit_auth_camera_open, "tit_auth_camera_open"))
                    } else {
                        csbSelf.cameraAuth = false
                        // The preview is stopped only if the camera was switched on, so a revoke
                        // for a camera that was already off does not call the SDK.
                        if(csbSelf.cameraState) {
                            trtc?.stopLocalPreview()
                        }
                        showToast(AppUtils.getInternationalizationString(R.string.tit_auth_camera_close, "tit_auth_camera_close"))
                    }
                } else {
                    if(mqttMsgBean.state == "1") {
                        stuMap[mqttMsgBean.tid]?.csb?.cameraAuth = true
                    } else {
                        stuMap[mqttMsgBean.tid]?.csb?.cameraAuth = false
                    }
                }

                // The target's tile is banned or unbanned to match, whoever the target is.
                if(mqttMsgBean.state == "1") {
                    txCloudVideoViewDict[mqttMsgBean.tid]?.unbanCam()
                } else {
                    txCloudVideoViewDict[mqttMsgBean.tid]?.banCam()
                }

            }
        }
        "cameraState" -> {
            lifecycleScope.launch(exceptionHandler) {
                // Users not in stuMap are ignored.
                if(stuMap[mqttMsgBean.tid] == null) return@launch
                // The recorded state is true only for exactly "1". A null state counts as off.
                getClassShowBean(stuMap[mqttMsgBean.tid]!!).cameraState = mqttMsgBean.state.equals("1")
                if(mqttMsgBean.state == "1") {
                    txCloudVideoViewDict[mqttMsgBean.tid]?.openCam()
                } else {
                    txCloudVideoViewDict[mqttMsgBean.tid]?.closeCam()
                }
            }
        }
        "award" -> {
            // A message without a state or target, or aimed at someone not in stuMap, is dropped
            // before any UI change.
            val state = mqttMsgBean.state ?: return
            val tid = mqttMsgBean.tid ?: return
            if(stuMap[tid] == null) return
            lifecycleScope.launch(exceptionHandler) {
                // state is passed to the tile as received, and below it is parsed as the student's
                // total award count.
                txCloudVideoViewDict[mqttMsgBean.tid]?.showAward(mqttMsgBean.state!!)

                val stuName = AppUtils.getInternationalizationString(R.string.tip_system_msg, "tip_system_msg")
                // The local student sees a toast plus their own chat line. For others, the "*$*"
                // placeholder in the template is replaced with their name in brackets.
                val stuContent =
                    if(mqttMsgBean.tid == localUserId) {
                        showToast(AppUtils.getInternationalizationString(R.string.tip_award_red_flower, "tip_award_red_flower"))

                        AppUtils.getInternationalizationString(R.string.tip_award_red_flower, "tip_award_red_flower")
                    } else{
                        AppUtils.getInternationalizationString(R.string.unit_award_red_flower, "unit_award_red_flower")
                            .replace("*$*", "[${stuMap[mqttMsgBean.tid]?.stuCnName ?: ""}]")
                    }
                binding.awardList.addTextItem("x", stuName, stuContent)
            }
            // This roster update runs at once on the caller's thread, while the tile and chat
            // entry above are posted to a coroutine. awardNum is set to the received total, not
            // incremented. A state that is not a number makes toInt() throw here.
            stuMap[tid]?.let {
                getClassShowBean(it).awardNum = state.toInt()
                AppContext.getInstance()
                    .postMessage(null, Constant.CLASS_ROSTER_UPDATE)
            }

        }
        "micAuth" -> {
            lifecycleScope.launch(exceptionHandler) {
                if(mqttMsgBean.tid == localUserId) {
                    // Granting the mic restarts local audio only in Classical mode and only if the
                    // student had the mic switched on. In FreeSpeech, audio follows being on stage
                    // instead.
                    if(mqttMsgBean.state == "1") {
                        csbSelf.micAuth = true
                        // 打开麦
                        if(csbSelf.micState && teachingMode == "Classical") {
                            trtc!!.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_MUSIC)
                        }

                        showToast(AppUtils.getInternationalizationString(R.string.tit_auth_mic_open, "tit_auth_mic_open"))
                    } else {
                        csbSelf.micAuth = false
                        //开启上麦锁
                        showToast(AppUtils.getInternationalizationString(R.string.tit_auth_mic_close, "tit_auth_mic_close"))

                        // Local audio is stopped only if the mic was on.
                        if(csbSelf.micState) {
                            trtc?.stopLocalAudio()
                        }

                        if(teachingMode == "FreeSpeech") {
                            // 同时关闭上台权限
                            getDownPlatform(localUserId)
                            // In FreeSpeech, losing mic permission also takes the local student
                            // off stage and stops the class timer, since speaking there means
                            // being on stage.
                            binding.classTimer.stop()
                        }
                    }
                } else {
                    // For other users, a grant unmutes their remote audio only if their mic is
                    // already switched on. A revoke only records the flag and does not mute.
                    if(mqttMsgBean.state == "1") {
                        stuMap[mqttMsgBean.tid]?.csb?.micAuth = true
                        // 取消静音
                        if(stuMap[mqttMsgBean.tid]?.csb?.micState == true) {
                            trtc?.muteRemoteAudio(mqttMsgBean.tid, false)
                        }

                    } else {
                        stuMap[mqttMsgBean.tid]?.csb?.micAuth = false
                    }
                }

                // The tile's mic badge follows the permission for every target.
                if(mqttMsgBean.state == "1") {
                    txCloudVideoViewDict[mqttMsgBean.tid]?.unbanMic()
                } else {
                    txCloudVideoViewDict[mqttMsgBean.tid]?.banMic()
                }
            }
        }
        "micState" -> {
            lifecycleScope.launch(exceptionHandler) {
                // Users not in stuMap are ignored.
                if(stuMap[mqttMsgBean.tid] == null) return@launch
                val csb = getClassShowBean(stuMap[mqttMsgBean.tid]!!)

                if(mqttMsgBean.state == "1") {
                    txCloudVideoViewDict[mqttMsgBean.tid]?.openMic()
                    // Remote audio is unmuted when the mic comes on. When it goes off, only the
                    // tile changes and the remote mute state is left as it is.
                    trtc?.muteRemoteAudio(mqttMsgBean.tid, false)
                } else {
                    txCloudVideoViewDict[mqttMsgBean.tid]?.closeMic()
                }
                // The state is recorded after the UI update, as true only for exactly "1".
                csb.micState = (mqttMsgBean.state == "1")
            }
        }
        "mute" -> {
            // Only mute messages sent by the teacher are acted on.
            if(mqttMsgBean.uid != data.teacherId) return
            lifecycleScope.launch(exceptionHandler) {
                if(mqttMsgBean.tid == localUserId) {
                    // The type is set to "mute" before forwarding, so the chat fragment shows it
                    // as a mute notice, not as an ordinary chat message.
                    mqttMsgBean.type = "mute"
                    classMsgFragment.receiveMsg(mqttMsgBean)
                    // For the local student, readMute gets 1 when muted and 0 when unmuted. The
                    // class-wide mute uses 2.
                    if(mqttMsgBean.state == "1") {
                        csbSelf.msgAuth = false
                        classMsgFragment.readMute(1)
                        showToast(AppUtils.getInternationalizationString(R.string.tip_mute_you, "tip_mute_you"))
                    } else {
                        csbSelf.msgAuth = true
                        classMsgFragment.readMute(0)
                        showToast(AppUtils.getInternationalizationString(R.string.tip_unmute_you, "tip_unmute_you"))
                    }
                } else {
                    // For other students, the notice is only shown in chat and no local state
                    // changes.
                    mqttMsgBean.type = "mute"
                    classMsgFragment.receiveMsg(mqttMsgBean)
                }
            }

        }
        "globalMicState" -> {
            lifecycleScope.launch(exceptionHandler) {
                // globalBanMic is also read by getUpPlatform for later arrivals. The teacher is
                // skipped in both loops below.
                if(mqttMsgBean.state == "1") {
                    globalBanMic = true
                    // In FreeSpeech, a class-wide mic ban also takes the local student off stage
                    // and stops the class timer.
                    if(teachingMode == "FreeSpeech") {
                        // 同时关闭上台权限
                        getDownPlatform(localUserId)
                        binding.classTimer.stop()
                    }

                    for (mutableEntry in stuMap) {
                        if(mutableEntry.key == data.teacherId) continue
                        mutableEntry.value.csb?.micAuth = false

                        if(mutableEntry.key == localUserId) {
                            showToast(AppUtils.getInternationalizationString(R.string.tit_auth_mic_close, "tit_auth_mic_close"))

                            // Local audio is stopped without checking micState.
                            trtc?.stopLocalAudio()
                        }
                        txCloudVideoViewDict[mutableEntry.key]?.banMic()
                    }
                } else {
                    globalBanMic = false

                    for (mutableEntry in stuMap) {
                        if(mutableEntry.key == data.teacherId) continue
                        mutableEntry.value.csb?.micAuth = true

                        if(mutableEntry.key == localUserId) {
                            showToast(AppUtils.getInternationalizationString(R.string.tit_auth_mic_open, "tit_auth_mic_open"))
                            // 打开麦
                            if(csbSelf.micState
                                && txCloudVideoViewDict.containsKey(localUserId)) {
                                // When the ban lifts, local audio restarts only if the student had
                                // the mic on and has a tile. Unlike the micAuth branch,
                                // teachingMode is not checked here.
                                trtc!!.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_MUSIC)
                            }
                        }
                        txCloudVideoViewDict[mutableEntry.key]?.unbanMic()
                    }
                }
            }

        }
        "globalMute" -> {
            lifecycleScope.launch(exceptionHandler) {
                // The type is set to "gMute" so the chat fragment shows a class-wide mute notice.
                // readMute then gets 2 while the ban is on and 0 when it is lifted.
                mqttMsgBean.type = "gMute"
                classMsgFragment.receiveMsg(mqttMsgBean)
                if(mqttMsgBean.state == "1") {
                    globalBanMsg = true
                    classMsgFragment.readMute(2)
                } else {
                    globalBanMsg = false
                    classMsgFragment.readMute(0)
                }
            }
        }
        "podiumMode" -> {
            lifecycleScope.launch(exceptionHandler) {
                // Podium mode also sets CameraCtrlControl.topMax to the camera view height, and
                // resets it to 0 when the mode is turned off.
                if(mqttMsgBean.state == "1") {
                    podiumMode = true
                    CameraCtrlControl.topMax = Constant.cameraViewHeight
                } else {
                    podiumMode = false
                    CameraCtrlControl.topMax = 0
                }

                // The layout re-arranges its tiles for the new mode before the speaker flags below
                // are adjusted.
                tClassLayout?.convertCameraMode(podiumMode)
                if(podiumMode) {
                    //自动切换到老师为主说话人
                    if(tClassLayout is MeetingSpeLayoutFragment) {
                        // Turning podium mode on in the speech layout makes the teacher the main
                        // speaker.
                        val mSpeLayout = tClassLayout as MeetingSpeLayoutFragment
                        mSpeLayout.switchSpeaker(data.teacherId)
                    }
                } else {
                    // Turning it off in the screen-share or free-speech layout clears every
                    // speaker flag. Matching tiles are collected first, then cleared in a second
                    // loop.
                    if (tClassLayout is MeetingScrLayoutFragment) {
                        val removeList = ArrayList<TXCloudProVideoView>()
                        for (view in txCloudVideoViewDict.values) {
                            if(view.podiumBean.speaker) {
                                removeList.add(view)
                            }
                        }
                        for (txCloudProVideoView in removeList) {
                            txCloudProVideoView.podiumBean.speaker = false
                        }
                    }
                    if (tClassLayout is MeetingFreLayoutFragment) {
                        val removeList = ArrayList<TXCloudProVideoView>()
                        for (view in txCloudVideoViewDict.values) {
                            if(view.podiumBean.speaker) {
                                removeList.add(view)
                            }
                        }
                        for (txCloudProVideoView in removeList) {
                            txCloudProVideoView.podiumBean.speaker = false
                        }
                    }
                }
            }
        }
        "removeStd" -> {
            // Only a removal aimed at the local student ends the session. Removals of others are
            // ignored here.
            if(mqttMsgBean.tid != localUserId) {
                //不是自己离开
                return
            }
            //自己离开
            exitClassTip(AppUtils.getInternationalizationString(R.string.tip_class_remove, "tip_class_remove"))

        }
        "removeClassroom" -> {
            // A removal stamped with this device's Android id is ignored. Only a removal for this
            // student stamped from another device opens the logout dialog.
            if(mqttMsgBean.tid != localUserId
                || mqttMsgBean.stamp == IdGenerator.getAndroidId()) {
                return
            }
            //自己离开
            LogoutDialogActivity.show(this, "2")
        }
        "setTopMsg" -> {
            lifecycleScope.launch(exceptionHandler) {
                // Only stick "1" pins the message. Any other value unpins the current one.
                if(mqttMsgBean.stick == "1") {
                    //置顶信息
                    classMsgFragment.topMsg(mqttMsgBean)
                } else {
                    //取消置顶信息
                    classMsgFragment.unTopMsg()
                }
            }
        }
        "msg" -> {
            //聊天
            lifecycleScope.launch(exceptionHandler) {
                // Ordinary chat messages go to the chat fragment unchanged.
                classMsgFragment.receiveMsg(mqttMsgBean)
            }
        }
        "layout" -> {
            //布局模式
            //活动中布局
            lifecycleScope.launch(exceptionHandler) {
                // style is forced non-null, so a layout message without it fails inside the
                // coroutine, where exceptionHandler receives it. Changing layout always turns
                // podium mode on and re-marks every tile.
                this@receiveMsgExt.layoutMode = mqttMsgBean.style!!
                this@receiveMsgExt.podiumMode = true
                convertLayout(layoutMode, true)
            }
        }
        "resetLayout" -> {
            // Each tile's control is reverted before the camera mode is applied again, so the
            // layout starts from the reverted positions.
            lifecycleScope.launch(exceptionHandler) {
                //全部回升
                for (mutableEntry in txCloudVideoViewDict) {
                    mutableEntry.value.ctrlControl?.revert()
                }

                this@receiveMsgExt.tClassLayout?.convertCameraMode(podiumMode)
            }

        }
        "speaker" -> {
            // A speaker change without a target is dropped. It takes effect only in the speech
            // layout.
            if(mqttMsgBean.tid == null) return
            lifecycleScope.launch(exceptionHandler) {
                //换位
                if(tClassLayout is MeetingSpeLayoutFragment) {
                    val mSpeLayout = tClassLayout as MeetingSpeLayoutFragment
                    mSpeLayout.switchSpeaker(mqttMsgBean.tid!!)
                }
            }
        }
        "upHand" -> {
            lifecycleScope.launch(exceptionHandler) {
                // The hand-raise is shown on the sender's tile (`uid`, not `tid`). Senders without
                // a tile are ignored.
                if(txCloudVideoViewDict.containsKey(mqttMsgBean.uid)) {
                    txCloudVideoViewDict[mqttMsgBean.uid]?.showUpHand()
                }
            }
        }
        "speakNum" -> {
            // The count belongs to the sender (`uid`), and the received value replaces the stored
            // one. A non-numeric state makes toInt() throw on the caller's thread.
            val state = mqttMsgBean.state ?: return
            val studentInfoBean = stuMap[mqttMsgBean.uid] ?: return
            val classShowBeanT = getClassShowBean(studentInfoBean)
            // The roster is told to refresh only after the count is stored.
            classShowBeanT.speakNum = state.toInt()

            AppContext.getInstance()
                .postMessage(null, Constant.CLASS_ROSTER_UPDATE)
        }
        "upHandNum" -> {
            // Works like speakNum, but for the hand-raise count.
            val state = mqttMsgBean.state ?: return
            val studentInfoBean = stuMap[mqttMsgBean.uid] ?: return
            val classShowBeanT = getClassShowBean(studentInfoBean)
            classShowBeanT.handNum = state.toInt()

            AppContext.getInstance()
                .postMessage(null, Constant.CLASS_ROSTER_UPDATE)
        }
        "open" -> {
            // runBlocking makes the calling thread wait until the control has been built and added
            // on the main thread. The control is sized from half of the video container, and
            // csbSelf.operateAuth decides whether it starts unlocked.
            runBlocking(Dispatchers.Main) {
                val control = openFile(
                    mqttMsgBean,
                    baseContext,
                    binding.videoContainer.width / 2,
                    binding.videoContainer.height / 2,
                    csbSelf.operateAuth
                )
                if (control != null) {

                    binding.videoContainer.addView(control)
                    // Timers and roll-call are shown but not added to the open-file list, so the
                    // file count and adapter only cover content controls.
                    if(mqttMsgBean.type != "timerplus"
                        && mqttMsgBean.type != "timerreduce"
                        && mqttMsgBean.type != "random") {
                        // The list, its adapter and the count label are updated together, so the
                        // shown count always matches the list size.
                        openFileList.add(control)
                        cmAdapter.notifyDataSetChanged()
                        binding.openFileCountText.text = openFileList.size.toString()
                    }
                }
            }

        }
        else -> {}
    }
}
//endregion
