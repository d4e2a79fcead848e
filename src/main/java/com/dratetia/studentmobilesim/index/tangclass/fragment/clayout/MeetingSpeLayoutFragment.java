/*
 * Shows a meeting's video tiles for the teacher and students on a podium strip, with one enlarged
 * speaker area, and drives the TRTC SDK for local capture and remote playback. On attach the host
 * activity supplies the podium mode, the user-id-to-tile map and the TRTC instance. getUpPf builds
 * a tile from a podium bean plus the activity's student state, getDownPf tears one down, and
 * switchSpeaker moves the speaker area from one tile to another. convertCameraMode resizes the
 * strip and shows or hides the speaker area, and fastUI rebuilds every tile in the map, so the map
 * and speechTxc are the state these methods share.
 */
package com.dratetia.studentmobilesim.index.tangclass.fragment.clayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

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

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import androidx.constraintlayout.widget.ConstraintSet;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import unnamed.BaseFragment;
import unnamed.MeetingSpeLayoutBinding;
import unnamed.MmkvStore;
import unnamed.UserSession;

public final class MeetingSpeLayoutFragment extends BaseFragment<MeetingSpeLayoutBinding> implements LayoutImp {
    /**
     * Tile currently shown as speaker; getDownPf and switchSpeaker compare its bean's user id to
     * decide whether anything must move.
     */
    private TXCloudProVideoView speechTxc;

    /**
     * Mode read from the activity on attach; fastUI uses it, but convertCameraMode never writes it
     * back.
     */
    private boolean podiumMode;
    /**
     * Tiles keyed by user id, taken from the activity in onAttach; getUpPf adds entries and
     * getDownPf removes them.
     */
    private ConcurrentHashMap<String, TXCloudProVideoView> videoViewMap;
    private TRTCCloud trtc;
    /**
     * Stays false until the first fastUI pass completes, so rebuilding existing tiles shows no
     * toast.
     */
    private boolean showTip;

    /**
     * Inflates without a parent and binds speaker_layout and podium_flow, both of which are
     * required.
     */
    @Override
    public MeetingSpeLayoutBinding getLayoutView() {
        View view = getLayoutInflater().inflate(R.layout.meeting_spe_layout, null, false);
        int i = R.id.speaker_layout;
        FrameLayout layout = (FrameLayout) ViewBindings.findChildViewById(view, i);

        if (layout != null) {
            i = R.id.podium_flow;
            LinearLayout layout1 = (LinearLayout) ViewBindings.findChildViewById(view, i);

            if (layout1 != null) {
                return new MeetingSpeLayoutBinding((ConstraintLayout) view, layout, layout1);
            }
        }
        // i still holds the id looked up last, so the message names the first view that was not
        // found.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public void getDownPf(String usrId) {

        // When no speaker exists the compared value is null, so only a matching user id triggers
        // the switch; a departing speaker hands the speaker area to the teacher's tile before its
        // own tile is removed.
        if (Intrinsics.areEqual(speechTxc != null && speechTxc.getPodiumBean() != null ? speechTxc.getPodiumBean().getUserid() : null, usrId)) {
            switchSpeaker(MeetingMainActivity.Companion.getData().getTeacherId());
        }

        (getBinding()).podiumLayout.removeView(
                videoViewMap.get(usrId)
        );

        // Dropping the entry from the map as well as from the layout keeps a later fastUI pass
        // from recreating this tile.
        videoViewMap.remove(usrId);
        // The local student stops both camera and microphone; for anyone else only the remote
        // video of stream type 0, which getUpPf started, is stopped.
        if (Intrinsics.areEqual(UserSession.getToken().getStuId(), usrId)) {
            trtc.stopLocalPreview();
            trtc.stopLocalAudio();
            
            AppUtils.INSTANCE.showToast(AppUtils.INSTANCE.getInternationalizationString(R.string.tit_down_platform, "tit_down_platform"));
        } else {
            trtc.stopRemoteView(usrId, 0);
        }
    }

    @Override
    public void getUpPf(ClassConfiguration.Podium bean) {
        // Nothing is built when the student map has no entry or no csb for this user, so the tile
        // stays absent until that state exists.
        ClassStudentInfoBean current = MeetingMainActivity.Companion.getStuMap().get(bean.getUserid());
        
        if (current != null) {
            ClassShowBeanClarity csb = current.getCsb();
            
            if (csb != null) {
                TXCloudProVideoView videoView = new TXCloudProVideoView(getContext(), bean);
                // put replaces any earlier tile stored under the same user id.
                videoViewMap.put(
                        bean.getUserid(),
                        videoView
                );

                // The teacher's tile is inserted at index 0; any other tile is appended, e.g. with
                // three tiles present a student lands at index 3.
                int idx = Intrinsics.areEqual(bean.getUserid(), MeetingMainActivity.Companion.getData().getTeacherId()) ? 0 : (
                        (getBinding()).podiumLayout.getChildCount()
                );
                
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(Constant.INSTANCE.getCameraViewWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
                (getBinding()).podiumLayout.addView(
                        videoView, idx, layoutParams
                );

                // The teacher's own tile never receives the auth controls, even when operate auth
                // is set.
                if (csb.getOperateAuth() && !Intrinsics.areEqual(MeetingMainActivity.Companion.getData().getTeacherId(), bean.getUserid())) {
                    videoView.auth();
                }

                if (Intrinsics.areEqual(UserSession.getToken().getStuId(), bean.getUserid())) {
                    // During fastUI's first pass showTip is still false, so only later up-platform
                    // events for the local student show the toast.
                    if (showTip) {
                        AppUtils.INSTANCE.showToast(AppUtils.INSTANCE.getInternationalizationString(R.string.tit_up_platform, "tit_up_platform"));
                    }

                    // Local preview starts only in podium mode with the camera both on and
                    // allowed; the front-camera flag is true unless the stored SWITCH_DIRECTION
                    // equals 1.
                    if (csb.getCameraState() && csb.getCameraAuth() && bean.getPodiumMode()) {
                        TRTCCloudDef.TRTCRenderParams params = new TRTCCloudDef.TRTCRenderParams();
                        params.fillMode = 0;
                        trtc.setLocalRenderParams(params);
                        trtc.startLocalPreview(
                                (int)MmkvStore.mmkv.getInt("SWITCH_DIRECTION", 0) != 1,
                                videoView.getVideoView()
                        );
                    }

                    if (csb.getMicAuth() && csb.getMicState()) {
                        trtc.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_MUSIC);
                    }

                    // Auth and state are applied independently, so a tile can show a microphone or
                    // camera as both banned and closed.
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
                } else {
                    // Remote tiles always start playback of stream type 0, whatever the camera
                    // state.
                    trtc.startRemoteView(
                            bean.getUserid(),
                            0,
                            videoView.getVideoView()
                    );

                    // The teacher counts as always authorized, so its tile shows only on or off
                    // and never banned.
                    if (csb.getMicAuth() || Intrinsics.areEqual(bean.getUserid(), MeetingMainActivity.Companion.getData().getTeacherId())) {
                        if (!csb.getMicState()) {
                            videoView.closeMic();
                        } else {
                            videoView.openMic();
                        }
                    } else {
                        videoView.banMic();
                    }

                    if (csb.getCameraAuth() || Intrinsics.areEqual(bean.getUserid(), MeetingMainActivity.Companion.getData().getTeacherId())) {
                        if (!csb.getCameraState()) {
                            videoView.closeCam();
                        } else {
                            videoView.openCam();
                        }
                    } else {
                        videoView.banCam();
                    }
                }

                if (bean.getSpeaker()) {
                    // In podium mode the tile's root moves into the full-size speaker area;
                    // otherwise the area is emptied, because convertCameraMode hides it in that
                    // mode.
                    if (podiumMode) {
                        (getBinding()).speakerLayout.addView(
                                videoView.popRoot(),
                                new ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT
                                )
                        );
                    } else {
                        (getBinding()).speakerLayout.removeAllViews();
                    }

                    videoView.revert();
                    speechTxc = videoView;
                }

            }
        }
    }

    /**
     * Sets the strip's height to 12.5 percent of the root with camera mode on and 3.75 percent
     * with it off, then updates every tile's bean and the local preview to match.
     */
    @Override
    public void convertCameraMode(boolean open) {
        ConstraintSet cs = new ConstraintSet();
        cs.clone((getBinding()).root);

        if (open) {
            cs.getConstraint(
                    (getBinding()).podiumLayout.getId()
            ).layout.heightPercent = 0.125F;
            (getBinding()).speakerLayout.setVisibility(View.VISIBLE);
        } else {
            cs.getConstraint(
                    (getBinding()).podiumLayout.getId()
            ).layout.heightPercent = 0.0375F;
            (getBinding()).speakerLayout.setVisibility(View.GONE);
        }

        // applyTo writes the cloned constraints into the children's layout params, and
        // requestLayout makes the new height take effect.
        ConstraintLayout cl = (getBinding()).root;
        cs.applyTo(cl);
        cl.setConstraintSet(null);
        cl.requestLayout();

        
        for (Map.Entry entry : videoViewMap.entrySet()) {
            // A tile whose student info or csb is missing is skipped and keeps its previous mode.
            ClassStudentInfoBean current = MeetingMainActivity.Companion.getStuMap().get(entry.getKey());
            if (current == null) {
                continue;
            }

            ClassShowBeanClarity csb = current.getCsb();
            if (csb == null) {
                continue;
            }

            ClassConfiguration.Podium bean = ((TXCloudProVideoView)entry.getValue()).getPodiumBean();
            // Storing the mode in each bean lets later getUpPf calls on it, as in fastUI, decide
            // local preview from the new mode.
            bean.setPodiumMode(open);

            TXCloudProVideoView item = (TXCloudProVideoView)entry.getValue();

            if (open) {
                if (bean.getSpeaker()) {
                    // An exception from addView, such as when the root already has a parent, is
                    // ignored so the remaining tiles still update.
                    try {
                        (getBinding()).speakerLayout.addView(
                                item.popRoot(),
                                new ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT
                                )
                        );
                    } catch (Exception e) {
                    }
                }

                // Only the local student's preview restarts here; remote views keep playing
                // unchanged.
                if (csb.getCameraState() && csb.getCameraAuth()) {
                    if (Intrinsics.areEqual(bean.getUserid(), UserSession.getToken().getStuId())) {
                        trtc.startLocalPreview((int)MmkvStore.mmkv.getInt("SWITCH_DIRECTION", 0) != 1, item.getVideoView());
                    }
                }
            } else {
                (getBinding()).speakerLayout.removeAllViews();
                
                // Turning the mode off empties the speaker area on every iteration and stops the
                // local preview, but local audio keeps running.
                if (Intrinsics.areEqual(bean.getUserid(), UserSession.getToken().getStuId())) {
                    trtc.stopLocalPreview();
                }
            }

            item.revert();
        }
    }

    @Override
    public void fastUI() {
        // Applies the layout for the mode read on attach before tiles are rebuilt, so the strip
        // and speaker area are already sized.
        convertCameraMode(podiumMode);
        
        Collection<TXCloudProVideoView> admin = videoViewMap.values();
        // Stays true only when no tile in the map is marked as speaker.
        boolean emptyAdministrator = true;
        for (TXCloudProVideoView view : admin) {
            if (view.getPodiumBean().getSpeaker()) {
                emptyAdministrator = false;
                break;
            }
        }
        // Without a speaker on the podium, the teacher becomes the speaker
        if (emptyAdministrator) {
            // Only the entry keyed by the teacher id passes this filter, so at most one tile is
            // marked; with no teacher tile no speaker is set.
            LinkedHashMap<String, TXCloudProVideoView> teachers = new LinkedHashMap<>();
            for (Map.Entry<String, TXCloudProVideoView> entry : videoViewMap.entrySet()) {
                if (Intrinsics.areEqual(entry.getKey(), MeetingMainActivity.Companion.getData().getTeacherId())) {
                    teachers.put(entry.getKey(), entry.getValue());
                }
            }
            TXCloudProVideoView firstTeacher = (TXCloudProVideoView) CollectionsKt.firstOrNull(teachers.values());
            
            if (firstTeacher != null && firstTeacher.getPodiumBean() != null) {
                firstTeacher.getPodiumBean().setSpeaker(true);
            }
        }
        
        // Each bean goes back through getUpPf, which builds a new tile and puts it under the same
        // key; ConcurrentHashMap iteration tolerates these puts without throwing.
        for (Map.Entry entry : videoViewMap.entrySet()) {
            getUpPf(((TXCloudProVideoView)entry.getValue()).getPodiumBean());
        }
        
        // From now on, the local student going up on the podium shows a toast.
        showTip = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        
        // Under any other host activity the fields stay unset; trtc also keeps its previous value
        // when the activity returns none.
        if (getActivity() instanceof MeetingMainActivity) {
            MeetingMainActivity activity = (MeetingMainActivity) getActivity();
            podiumMode = activity.getPodiumMode();
            videoViewMap = activity.getTxCloudVideoViewDict();
            
            TRTCCloud trtcCloud = activity.getTrtc();
            if (trtcCloud != null) {
                trtc = trtcCloud;
            }
        }
    }

    /**
     * Does nothing when usrId already owns the speaker area; otherwise it empties the area,
     * unmarks and reverts the old tile, then marks the new one and moves its root in. An id
     * missing from the map leaves speechTxc null and the area empty.
     */
    public final void switchSpeaker(String usrId) {

        if (Intrinsics.areEqual(speechTxc != null && speechTxc.getPodiumBean() != null ? speechTxc.getPodiumBean().getUserid() : null, usrId)) {
            return;
        } else {
            (getBinding()).speakerLayout.removeAllViews();
            if (speechTxc != null && speechTxc.getPodiumBean() != null) {
                speechTxc.getPodiumBean().setSpeaker(false);
            }
            if (speechTxc != null) {
                speechTxc.revert();
            }
            // Lookup happens after the old tile is reset, so the old speaker is cleared even when
            // the new id has no tile.
            speechTxc = videoViewMap.get(usrId);
            if (speechTxc != null && speechTxc.getPodiumBean() != null) {
                speechTxc.getPodiumBean().setSpeaker(true);
            }

            if (speechTxc != null) {
                (getBinding()).speakerLayout.addView(
                        speechTxc.popRoot(),
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                        )
                );
            }
        }
    }

    /**
     * Returns null when no tile currently holds the speaker area.
     */
    public final TXCloudProVideoView getSpeechTxc() {
        return speechTxc;
    }

    public final void setSpeechTxc(TXCloudProVideoView speechTxc) {
        this.speechTxc = speechTxc;
    }

    public final boolean getShowTip() {
        return showTip;
    }

    /**
     * Setting this to false again suppresses the up-platform toast for the local student.
     */
    public final void setShowTip(boolean showTip) {
        this.showTip = showTip;
    }


}
