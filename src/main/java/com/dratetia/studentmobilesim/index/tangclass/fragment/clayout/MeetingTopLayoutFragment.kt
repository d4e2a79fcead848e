/*
 * Manages the podium video tiles of a class meeting through the activity's TRTC instance. For each
 * user brought onto the podium, getUpPf builds a video view, adds it to the video row with the
 * teacher first, and adds a control overlay ordered by zIndex. It then starts local preview and
 * audio for the signed-in user, or the remote view for anyone else, according to that user's
 * camera and mic auth and state. getDownPf undoes this. convertCameraMode switches between
 * enlarged and small layouts, and fastUI rebuilds every tile from its stored podium bean. onAttach
 * must run first, because it binds trtc and videoViewMap from the hosting activity.
 */
package com.dratetia.studentmobilesim.index.tangclass.fragment.clayout

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.ClassConfiguration
import com.dratetia.studentmobilesim.index.tangclass.MeetingMainActivity
import com.dratetia.studentmobilesim.index.tangclass.headview.TXCloudProVideoView
import com.dratetia.studentmobilesim.index.tangclass.smallcontrol.CameraCtrlControl
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.MD5Util
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import unnamed.BaseFragment
import unnamed.MeetingTopLayoutBinding
import unnamed.MmkvStore
import unnamed.UserSession
import java.util.concurrent.ConcurrentHashMap

class MeetingTopLayoutFragment : BaseFragment<MeetingTopLayoutBinding>(), LayoutImp {
    private lateinit var trtc: TRTCCloud
    /**
     * A snapshot of the activity's mode taken in onAttach and read only by fastUI;
     * convertCameraMode's parameter shadows it and never updates it.
     */
    private var podiumMode = false

    private lateinit var videoViewMap: ConcurrentHashMap<String, TXCloudProVideoView>

    /**
     * Read once at construction with an empty default; getUpPf appends the user id to it and
     * MD5-hashes the result for the overlay's initView.
     */
    val courseId: String = MmkvStore.getString("course_room_id", "")

    /**
     * Holds the overlays' zIndex values in ascending order, so entry i matches child i of
     * controlContainer; getUpPf inserts and getDownPf removes by that shared index.
     */
    val sortedList = mutableListOf<Int>()

    /**
     * Stays false through the first rebuild in fastUI, so restoring existing podium users shows no
     * "up platform" toast; later getUpPf calls do show it.
     */
    var showTip = false

    override fun getLayoutView(): MeetingTopLayoutBinding {
            return MeetingTopLayoutBinding.inflate(layoutInflater)
        }

    override fun getDownPf(userId: String) {
        // The views are looked up in videoViewMap before the entry is removed.
        binding.videoContainer.removeView(videoViewMap[userId])
        videoViewMap[userId]?.ctrlControl?.let {
            val ctrlIndex = binding.controlContainer.indexOfChild(it)
            // The range check skips the removal when the overlay is not a child (index -1) or the
            // list is shorter than the container.
            if (ctrlIndex >= 0 && ctrlIndex < sortedList.size) sortedList.removeAt(ctrlIndex)
        }
        binding.controlContainer.removeView(videoViewMap[userId]?.ctrlControl)
        videoViewMap.remove(userId)
        if (UserSession.token.stuId == userId) {
            //退台时 停止本地预览和本地音频
            trtc.stopLocalPreview()
            trtc.stopLocalAudio()
            //这里进行下台通知
            AppUtils.showToast(
                AppUtils.getInternationalizationString(R.string.tit_down_platform, "tit_down_platform")
            )
        } else {
            // Stops stream type 0, the same type that getUpPf starts for remote users.
            trtc.stopRemoteView(userId, 0)
        }
    }


    override fun getUpPf(podium: ClassConfiguration.Podium) {
        // A user missing from stuMap, or one without csb, gets no tile at all.
        val csb = MeetingMainActivity.stuMap[podium.userid]?.csb
        //防止为空
        if (csb == null) return


        //为其生成一个cameraView视图
        val cameraView = TXCloudProVideoView(context, podium)

        //把生成的cameraView放入map中 方面以后操作它
        videoViewMap[podium.userid] = cameraView

        //加入video容器
        //老师在0，其余加在后面
        //只要不为老师都放在末尾
        val index =
            if (podium.userid == MeetingMainActivity.data.teacherId) 0 else binding.videoContainer.childCount

        // The teacher goes to index 0 and everyone else is appended; with two students shown, a
        // new student lands at index 2, while a teacher pushes both right.
        binding.videoContainer.addView(
            cameraView,
            index,
            LinearLayout.LayoutParams(Constant.cameraViewWidth, LinearLayout.LayoutParams.MATCH_PARENT)
        )
        //为其添加控制图标
        val cameraCtrlControl = CameraCtrlControl(requireContext(), cameraView)
        //设置自己的名字
        cameraCtrlControl.initView(
            UserSession.token.stuId,
            UserSession.token.stuCnname,
            podium.userid,
            podium.username,
            MD5Util.getMD5String(courseId + podium.userid)
        )
        // The parent is one third of the canvas at 16:9; for example, canW 1200 gives 400 wide and
        // 1200/3/16*9 = 225 high, with toInt truncating any fraction.
        cameraCtrlControl.setParentWH(
            Constant.canW / 3,
            (Constant.canW / 3.0 / 16.0 * 9.0).toInt(),
            MeetingMainActivity.scaleW,
            MeetingMainActivity.scaleH
        )
        // Linking the overlay to the view lets getDownPf and convertCameraMode reach it later
        // through videoViewMap.
        cameraView.ctrlControl = cameraCtrlControl
        //有操作权限时授权 这里是老师时不加权限
        if (csb.operateAuth && MeetingMainActivity.data.teacherId != podium.userid) {
            cameraView.auth()
        }


        if (UserSession.token.stuId == podium.userid) {
            //说明是自己操作
            //上台提示
            if (showTip)
                AppUtils.showToast(
                    AppUtils.getInternationalizationString(R.string.tit_up_platform, "tit_up_platform")
                )
            // Local preview starts here only in enlarged mode; in small mode it starts after
            // toVideoMode below. The first argument of startLocalPreview selects the front camera
            // unless SWITCH_DIRECTION is stored as 1.
            if (csb!!.cameraState && csb.cameraAuth && podium.podiumMode) {
                //放大模式时候直接播放
                val renderParams = TRTCCloudDef.TRTCRenderParams()
                renderParams.fillMode = 0
                trtc.setLocalRenderParams(renderParams)

                trtc.startLocalPreview(
                    !(MmkvStore.mmkv.getInt("SWITCH_DIRECTION", 0) == 1),
                    cameraView.videoView
                )
            }

            //有麦克风权限且麦克风开启时 开启本地音频
            if (csb.micAuth && csb.micState) {
                //打开麦克风
                trtc.startLocalAudio(3)
            }
            // These checks are independent, so a user without mic auth whose mic is also off gets
            // both banMic and closeMic.
            if (!csb.micAuth) {
                cameraView.banMic()
            }
            if (!csb.micState) {
                cameraView.closeMic()
            }
            if (!csb.cameraAuth) {
                cameraView.banCam()
            }

            if (!csb.cameraState) {
                cameraView.closeCam()
            }

        } else {
            //不是自己 则开启远端画面
            trtc.startRemoteView(podium.userid, 0, cameraView.videoView)
            //如果为老师则不禁用mic和cam
            if (!csb.micAuth && podium.userid != MeetingMainActivity.data.teacherId) {
                // Ban outranks close, which outranks open. The teacher is never banned, so a
                // teacher with micAuth false and micState true ends up with openMic.
                cameraView.banMic()
            } else if (!csb.micState) {
                cameraView.closeMic()
            } else {
                cameraView.openMic()
            }

            if (!csb.cameraAuth && podium.userid != MeetingMainActivity.data.teacherId) {
                cameraView.banCam()
            } else if (!csb.cameraState) {
                cameraView.closeCam()
            } else {
                cameraView.openCam()
            }

        }
        //生成的控制图标 全部加入并隐藏起来

        cameraCtrlControl.visibility = View.GONE

        // A missing key returns -(insertion point) - 1. For example, with [1, 5, 9] and zIndex 6
        // the search returns -3, so the overlay is inserted at 2 and the list becomes [1, 5, 6,
        // 9]. A duplicate zIndex goes in at the found equal entry's position.
        var index1 = sortedList.binarySearch(podium.zIndex)
        if (index1 < 0) {
            index1 = -(index1) - 1
        }
        sortedList.add(index1, podium.zIndex)
        binding.controlContainer.addView(cameraCtrlControl, index1)

        // This depends on the signed-in user's own operateAuth, not on the podium user's csb.
        if (MeetingMainActivity.csbSelf.operateAuth) {
            cameraCtrlControl.auth()
        } else {
            cameraCtrlControl.unAuth()
        }
        //根据是否为自由拖动模式转换
        //判断是否为边缘模式
        if (!podium.isEdge) {
            //edge状态不执行如下代码
            if (!podium.podiumMode) {
                // Edge tiles skip this block and stay in the video row; all other tiles get a
                // free-mode overlay, with the row view switched to video mode when not enlarged.
                cameraView.toVideoMode()
                if (UserSession.token.stuId == podium.userid && csb.cameraState && csb.cameraAuth) {

                    val b = MmkvStore.mmkv.getInt("SWITCH_DIRECTION", 0) != 1
                    trtc.startLocalPreview(
                        b,
                        cameraView.videoView
                    )
                }
            }
            //切换相应模式组件
            cameraCtrlControl.toFreeMode()


            // left and top pass through unchanged, while width and height are divided by the
            // activity's scale factors.
            cameraCtrlControl.setCameraSizeAndPosition(
                podium.left,
                podium.top,
                podium.width / MeetingMainActivity.scaleW,
                podium.height / MeetingMainActivity.scaleH
            )

            if (podium.max) {
                cameraCtrlControl.maximize()
            }
        }
    }

    /**
     * convertCameraMode runs first because it writes podiumMode into each stored bean, which
     * getUpPf then reads when it rebuilds the tile.
     */
    override fun fastUI() {
        //快速构建遍历map获取自定义参数
        //放大缩小转换
        convertCameraMode(podiumMode)
        //更新自由拖动模式 以及自由拖动模式下的个性参数
        for (cameraView in videoViewMap) {
            // getUpPf replaces this user's entry in videoViewMap while the loop runs. ConcurrentHashMap
            // iteration allows that without throwing.
            getUpPf(cameraView.value.podiumBean)
        }
        // Only rebuilds after this point show the up-platform toast.
        showTip = true
    }

    //放大缩小的转换
    override fun convertCameraMode(podiumMode: Boolean) {
        // The bias moves the video row down: 0.125 in enlarged mode and 0.0375 in small mode,
        // applied to a clone of the root's current constraints.
        val cs = ConstraintSet()
        cs.clone(binding.root)
        if (podiumMode) {
            cs.getConstraint(binding.videoContainer.id).layout.verticalBias = 0.125f
        } else {
            cs.getConstraint(binding.videoContainer.id).layout.verticalBias = 0.0375f
        }
        val root = binding.root
        cs.applyTo(root)
        root.setConstraintSet(null)
        root.requestLayout()
        videoViewMap.forEach {
            // This `return@forEach` skips only the entry of a user missing from stuMap, or one with
            // no csb; later entries are still converted, as with the `return@forEach`
            // below.
            val csb = (MeetingMainActivity.stuMap[it.key] ?: return@forEach).csb ?: return@forEach
            val podium = it.value.podiumBean
            // The mode is stored on the bean so that a later getUpPf, such as the one in fastUI,
            // lays out the tile for this mode.
            podium.podiumMode = podiumMode
            //如果不是放大模式 且在边缘模式 恢复显示并关闭可能存在的推流
            //反之在上台时将显示恢复并开启推流
            if (podiumMode) {
                //放大模式
                it.value.revert()
                //是自己的话并且打开了推流，开启推流
                if (csb.cameraState && csb.cameraAuth && podium.userid == UserSession.token.stuId) {
                    // Restarts the signed-in user's own preview on the reverted view, using the
                    // same camera choice as getUpPf.
                    trtc.startLocalPreview(
                        !(MmkvStore.mmkv.getInt("SWITCH_DIRECTION", 0) == 1),
                        it.value.videoView
                    )
                }

            } else {
                //缩小模式
                if (podium.isEdge) {
                    // Small mode only touches edge tiles: they are reverted, and the signed-in
                    // user's own preview is stopped.
                    it.value.revert()
                    if (podium.userid == UserSession.token.stuId) {
                        trtc.stopLocalPreview()
                    }
                }
            }

            //非edge且最大化时 调整控制视图的高度和上边距
            if (podium.isEdge) {
                return@forEach
            }
            // A maximised overlay fills the canvas below topMax; for example, canH 800 and topMax
            // 60 give height 740 with a top margin of 60.
            if (podium.max) {
                it.value.ctrlControl?.let { ctrlControl->
                    val params = ctrlControl.layoutParams
                    if (params is FrameLayout.LayoutParams) {
                        val layoutParams =
                            (ctrlControl.layoutParams as FrameLayout.LayoutParams).apply {
                                height = Constant.canH - CameraCtrlControl.topMax
                                topMargin = CameraCtrlControl.topMax
                            }
                        ctrlControl.layoutParams = layoutParams
                    } else if (params is LinearLayout.LayoutParams) {
                        val layoutParams =
                            (ctrlControl.layoutParams as LinearLayout.LayoutParams).apply {
                                height = Constant.canH - CameraCtrlControl.topMax
                                topMargin = CameraCtrlControl.topMax
                            }
                        ctrlControl.layoutParams = layoutParams
                    } else if (params is ViewGroup.MarginLayoutParams) {
                        val layoutParams =
                            (ctrlControl.layoutParams as ViewGroup.MarginLayoutParams).apply {
                                height = Constant.canH - CameraCtrlControl.topMax
                                topMargin = CameraCtrlControl.topMax
                            }
                        ctrlControl.layoutParams = layoutParams
                    }
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // videoViewMap is the activity's own map instance, shared rather than copied. If the activity is
        // not MeetingMainActivity or its trtc is null, trtc or videoViewMap stay uninitialised, and any
        // later use throws UninitializedPropertyAccessException.
        val activity = activity
        if(activity is MeetingMainActivity){
            // podiumMode is copied by value, so later mode changes on the activity do not reach
            // this field.
            podiumMode = activity.podiumMode
            videoViewMap = activity.txCloudVideoViewDict
            val activityTrtc = activity.trtc
            if(activityTrtc!=null){
                trtc = activityTrtc
            }
        }
    }
}
