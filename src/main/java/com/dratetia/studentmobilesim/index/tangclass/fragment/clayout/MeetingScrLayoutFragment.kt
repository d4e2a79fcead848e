/*
 * Arranges the video tiles of users on the podium inside a container in this fragment. onAttach
 * takes the podium mode, the view map and the TRTCCloud instance from a hosting
 * MeetingMainActivity. The map is shared with that activity, so every put and remove here is seen
 * there too. getUpPf builds a tile from the user's MeetingMainActivity.stuMap entry, places it,
 * and starts either that user's remote stream or the own local preview and audio. getDownPf undoes
 * this, and convertCameraMode resizes the tiles and starts or stops the own preview. onAttach must
 * run before the other methods, and fastUI before onClick, since they fill the lateinit fields.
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
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.DragEventListener2
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import kotlinx.coroutines.launch
import unnamed.MmkvStore
import unnamed.BaseFragment
import unnamed.ClassRepository
import unnamed.FragmentMeetingScrLayoutBinding
import unnamed.UserSession
import java.util.concurrent.ConcurrentHashMap

class MeetingScrLayoutFragment : BaseFragment<FragmentMeetingScrLayoutBinding>(),LayoutImp {

    private var podiumMode: Boolean = false
    private lateinit var videoViewMap: ConcurrentHashMap<String, TXCloudProVideoView>
    private lateinit var trtc: TRTCCloud
    lateinit var viewModel: ClassRepository
    /**
     * Read once when the fragment is created, with an empty string when nothing is stored, and
     * sent with every hide report in onClick.
     */
    val courseId = MmkvStore.getString("course_room_id","")



    /**
     * Stores the mode and applies it to each tile already in the map. In podium mode the own
     * preview starts only if that user's camera is both on and authorized. Leaving podium mode
     * stops it unconditionally.
     */
    override fun convertCameraMode(podiumMode: Boolean) {
        this.podiumMode = podiumMode
        for(item in  videoViewMap){
            val classShowBeanClarity = MeetingMainActivity.stuMap[item.key]
            // A key with no stuMap entry or no csb is skipped, so only that view keeps its old
            // mode.
            val csb = classShowBeanClarity?.csb?:continue
            val podiumBean = item.value.podiumBean
            podiumBean.podiumMode = podiumMode
            val previewVideo = item.value
            previewVideo.revert()
            if (podiumMode) {
                if (csb.cameraState && csb.cameraAuth) {
                    if (podiumBean.userid == UserSession.getToken().stuId) {
                        // The first argument is true unless SWITCH_DIRECTION holds 1, so the
                        // default of 0 gives true.
                        trtc.startLocalPreview(
                            MmkvStore.mmkv.getInt(
                                "SWITCH_DIRECTION",
                                0
                            ) != 1,
                            previewVideo.videoView
                        )
                    }
                }
            } else {
                if (podiumBean.userid == UserSession.getToken().stuId) {
                    trtc.stopLocalPreview()
                }
            }
            // Integer division sizes the tiles. With canW 1200 and canH 1400, podium mode gives
            // 150x175 and normal mode gives 150x100.
            val params = if (podiumMode) {
                LinearLayout.LayoutParams(
                    Constant.canW / 8, Constant.canH / 8
                )

            } else {

                LinearLayout.LayoutParams(
                    Constant.canW / 8, Constant.canH / 14
                )
            }

            item.value.layoutParams = params

        }
    }

    override fun fastUI() {
        // Reapplies the stored mode, then rebuilds each tile. getUpPf puts a new view under the
        // same key during this loop, and iterating a ConcurrentHashMap does not throw on that.
        convertCameraMode(this.podiumMode)
        for (item in videoViewMap){
            getUpPf(item.value.podiumBean)
        }

        binding.dragLayout.setOnTouchListener(DragEventListener2())
        binding.hideCheckBox.setOnClickListener(this)
        // Assigned last, and onClick uses it, so a click before fastUI finishes has no repository.
        viewModel = ViewModelProvider(this).get(ClassRepository::class.java)
    }


    /**
     * Removes the tile and its map entry. For the own id it stops the local preview and audio and
     * shows a toast. For anyone else it stops only the big remote stream.
     */
    override fun getDownPf(userId:String) {
        binding.videoContainer.removeView(videoViewMap[userId])
        videoViewMap.remove(userId)
        if (UserSession.getToken().stuId==userId){
            trtc.stopLocalPreview()
            trtc.stopLocalAudio()
            AppUtils.showToast(AppUtils.getInternationalizationString(R.string.tit_down_platform, "tit_down_platform"))
        }else{
            trtc.stopRemoteView(userId,TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG)
        }
    }


    override fun getLayoutView(): FragmentMeetingScrLayoutBinding? {
        // Inflated without a parent, so the layout params of the root view are not resolved
        // against a container.
        return FragmentMeetingScrLayoutBinding.bind(layoutInflater.inflate(R.layout.fragment_meeting_scr_layout,null,false))
    }


    /**
     * Returns before creating anything if the user has no stuMap entry or no csb. Otherwise a new
     * view replaces any earlier map entry for that user, and its size follows podium.podiumMode
     * rather than the fragment's field.
     */
    override fun getUpPf(podium: ClassConfiguration.Podium) {
        val classShowBeanClarity = MeetingMainActivity.stuMap[podium.userid]?:return
        val csb = classShowBeanClarity.csb
        if (csb == null) {
            return
        }

        val txCloudVideoView = TXCloudProVideoView(context, podium)
        videoViewMap.put(podium.userid, txCloudVideoView)
        val params: LinearLayout.LayoutParams =
            if (podium.podiumMode) {
                LinearLayout.LayoutParams(
                    Constant.canW / 8, Constant.canH / 8
                )

            } else {

                LinearLayout.LayoutParams(
                    Constant.canW / 8, Constant.canH / 14
                )
            }


        // The teacher's tile never gets auth(), even when operateAuth is set.
        if (csb.operateAuth) {
            if (MeetingMainActivity.data.teacherId != podium.userid) {
                txCloudVideoView.auth()
            }
        }
        if (UserSession.getToken().stuId != podium.userid) {

            val index =
                if (podium.userid == MeetingMainActivity.data.teacherId) {//固定老师的streamView的index=0
                    0
                } else {
                    // Any other remote user is appended at the end, after every existing tile.
                    binding.videoContainer.childCount
                }

            binding.videoContainer.addView(txCloudVideoView, index, params)
            // While the hide box is checked, a new remote tile is added as GONE and no stream is
            // started. Unchecking the box in onClick starts the stream later.
            txCloudVideoView.visibility = if (binding.hideCheckBox.isChecked) View.GONE else View.VISIBLE



            if (!binding.hideCheckBox.isChecked) {
                trtc.startRemoteView(
                    podium.userid,
                    TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG,
                    txCloudVideoView.videoView
                )
            }

            // The teacher is never shown as banned. Everyone else is banned when micAuth is false,
            // and otherwise the icon follows micState. The camera below follows the same rule.
            if (!csb.micAuth && podium.userid != MeetingMainActivity.data.teacherId) {
                txCloudVideoView.banMic()
            } else {
                if (csb.micState) {
                    txCloudVideoView.openMic()
                } else {
                    txCloudVideoView.closeMic()
                }
            }

            if (!csb.cameraAuth && podium.userid != MeetingMainActivity.data.teacherId) {
                txCloudVideoView.banCam()
            } else {
                if (csb.cameraState) {
                    txCloudVideoView.openCam()
                } else {
                    txCloudVideoView.closeCam()
                }
            }


        } else {

            AppUtils.showToast(AppUtils.getInternationalizationString(R.string.tit_up_platform, "tit_up_platform"))
            // the own view goes right after the teacher's view
            val index = if (binding.videoContainer.childCount > 0) 1 else 0
            binding.videoContainer.addView(txCloudVideoView, index, params)

            // The own preview starts only when the camera is on and authorized and the podium is
            // in podium mode. In normal mode no preview is started here.
            if (csb.cameraState && csb.cameraAuth) {
                if (podium.podiumMode) {
                    val params = TRTCCloudDef.TRTCRenderParams()
                    params.fillMode = 0
                    trtc.setLocalRenderParams(params)
                    trtc.startLocalPreview(
                        MmkvStore.mmkv.getInt(
                            "SWITCH_DIRECTION",
                            0
                        ) != 1, txCloudVideoView.videoView
                    )
                }
            }

            // Local audio starts only when the mic is both authorized and on.
            if (csb.micAuth) {
                if (csb.micState) {
                    trtc.startLocalAudio(3)
                }
            }

            // These four checks are independent, so a user with the mic off and unauthorized gets
            // both banMic and closeMic.
            if (!csb.micAuth) {
                txCloudVideoView.banMic()
            }

            if (!csb.micState) {
                txCloudVideoView.closeMic()
            }

            if (!csb.cameraAuth) {
                txCloudVideoView.banCam()
            }

            if (!csb.cameraState) {
                txCloudVideoView.closeCam()
            }
        }



    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // With any other host activity, videoViewMap and trtc stay uninitialized, and later use
        // throws.
        if (activity is MeetingMainActivity) {
            val activity1 = activity as MeetingMainActivity
            podiumMode = activity1.podiumMode
            videoViewMap = activity1.txCloudVideoViewDict
            // A null trtc on the activity leaves this field unset rather than null.
            activity1.trtc?.let {
                trtc = it
            }

        }
    }


    override fun onClick(view: View) {
        when (view.id) {
            R.id.hide_check_box -> {
                if (binding.hideCheckBox.isChecked) {
                    binding.scrollView.setPassThroughEnabled(true)
                    // Runs in lifecycleScope, so it is cancelled with the fragment's lifecycle.
                    // Each remote user's tile is hidden, its stream stopped and a report sent. The
                    // own tile is left as it is.
                    lifecycleScope.launch {
                        for (item in videoViewMap){
                            if (item.key!=UserSession.getToken().stuId){
                                item.value.visibility= View.GONE
                                trtc.stopRemoteView(item.key, 0)
                                viewModel.reportMediaStatus(UserSession.getToken().stuId,item.key,courseId,0,"video",null,null,"0")
                            }
                        }
                    }

                } else {
                    binding.scrollView.setPassThroughEnabled(false)
                    // Unhiding restarts the big stream for each remote user but sends no report.
                    for (item in videoViewMap){
                        if (item.key!=UserSession.getToken().stuId){
                            item.value.visibility= View.VISIBLE
                            trtc.startRemoteView(item.key, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, item.value.videoView)
                        }
                    }

                }

            }
        }
    }

    /**
     * An id with no tile shows test_img_1 and clears the speaker name. An id with a tile shows
     * test_img_2 and that podium user's name.
     */
    fun setMic(s_id: String) {
        if (videoViewMap[s_id]==null){
            binding.micIcon.setImageResource(R.drawable.test_img_1)
            binding.speakerName.text = ""
        return
    }
        binding.micIcon.setImageResource(R.drawable.test_img_2)
        binding.speakerName.text =videoViewMap[s_id]?.podiumBean?.username
    }
}
