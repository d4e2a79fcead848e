package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.custom.ControlPanelView;
import com.dratetia.studentmobilesim.custom.GIFImageView;

/** View binding of layout/tang_media_player.xml (hand-written). */
public final class TangMediaPlayerBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ControlPanelView controlPanel;

    @NonNull
    public final GIFImageView gifAudio;

    @NonNull
    public final View gifProgress;

    @NonNull
    public final View gifTipLoading;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final ImageView ivFullScreen;

    @NonNull
    public final ImageView ivLock;

    @NonNull
    public final ImageView ivPlay;

    @NonNull
    public final ImageView ivVolumeBrightness;

    @NonNull
    public final LinearLayout llReplay;

    @NonNull
    public final LinearLayout llTop;

    @NonNull
    public final LinearLayout llVolumeBrightness;

    @NonNull
    public final ProgressBar pbVolumeBrightness;

    @NonNull
    public final RelativeLayout rlAudio;

    @NonNull
    public final RelativeLayout rlControl;

    @NonNull
    public final RelativeLayout rlRightPanel;

    @NonNull
    public final RelativeLayout rlTip;

    @NonNull
    public final RecyclerView rvRightPanel;

    @NonNull
    public final SeekBar sbProgress;

    @NonNull
    public final TextView tvCurrentTime;

    @NonNull
    public final TextView tvDefinition;

    @NonNull
    public final TextView tvInfo;

    @NonNull
    public final TextView tvReplay;

    @NonNull
    public final TextView tvSpeed;

    @NonNull
    public final TextView tvTip;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvTotalTime;

    public TangMediaPlayerBinding(@NonNull RelativeLayout root, @NonNull ControlPanelView controlPanel, @NonNull GIFImageView gifAudio, @NonNull View gifProgress, @NonNull View gifTipLoading, @NonNull ImageView ivBack, @NonNull ImageView ivClose, @NonNull ImageView ivFullScreen, @NonNull ImageView ivLock, @NonNull ImageView ivPlay, @NonNull ImageView ivVolumeBrightness, @NonNull LinearLayout llReplay, @NonNull LinearLayout llTop, @NonNull LinearLayout llVolumeBrightness, @NonNull ProgressBar pbVolumeBrightness, @NonNull RelativeLayout rlAudio, @NonNull RelativeLayout rlControl, @NonNull RelativeLayout rlRightPanel, @NonNull RelativeLayout rlTip, @NonNull RecyclerView rvRightPanel, @NonNull SeekBar sbProgress, @NonNull TextView tvCurrentTime, @NonNull TextView tvDefinition, @NonNull TextView tvInfo, @NonNull TextView tvReplay, @NonNull TextView tvSpeed, @NonNull TextView tvTip, @NonNull TextView tvTitle, @NonNull TextView tvTotalTime) {
        this.root = root;
        this.controlPanel = controlPanel;
        this.gifAudio = gifAudio;
        this.gifProgress = gifProgress;
        this.gifTipLoading = gifTipLoading;
        this.ivBack = ivBack;
        this.ivClose = ivClose;
        this.ivFullScreen = ivFullScreen;
        this.ivLock = ivLock;
        this.ivPlay = ivPlay;
        this.ivVolumeBrightness = ivVolumeBrightness;
        this.llReplay = llReplay;
        this.llTop = llTop;
        this.llVolumeBrightness = llVolumeBrightness;
        this.pbVolumeBrightness = pbVolumeBrightness;
        this.rlAudio = rlAudio;
        this.rlControl = rlControl;
        this.rlRightPanel = rlRightPanel;
        this.rlTip = rlTip;
        this.rvRightPanel = rvRightPanel;
        this.sbProgress = sbProgress;
        this.tvCurrentTime = tvCurrentTime;
        this.tvDefinition = tvDefinition;
        this.tvInfo = tvInfo;
        this.tvReplay = tvReplay;
        this.tvSpeed = tvSpeed;
        this.tvTip = tvTip;
        this.tvTitle = tvTitle;
        this.tvTotalTime = tvTotalTime;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static TangMediaPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TangMediaPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.tang_media_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TangMediaPlayerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.control_panel;
            ControlPanelView controlPanel = ViewBindings.findChildViewById(rootView, id);
            if (controlPanel == null) {
                break missingId;
            }

            id = R.id.gif_audio;
            GIFImageView gifAudio = ViewBindings.findChildViewById(rootView, id);
            if (gifAudio == null) {
                break missingId;
            }

            id = R.id.gif_progress;
            View gifProgress = ViewBindings.findChildViewById(rootView, id);
            if (gifProgress == null) {
                break missingId;
            }

            id = R.id.gif_tip_loading;
            View gifTipLoading = ViewBindings.findChildViewById(rootView, id);
            if (gifTipLoading == null) {
                break missingId;
            }

            id = R.id.back_button;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.iv_full_screen;
            ImageView ivFullScreen = ViewBindings.findChildViewById(rootView, id);
            if (ivFullScreen == null) {
                break missingId;
            }

            id = R.id.iv_lock;
            ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
            if (ivLock == null) {
                break missingId;
            }

            id = R.id.iv_play;
            ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
            if (ivPlay == null) {
                break missingId;
            }

            id = R.id.iv_volume_brightness;
            ImageView ivVolumeBrightness = ViewBindings.findChildViewById(rootView, id);
            if (ivVolumeBrightness == null) {
                break missingId;
            }

            id = R.id.ll_replay;
            LinearLayout llReplay = ViewBindings.findChildViewById(rootView, id);
            if (llReplay == null) {
                break missingId;
            }

            id = R.id.ll_top;
            LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
            if (llTop == null) {
                break missingId;
            }

            id = R.id.ll_volume_brightness;
            LinearLayout llVolumeBrightness = ViewBindings.findChildViewById(rootView, id);
            if (llVolumeBrightness == null) {
                break missingId;
            }

            id = R.id.pb_volume_brightness;
            ProgressBar pbVolumeBrightness = ViewBindings.findChildViewById(rootView, id);
            if (pbVolumeBrightness == null) {
                break missingId;
            }

            id = R.id.rl_audio;
            RelativeLayout rlAudio = ViewBindings.findChildViewById(rootView, id);
            if (rlAudio == null) {
                break missingId;
            }

            id = R.id.rl_control;
            RelativeLayout rlControl = ViewBindings.findChildViewById(rootView, id);
            if (rlControl == null) {
                break missingId;
            }

            id = R.id.rl_right_panel;
            RelativeLayout rlRightPanel = ViewBindings.findChildViewById(rootView, id);
            if (rlRightPanel == null) {
                break missingId;
            }

            id = R.id.rl_tip;
            RelativeLayout rlTip = ViewBindings.findChildViewById(rootView, id);
            if (rlTip == null) {
                break missingId;
            }

            id = R.id.rv_right_panel;
            RecyclerView rvRightPanel = ViewBindings.findChildViewById(rootView, id);
            if (rvRightPanel == null) {
                break missingId;
            }

            id = R.id.sb_progress;
            SeekBar sbProgress = ViewBindings.findChildViewById(rootView, id);
            if (sbProgress == null) {
                break missingId;
            }

            id = R.id.tv_current_time;
            TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrentTime == null) {
                break missingId;
            }

            id = R.id.tv_definition;
            TextView tvDefinition = ViewBindings.findChildViewById(rootView, id);
            if (tvDefinition == null) {
                break missingId;
            }

            id = R.id.tv_info;
            TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvInfo == null) {
                break missingId;
            }

            id = R.id.tv_replay;
            TextView tvReplay = ViewBindings.findChildViewById(rootView, id);
            if (tvReplay == null) {
                break missingId;
            }

            id = R.id.tv_speed;
            TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeed == null) {
                break missingId;
            }

            id = R.id.tv_tip;
            TextView tvTip = ViewBindings.findChildViewById(rootView, id);
            if (tvTip == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_total_time;
            TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalTime == null) {
                break missingId;
            }

            return new TangMediaPlayerBinding((RelativeLayout) rootView, controlPanel, gifAudio, gifProgress, gifTipLoading, ivBack, ivClose, ivFullScreen, ivLock, ivPlay, ivVolumeBrightness, llReplay, llTop, llVolumeBrightness, pbVolumeBrightness, rlAudio, rlControl, rlRightPanel, rlTip, rvRightPanel, sbProgress, tvCurrentTime, tvDefinition, tvInfo, tvReplay, tvSpeed, tvTip, tvTitle, tvTotalTime);
        }
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}
