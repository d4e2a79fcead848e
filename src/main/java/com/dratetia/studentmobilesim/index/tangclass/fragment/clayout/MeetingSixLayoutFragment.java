/*
 * Lays out podium participants as tiles in a FlowLayout and starts or stops their video and audio
 * through TRTCCloud. onAttach takes the podium mode, the tile map and the TRTCCloud instance from
 * a hosting MeetingMainActivity, and fastUI applies the mode and rebuilds a tile for each entry
 * already in that map. getUpPf adds a tile whose size and mic and camera state come from the
 * student's csb, and getDownPf removes it. convertCameraMode resizes every tile when switching
 * between podium (desktop) mode and audio mode. The local user's own tile drives local preview and
 * audio, and other users' tiles drive remote views.
 */
package com.dratetia.studentmobilesim.index.tangclass.fragment.clayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.data.bean.ClassConfiguration;
import com.dratetia.studentmobilesim.data.bean.ClassShowBeanClarity;
import com.dratetia.studentmobilesim.data.bean.ClassStudentInfoBean;
import com.dratetia.studentmobilesim.index.tangclass.MeetingMainActivity;
import com.dratetia.studentmobilesim.index.tangclass.headview.TXCloudProVideoView;
import com.dratetia.studentmobilesim.utils.AppUtils;
import com.dratetia.studentmobilesim.utils.Constant;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.zhy.view.flowlayout.FlowLayout;

import org.jetbrains.annotations.NotNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.internal.Intrinsics;

import unnamed.BaseFragment;
import unnamed.MeetingSixLayoutBinding;
import unnamed.MmkvStore;
import unnamed.UserSession;

//6人
public final class MeetingSixLayoutFragment extends BaseFragment<MeetingSixLayoutBinding> implements LayoutImp {
    /**
     * Mode read from the activity at attach time; fastUI passes it to convertCameraMode.
     */
    private boolean podiumMode;
    /**
     * One tile per user id, obtained from the activity. getUpPf adds to it, getDownPf removes from
     * it, and fastUI rebuilds from what it holds. ConcurrentHashMap lets getUpPf put entries while
     * fastUI iterates them.
     */
    private ConcurrentHashMap<String, TXCloudProVideoView> videoViewMap;
    /**
     * False during fastUI's first rebuild, so rebuilding the local user's tile shows no "up
     * platform" toast; it is set true afterwards for later podium events.
     */
    private boolean showTip;
    private TRTCCloud trtc;

    public final boolean getShowTip() {
        return showTip;
    }

    public final void setShowTip(boolean showTip) {
        this.showTip = showTip;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        FragmentActivity activity = getActivity();
        if (activity instanceof MeetingMainActivity) {
            MeetingMainActivity meetingMainActivity = (MeetingMainActivity) activity;
            podiumMode = meetingMainActivity.getPodiumMode();
            // Whatever this map holds at this point becomes the tiles that fastUI rebuilds.
            videoViewMap = meetingMainActivity.getTxCloudVideoViewDict();
            TRTCCloud cloud = meetingMainActivity.getTrtc();
            // A null instance from the activity leaves the field unchanged.
            if (cloud != null) {
                trtc = cloud;
            }
        }
    }

    @Override
    public void fastUI() {
        // Sets the FlowLayout width and the mode on each existing tile before the tiles are
        // rebuilt.
        convertCameraMode(podiumMode);
        for (Map.Entry<String, TXCloudProVideoView> stringTXCloudProVideoViewEntry : videoViewMap.entrySet()) {
            // Putting the new tile under a key already in the map replaces the old view; the
            // weakly consistent iteration of ConcurrentHashMap allows this during the loop.
            getUpPf(stringTXCloudProVideoViewEntry.getValue().getPodiumBean());
        }
        showTip = true;
    }

    @Override
    public MeetingSixLayoutBinding getLayoutView() {
        // Only podium_flow is required; if it is missing, the exception names that id.
        View view = getLayoutInflater().inflate(R.layout.meeting_six_layout, null, false);
        FlowLayout flowLayout = (FlowLayout) ViewBindings.findChildViewById(view, R.id.podium_flow);
        if (flowLayout != null) {
            return new MeetingSixLayoutBinding((ConstraintLayout) view, flowLayout);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.podium_flow)));
    }

    @Override
    public void getUpPf(ClassConfiguration.Podium podium) {
        //上台时执行
        ClassStudentInfoBean student = MeetingMainActivity.Companion.getStuMap().get(podium.getUserid());
        // Nothing is added when the user is not in the activity's student map or has no csb.
        if (student != null) {
            ClassShowBeanClarity csb = student.getCsb();
            if (csb != null) {
                TXCloudProVideoView videoView = new TXCloudProVideoView(getContext(), podium);
                videoViewMap.put(podium.getUserid(), videoView);
                int position;
                // The teacher's tile goes first, and every other tile is appended at the end in
                // arrival order.
                if (Intrinsics.areEqual(podium.getUserid(), MeetingMainActivity.Companion.getData().getTeacherId())) {
                    position = 0;
                } else {
                    position = getBinding().flowLayout.getChildCount();
                }
                ViewGroup.LayoutParams ll;
                // In podium mode a tile is a third of the canvas width and height, e.g. 1200x900
                // gives 400x300. In audio mode it is the camera view width, with the height scaled
                // by getToAudioModeHei and truncated to int, e.g. 200 times 0.75 gives 150.
                if (podium.getPodiumMode()) {
                    //桌面模式
                    ll = new ViewGroup.MarginLayoutParams(Constant.INSTANCE.getCanW() / 3, Constant.INSTANCE.getCanH() / 3);
                } else {
                    //语音模式的布局
                    ll = new ViewGroup.MarginLayoutParams(Constant.INSTANCE.getCameraViewWidth(), (int) (Constant.INSTANCE.getCameraViewHeight() * Constant.INSTANCE.getToAudioModeHei()));
                }
                getBinding().flowLayout.addView(videoView, position, ll);
                // auth() is applied only to non-teacher tiles that have operate rights.
                if (csb.getOperateAuth()) {
                    //有授权
                    if (!Intrinsics.areEqual(MeetingMainActivity.Companion.getData().getTeacherId(), podium.getUserid())) {
                        videoView.auth();
                    }
                }
                // For other users, remote video is rendered into the tile, and the teacher's mic
                // and camera icons follow their state without the authorization check.
                if (!Intrinsics.areEqual(UserSession.getToken().getStuId(), podium.getUserid())) {
                    trtc.startRemoteView(podium.getUserid(), 0, videoView.getVideoView());
                    //其他人麦克风与摄像头
                    if (csb.getMicAuth() || Intrinsics.areEqual(podium.getUserid(), MeetingMainActivity.Companion.getData().getTeacherId())) {
                        if (csb.getMicState()) {
                            videoView.openMic();
                        } else {
                            videoView.closeMic();
                        }
                    } else {
                        videoView.banMic();
                    }
                    if (csb.getCameraAuth() || Intrinsics.areEqual(podium.getUserid(), MeetingMainActivity.Companion.getData().getTeacherId())) {
                        if (csb.getCameraState()) {
                            videoView.openCam();
                        } else {
                            videoView.closeCam();
                        }
                    } else {
                        videoView.banCam();
                    }
                } else {//自己
                    // The toast appears only after fastUI's first pass has set showTip.
                    if (showTip) {
                        AppUtils.INSTANCE.showToast(AppUtils.INSTANCE.getInternationalizationString(R.string.tit_up_platform, "tit_up_platform"));
                    }
                    // The local camera preview starts only when the camera is on and authorized
                    // and the tile is in podium mode. The first argument requests the front camera
                    // unless SWITCH_DIRECTION is 1.
                    if (csb.getCameraState() && csb.getCameraAuth() && podium.getPodiumMode()) {
                        TRTCCloudDef.TRTCRenderParams params = new TRTCCloudDef.TRTCRenderParams();
                        params.fillMode = TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL;
                        trtc.setLocalRenderParams(params);
                        trtc.startLocalPreview(MmkvStore.getInt("SWITCH_DIRECTION", 0) != 1, videoView.getVideoView());//设置摄像头
                    }
                    if (csb.getMicAuth() && csb.getMicState()) {
                        trtc.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_MUSIC);
                    }
                    // These icon checks are independent: a mic that is unauthorized and switched
                    // off gets both banMic and closeMic, in that order.
                    if (!csb.getMicAuth()) {
                        videoView.banMic();
                    }
                    if (!csb.getMicState()) {
                        videoView.closeMic();
                    }
                    if (!csb.getCameraAuth()) {
                        videoView.banCam();
                    }
                    if (!csb.getCameraState()) {
                        videoView.closeCam();
                    }
                }
            }
        }
    }

    @Override
    public void getDownPf(@NotNull String userId) {
        // The map lookup must come before the remove on the next line, or the view could not be
        // found to take out of the layout.
        getBinding().flowLayout.removeView(videoViewMap.get(userId));
        videoViewMap.remove(userId);
        // The local user stops their own preview and audio and sees a leave toast; for anyone
        // else, only their remote stream is stopped.
        if (Intrinsics.areEqual(UserSession.getToken().getStuId(), userId)) {
            //离开台上
            trtc.stopLocalPreview();
            trtc.stopLocalAudio();
            AppUtils.INSTANCE.showToast(AppUtils.INSTANCE.getInternationalizationString(R.string.tit_down_platform,"tit_down_platform"));
        } else {
            trtc.stopRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        }
    }


    /**
     * 切换摄像头模式
     */
    @Override
    public void convertCameraMode(boolean p) {
        // Podium mode sets width 0 with the start constrained to the parent (0), so the layout
        // fills the constrained span. Audio mode wraps its content and unsets the start constraint
        // (-1).
        ViewGroup.LayoutParams l = getBinding().flowLayout.getLayoutParams();
        if (p) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) l;
            params.width = 0;
            params.startToStart = 0;
            getBinding().flowLayout.setLayoutParams(l);
        } else {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) l;
            params.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            params.startToStart = -1;
            getBinding().flowLayout.setLayoutParams(l);
        }
        for (Map.Entry<String, TXCloudProVideoView> stringLiveVideoViewEntry : videoViewMap.entrySet()) {
            // Each entry's own podium bean receives the new mode, so a later rebuild in fastUI
            // uses it.
            ClassStudentInfoBean student = MeetingMainActivity.Companion.getStuMap().get(stringLiveVideoViewEntry.getKey());
            // "continue" skips only the entry without a student or csb, so later
            // tiles still get the new size.
            if (student == null) continue;
            ClassShowBeanClarity csb = student.getCsb();
            if (csb == null) continue;
            ClassConfiguration.Podium podium = stringLiveVideoViewEntry.getValue().getPodiumBean();
            podium.setPodiumMode(p);
            TXCloudProVideoView value = stringLiveVideoViewEntry.getValue();
            //转换布局
            value.revert();
            ViewGroup.LayoutParams lp;
            if (p) {     //桌面模式的布局
                lp = new ViewGroup.MarginLayoutParams(Constant.INSTANCE.getCanW() / 3, Constant.INSTANCE.getCanH() / 3);
                value.setLayoutParams(lp);
                // Podium mode restarts the local preview only for the local user, and only when
                // the camera is on and authorized; remote tiles are not touched.
                if (csb.getCameraState() && csb.getCameraAuth()) {
                    if (Intrinsics.areEqual(podium.getUserid(), UserSession.getToken().getStuId())) {
                        //本地资源恢复
                        trtc.startLocalPreview(MmkvStore.getInt("SWITCH_DIRECTION", 0) != 1, value.getVideoView());
                    }
                }
            } else {//语音模式的布局
                lp = new ViewGroup.MarginLayoutParams(Constant.INSTANCE.getCameraViewWidth(), (int) (Constant.INSTANCE.getCameraViewHeight() * Constant.INSTANCE.getToAudioModeHei()));
                value.setLayoutParams(lp);
                // Audio mode stops the local preview for the local user; remote views and local
                // audio are not stopped here.
                if (Intrinsics.areEqual(podium.getUserid(), UserSession.getToken().getStuId())) {
                    trtc.stopLocalPreview();
                }

            }
        }
    }
}
