/*
 * Builds one classroom tile for a podium entry: a FrameLayout holding an inner box. The box
 * contains either a TXCloudVideoView under a video overlay, or an audio overlay alone. The
 * constructor inflates both overlay layouts up front, picks one from the podium's configured mode
 * and attaches the box. Callers can detach the box with popRoot() and put it back with revert(),
 * toVideoMode() or toAudioMode(). Device, award, hand and signal calls are forwarded to views
 * inside the overlays, and the mode field decides which overlay gets the award and hand notices.
 */
package com.dratetia.studentmobilesim.index.tangclass.headview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.data.bean.ClassConfiguration;
import com.dratetia.studentmobilesim.index.tangclass.smallcontrol.CameraCtrlControl;
import com.tencent.rtmp.ui.TXCloudVideoView;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import unnamed.AudioViewBinding;
import unnamed.VideoViewBinding;
import unnamed.ViewBindingHelper;

public final class TXCloudProVideoView extends FrameLayout implements IDevicePowerImp {
    /**
     * The audio overlay has no camera icon, so camera calls only touch vBinding.
     */
    private AudioViewBinding aBinding;
    /**
     * Inner container that is switched between the two layouts and can be detached from this tile
     * and reattached.
     */
    private final FrameLayout box;
    /**
     * Null until setCtrlControl() is called; this class only stores and returns it.
     */
    private CameraCtrlControl cameraCtrlControl;
    private boolean mode;
    private final ClassConfiguration.Podium podiumBean;
    /**
     * Created once in the constructor and reused. It sits in the box only while the video layout
     * is shown.
     */
    private TXCloudVideoView txcView;
    private VideoViewBinding vBinding;

    public TXCloudProVideoView(Context context, ClassConfiguration.Podium podiumBean) {
        super(context);
        this.podiumBean = podiumBean;
        this.box = new FrameLayout(context);
        // mode is true while box holds the video layout. It is set to the opposite of the podium
        // mode below, so that the first videoMode() or audioMode() call sees a change and fills
        // box.
        this.mode = true;

        setBackgroundColor(context.getColor(R.color.classroom_tile_bg));
        box.setBackgroundResource(R.drawable.bg_camera);

        // Bind the video overlay; a missing view throws a NullPointerException.
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the root is later attached to the box with explicit layout
        // params.
        View videoRoot = inflater.inflate(R.layout.video_view, null, false);
        // missingId is updated before each lookup, so the exception at the end names the first
        // view that was not found.
        int missingId = R.id.tile_award;
        AwardView videoAward = (AwardView) ViewBindings.findChildViewById(videoRoot, R.id.tile_award);
        if (videoAward != null) {
            missingId = R.id.tile_camera;
            CameraView videoCamera = (CameraView) ViewBindings.findChildViewById(videoRoot, R.id.tile_camera);
            if (videoCamera != null) {
                missingId = R.id.tile_auth_image;
                ImageView videoImage = (ImageView) ViewBindings.findChildViewById(videoRoot, R.id.tile_auth_image);
                if (videoImage != null) {
                    missingId = R.id.tile_mic;
                    MicrophoneView videoMicro = (MicrophoneView) ViewBindings.findChildViewById(videoRoot, R.id.tile_mic);
                    if (videoMicro != null) {
                        ConstraintLayout videoLayout = (ConstraintLayout) videoRoot;
                        missingId = R.id.title_text;
                        TextView videoText = (TextView) ViewBindings.findChildViewById(videoRoot, R.id.title_text);
                        if (videoText != null) {
                            missingId = R.id.tile_up_hand;
                            UpHandView videoUpHand = (UpHandView) ViewBindings.findChildViewById(videoRoot, R.id.tile_up_hand);
                            if (videoUpHand != null) {
                                missingId = R.id.tile_wifi;
                                View videoWifi = ViewBindings.findChildViewById(videoRoot, R.id.tile_wifi);
                                if (videoWifi != null) {
                                    // The binding is built only after all seven child views are
                                    // found.
                                    this.vBinding = new VideoViewBinding(videoLayout, videoAward, videoCamera, videoImage, videoMicro, videoText, videoUpHand, videoWifi);
                                    videoText.setText(podiumBean.getUsername());
                                    ViewBindingHelper.applyStyle(this.vBinding != null ? (this.vBinding.text) : null);

                                    // Bind the audio overlay the same way.
                                    View audioRoot = LayoutInflater.from(context).inflate(R.layout.audio_view, null, false);
                                    // The same missingId tracking restarts for the audio layout,
                                    // which has no camera view.
                                    missingId = R.id.tile_award;
                                    AwardView audioAward = (AwardView) ViewBindings.findChildViewById(audioRoot, R.id.tile_award);
                                    if (audioAward != null) {
                                        missingId = R.id.tile_auth_image;
                                        ImageView audioImage = (ImageView) ViewBindings.findChildViewById(audioRoot, R.id.tile_auth_image);
                                        if (audioImage != null) {
                                            missingId = R.id.tile_mic;
                                            MicrophoneView audioMicro = (MicrophoneView) ViewBindings.findChildViewById(audioRoot, R.id.tile_mic);
                                            if (audioMicro != null) {
                                                ConstraintLayout audioLayout = (ConstraintLayout) audioRoot;
                                                missingId = R.id.title_text;
                                                TextView audioText = (TextView) ViewBindings.findChildViewById(audioRoot, R.id.title_text);
                                                if (audioText != null) {
                                                    missingId = R.id.tile_up_hand;
                                                    UpHandView audioUpHand = (UpHandView) ViewBindings.findChildViewById(audioRoot, R.id.tile_up_hand);
                                                    if (audioUpHand != null) {
                                                        missingId = R.id.tile_wifi;
                                                        View audioWifi = ViewBindings.findChildViewById(audioRoot, R.id.tile_wifi);
                                                        if (audioWifi != null) {
                                                            this.aBinding = new AudioViewBinding(audioLayout, audioAward, audioImage, audioMicro, audioText, audioUpHand, audioWifi);
                                                            audioText.setText(podiumBean.getUsername());
                                                            ViewBindingHelper.applyStyle(this.aBinding != null ? (this.aBinding.text) : null);
                                                            // Created before the mode is applied, because
                                                            // videoMode() adds it to the box.
                                                            this.txcView = new TXCloudVideoView(this.box.getContext());
                                                            this.mode = true ^ podiumBean.getPodiumMode();
                                                            // Example: with podium mode true, mode has just
                                                            // become false, so videoMode() passes its check and
                                                            // fills the box.
                                                            if (podiumBean.getPodiumMode()) {
                                                                videoMode();
                                                            } else {
                                                                audioMode();
                                                            }
                                                            // Puts the freshly filled box into this tile.
                                                            addRoot();
                                                            return;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Reached when any audio view is missing; the message uses the
                                    // audio layout's resources.
                                    throw new NullPointerException("Missing required view with ID: ".concat(audioRoot.getResources().getResourceName(missingId)));
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(videoRoot.getResources().getResourceName(missingId)));
    }


    // Adds the box as a child unless it is already one.
    private final void addRoot() {
        // The loop leaves index at the box's position among this tile's children, or at -1 when
        // the box is absent. Any exception thrown by the search or by addView is caught and
        // ignored.
        try {
            FrameLayout root = this.box;
            int index = 0;
            int position = 0;
            while (true) {
                if (position >= getChildCount()) {
                    index = -1;
                    break;
                }
                int next = position + 1;
                View child = getChildAt(position);
                if (child == null) {
                    throw new IndexOutOfBoundsException();
                }
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                if (Intrinsics.areEqual(root, child)) {
                    break;
                }
                index++;
                position = next;
            }
            if (index < 0) {
                // These are FrameLayout.LayoutParams, sized to fill the tile.
                addView(this.box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        } catch (Exception e) {
        }
    }

    private final void audioMode() {
        // Does nothing when the audio layout is already in place.
        if (this.mode) {
            this.mode = false;
            // Clearing the box also removes txcView, so the video surface is out of the view tree
            // while audio is shown.
            this.box.removeAllViews();
            ViewGroup viewGroup = this.box;
            AudioViewBinding audioViewBinding = this.aBinding;
            // Throws NullPointerException if the audio binding was never created.
            audioViewBinding.getClass();
            viewGroup.addView(audioViewBinding.root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    private final void videoMode() {
        if (!this.mode) {
            this.mode = true;
            this.box.removeAllViews();
            // txcView is added before the overlay, so the overlay is drawn above the video.
            this.box.addView(this.txcView);
            ViewGroup viewGroup = this.box;
            VideoViewBinding videoViewBinding = this.vBinding;
            videoViewBinding.getClass();
            viewGroup.addView(videoViewBinding.root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Sets the image in both overlays so it stays in step when the mode switches.
     */
    public final void auth() {
        if(this.vBinding != null){
            this.vBinding.authImage.setVisibility(View.VISIBLE);
        }
        if(this.aBinding != null){
            this.aBinding.authImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void banCam() {
        if(this.vBinding != null){
            this.vBinding.camera.ban();
        }
        // Hides the video surface even while the audio layout is shown, since only the video
        // overlay has a camera icon.
        this.txcView.setVisibility(View.GONE);
    }

    @Override
    public void banMic() {
        // Both overlays are updated, so the microphone state is right whichever layout is shown
        // next.
        if(this.vBinding != null){
            this.vBinding.mic.ban();
        }
        if(this.aBinding != null){
            this.aBinding.mic.ban();
        }
    }

    @Override
    public void closeCam() {
        if(this.vBinding != null){
            this.vBinding.camera.close();
        }
        // The camera icon shows the close state unless the camera is also banned.
        this.txcView.setVisibility(View.GONE);
    }

    @Override
    public void closeMic() {
        if(this.vBinding != null){
            this.vBinding.mic.close();
        }
        if(this.aBinding != null){
            this.aBinding.mic.close();
        }
    }

    public final CameraCtrlControl getCtrlControl() {
        return this.cameraCtrlControl;
    }

    public final ClassConfiguration.Podium getPodiumBean() {
        return this.podiumBean;
    }

    public final TXCloudVideoView getVideoView() {
        return this.txcView;
    }

    @Override
    public void openCam() {
        if(this.vBinding != null){
            this.vBinding.camera.open();
        }
        // The video surface comes back only if the camera is neither banned nor closed. After
        // banCam() then openCam(), isOpen() is still false and txcView stays hidden.
        if(this.vBinding != null && this.vBinding.camera.isOpen()){
            this.txcView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void openMic() {
        if(this.vBinding != null){
            this.vBinding.mic.open();
        }
        if(this.aBinding != null){
            this.aBinding.mic.open();
        }
    }

    // Detaches the box if it is currently a child and returns it.
    public final FrameLayout popRoot() {
        // Uses the same search as addRoot(). A view can have one parent at a time, so callers take
        // the box from here before adding it to another container. revert(), toVideoMode() or
        // toAudioMode() put it back.
        FrameLayout root = this.box;
        int index = 0;
        int position = 0;
        while (true) {
            if (position >= getChildCount()) {
                index = -1;
                break;
            }
            int next = position + 1;
            View child = getChildAt(position);
            if (child == null) {
                throw new IndexOutOfBoundsException();
            }
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            if (Intrinsics.areEqual(root, child)) {
                break;
            }
            index++;
            position = next;
        }
        if (index >= 0) {
            removeView(this.box);
        }
        return this.box;
    }

    /**
     * Restores the layout from the configured podium mode, not from the last toVideoMode() or
     * toAudioMode() call. It also reattaches the box if popRoot() took it.
     */
    public final void revert() {
        if (this.podiumBean.getPodiumMode()) {
            videoMode();
        } else {
            audioMode();
        }
        addRoot();
    }

    public final void setCtrlControl(CameraCtrlControl cameraCtrlControl) {
        // Throws NullPointerException for a null control.
        cameraCtrlControl.getClass();
        this.cameraCtrlControl = cameraCtrlControl;
    }

    public final void showAward(String text) {
        text.getClass();
        // The overlay is chosen from the layout currently shown, not the configured podium mode.
        if (this.mode) {
            if(this.vBinding != null){
                this.vBinding.award.show(text);
            }
        } else if(aBinding != null) {
            this.aBinding.award.show(text);
        }
    }

    public final void showUpHand() {
        // As in showAward(), only the overlay of the current layout shows the hand.
        if (this.mode) {
            if(this.vBinding != null){
                this.vBinding.upHand.show();
            }
        } else if(aBinding != null) {
            this.aBinding.upHand.show();
        }
    }

    @Override
    public void showVolume(int value) {
        // The value is passed unchanged to both microphone views.
        if(this.vBinding != null){
            this.vBinding.mic.showVolume(value);
        }
        if(this.aBinding != null){
            this.aBinding.mic.showVolume(value);
        }
    }

    public final void showWifi(int level) {
        // Levels 1 and 2 use lessonTime, and levels 3 to 5 use classroom_wifi_good. Any other
        // value, such as 0 or 6, falls through to theme_orange. For example, level 4 sets
        // classroom_wifi_good on both overlays.
        if (level == 1 || level == 2) {
            if(this.vBinding != null){
                this.vBinding.wifi.setBackgroundResource(R.color.lessonTime);
            }
            if(this.aBinding != null){
                this.aBinding.wifi.setBackgroundResource(R.color.lessonTime);
            }
        } else if (level == 3 || level == 4 || level == 5) {
            if(this.vBinding != null){
                this.vBinding.wifi.setBackgroundResource(R.color.classroom_wifi_good);
            }
            if(this.aBinding != null){
                this.aBinding.wifi.setBackgroundResource(R.color.classroom_wifi_good);
            }
        } else {
            if(this.vBinding != null){
                this.vBinding.wifi.setBackgroundResource(R.color.theme_orange);
            }
            if(this.aBinding != null){
                this.aBinding.wifi.setBackgroundResource(R.color.theme_orange);
            }
        }
    }

    /**
     * When the audio layout is already shown, audioMode() does nothing, but addRoot() still
     * reattaches a popped box.
     */
    public final void toAudioMode() {
        audioMode();
        addRoot();
    }

    public final void toVideoMode() {
        videoMode();
        addRoot();
    }

    public final void unAuth() {
        if(this.vBinding != null){
            this.vBinding.authImage.setVisibility(View.GONE);
        }
        if(this.aBinding != null){
            this.aBinding.authImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void unbanCam() {
        if(this.vBinding != null){
            this.vBinding.camera.unban();
        }
        // Same check as openCam(): unbanning a camera that is still closed leaves the video
        // hidden.
        if(this.vBinding != null && this.vBinding.camera.isOpen()){
            this.txcView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void unbanMic() {
        if(this.vBinding != null){
            this.vBinding.mic.unban();
        }
        if(this.aBinding != null){
            this.aBinding.mic.unban();
        }
    }
}
