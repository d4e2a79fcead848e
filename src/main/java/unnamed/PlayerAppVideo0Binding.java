package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.custom.ControlPanelView;

/** View binding of layout/player_app_video0.xml (hand-written). */
public final class PlayerAppVideo0Binding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout clVideoContainer;

    @NonNull
    public final ControlPanelView controlPanel;

    @NonNull
    public final TextView tvSubtitle;

    @NonNull
    public final View ivLoading;

    @NonNull
    public final TextView tvInfo;

    @NonNull
    public final LinearLayout llVolumeBrightness;

    @NonNull
    public final ImageView ivVolumeBrightness;

    @NonNull
    public final ProgressBar pbVolumeBrightness;

    @NonNull
    public final ImageView ivLock;

    @NonNull
    public final LinearLayout llTop;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final TextView tvCourseName;

    @NonNull
    public final ImageView ivSubtitle;

    @NonNull
    public final ImageView ivPptList;

    @NonNull
    public final ImageView ivBackTop;

    @NonNull
    public final ConstraintLayout clControl;

    @NonNull
    public final ImageView ivPlay;

    @NonNull
    public final TextView tvCurrentTime;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final TextView tvDuration;

    @NonNull
    public final TextView tvSpeed;

    @NonNull
    public final TextView tvDefinition;

    @NonNull
    public final ImageView ivFullScreen;

    @NonNull
    public final ImageView ivSmallScreen;

    @NonNull
    public final RecyclerView rvPptList;

    @NonNull
    public final ConstraintLayout clRightPanel;

    @NonNull
    public final RecyclerView rvRightPanel;

    @NonNull
    public final ConstraintLayout clComplete;

    @NonNull
    public final TextView tvFinished;

    @NonNull
    public final LinearLayout llReplay;

    @NonNull
    public final TextView tvReplay;

    @NonNull
    public final ConstraintLayout clSmallScreenPanel;

    @NonNull
    public final ViewPager vpPpt;

    @NonNull
    public final RecyclerView rvPptSmall;

    @NonNull
    public final ImageView ivFollow;

    @NonNull
    public final View fabMsg;

    @NonNull
    public final Group groupMsg;

    @NonNull
    public final TextView tvMsgTitle;

    @NonNull
    public final ImageView ivMsgClose;

    @NonNull
    public final RecyclerView rvMsg;

    public PlayerAppVideo0Binding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout clVideoContainer, @NonNull ControlPanelView controlPanel, @NonNull TextView tvSubtitle, @NonNull View ivLoading, @NonNull TextView tvInfo, @NonNull LinearLayout llVolumeBrightness, @NonNull ImageView ivVolumeBrightness, @NonNull ProgressBar pbVolumeBrightness, @NonNull ImageView ivLock, @NonNull LinearLayout llTop, @NonNull ImageView ivBack, @NonNull TextView tvCourseName, @NonNull ImageView ivSubtitle, @NonNull ImageView ivPptList, @NonNull ImageView ivBackTop, @NonNull ConstraintLayout clControl, @NonNull ImageView ivPlay, @NonNull TextView tvCurrentTime, @NonNull SeekBar seekBar, @NonNull TextView tvDuration, @NonNull TextView tvSpeed, @NonNull TextView tvDefinition, @NonNull ImageView ivFullScreen, @NonNull ImageView ivSmallScreen, @NonNull RecyclerView rvPptList, @NonNull ConstraintLayout clRightPanel, @NonNull RecyclerView rvRightPanel, @NonNull ConstraintLayout clComplete, @NonNull TextView tvFinished, @NonNull LinearLayout llReplay, @NonNull TextView tvReplay, @NonNull ConstraintLayout clSmallScreenPanel, @NonNull ViewPager vpPpt, @NonNull RecyclerView rvPptSmall, @NonNull ImageView ivFollow, @NonNull View fabMsg, @NonNull Group groupMsg, @NonNull TextView tvMsgTitle, @NonNull ImageView ivMsgClose, @NonNull RecyclerView rvMsg) {
        this.root = root;
        this.clVideoContainer = clVideoContainer;
        this.controlPanel = controlPanel;
        this.tvSubtitle = tvSubtitle;
        this.ivLoading = ivLoading;
        this.tvInfo = tvInfo;
        this.llVolumeBrightness = llVolumeBrightness;
        this.ivVolumeBrightness = ivVolumeBrightness;
        this.pbVolumeBrightness = pbVolumeBrightness;
        this.ivLock = ivLock;
        this.llTop = llTop;
        this.ivBack = ivBack;
        this.tvCourseName = tvCourseName;
        this.ivSubtitle = ivSubtitle;
        this.ivPptList = ivPptList;
        this.ivBackTop = ivBackTop;
        this.clControl = clControl;
        this.ivPlay = ivPlay;
        this.tvCurrentTime = tvCurrentTime;
        this.seekBar = seekBar;
        this.tvDuration = tvDuration;
        this.tvSpeed = tvSpeed;
        this.tvDefinition = tvDefinition;
        this.ivFullScreen = ivFullScreen;
        this.ivSmallScreen = ivSmallScreen;
        this.rvPptList = rvPptList;
        this.clRightPanel = clRightPanel;
        this.rvRightPanel = rvRightPanel;
        this.clComplete = clComplete;
        this.tvFinished = tvFinished;
        this.llReplay = llReplay;
        this.tvReplay = tvReplay;
        this.clSmallScreenPanel = clSmallScreenPanel;
        this.vpPpt = vpPpt;
        this.rvPptSmall = rvPptSmall;
        this.ivFollow = ivFollow;
        this.fabMsg = fabMsg;
        this.groupMsg = groupMsg;
        this.tvMsgTitle = tvMsgTitle;
        this.ivMsgClose = ivMsgClose;
        this.rvMsg = rvMsg;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static PlayerAppVideo0Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlayerAppVideo0Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.player_app_video0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlayerAppVideo0Binding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.cl_video_container;
            ConstraintLayout clVideoContainer = ViewBindings.findChildViewById(rootView, id);
            if (clVideoContainer == null) {
                break missingId;
            }

            id = R.id.control_panel;
            ControlPanelView controlPanel = ViewBindings.findChildViewById(rootView, id);
            if (controlPanel == null) {
                break missingId;
            }

            id = R.id.tv_subtitle;
            TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle == null) {
                break missingId;
            }

            id = R.id.iv_loading;
            View ivLoading = ViewBindings.findChildViewById(rootView, id);
            if (ivLoading == null) {
                break missingId;
            }

            id = R.id.tv_info;
            TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvInfo == null) {
                break missingId;
            }

            id = R.id.ll_volume_brightness;
            LinearLayout llVolumeBrightness = ViewBindings.findChildViewById(rootView, id);
            if (llVolumeBrightness == null) {
                break missingId;
            }

            id = R.id.iv_volume_brightness;
            ImageView ivVolumeBrightness = ViewBindings.findChildViewById(rootView, id);
            if (ivVolumeBrightness == null) {
                break missingId;
            }

            id = R.id.pb_volume_brightness;
            ProgressBar pbVolumeBrightness = ViewBindings.findChildViewById(rootView, id);
            if (pbVolumeBrightness == null) {
                break missingId;
            }

            id = R.id.iv_lock;
            ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
            if (ivLock == null) {
                break missingId;
            }

            id = R.id.ll_top;
            LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
            if (llTop == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.tv_course_name;
            TextView tvCourseName = ViewBindings.findChildViewById(rootView, id);
            if (tvCourseName == null) {
                break missingId;
            }

            id = R.id.iv_subtitle;
            ImageView ivSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (ivSubtitle == null) {
                break missingId;
            }

            id = R.id.iv_ppt_list;
            ImageView ivPptList = ViewBindings.findChildViewById(rootView, id);
            if (ivPptList == null) {
                break missingId;
            }

            id = R.id.iv_back_top;
            ImageView ivBackTop = ViewBindings.findChildViewById(rootView, id);
            if (ivBackTop == null) {
                break missingId;
            }

            id = R.id.cl_control;
            ConstraintLayout clControl = ViewBindings.findChildViewById(rootView, id);
            if (clControl == null) {
                break missingId;
            }

            id = R.id.iv_play;
            ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
            if (ivPlay == null) {
                break missingId;
            }

            id = R.id.tv_current_time;
            TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrentTime == null) {
                break missingId;
            }

            id = R.id.seek_bar;
            SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            id = R.id.tv_duration;
            TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
            if (tvDuration == null) {
                break missingId;
            }

            id = R.id.tv_speed;
            TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeed == null) {
                break missingId;
            }

            id = R.id.tv_definition;
            TextView tvDefinition = ViewBindings.findChildViewById(rootView, id);
            if (tvDefinition == null) {
                break missingId;
            }

            id = R.id.iv_full_screen;
            ImageView ivFullScreen = ViewBindings.findChildViewById(rootView, id);
            if (ivFullScreen == null) {
                break missingId;
            }

            id = R.id.iv_small_screen;
            ImageView ivSmallScreen = ViewBindings.findChildViewById(rootView, id);
            if (ivSmallScreen == null) {
                break missingId;
            }

            id = R.id.rv_ppt_list;
            RecyclerView rvPptList = ViewBindings.findChildViewById(rootView, id);
            if (rvPptList == null) {
                break missingId;
            }

            id = R.id.cl_right_panel;
            ConstraintLayout clRightPanel = ViewBindings.findChildViewById(rootView, id);
            if (clRightPanel == null) {
                break missingId;
            }

            id = R.id.rv_right_panel;
            RecyclerView rvRightPanel = ViewBindings.findChildViewById(rootView, id);
            if (rvRightPanel == null) {
                break missingId;
            }

            id = R.id.cl_complete;
            ConstraintLayout clComplete = ViewBindings.findChildViewById(rootView, id);
            if (clComplete == null) {
                break missingId;
            }

            id = R.id.tv_finished;
            TextView tvFinished = ViewBindings.findChildViewById(rootView, id);
            if (tvFinished == null) {
                break missingId;
            }

            id = R.id.ll_replay;
            LinearLayout llReplay = ViewBindings.findChildViewById(rootView, id);
            if (llReplay == null) {
                break missingId;
            }

            id = R.id.tv_replay;
            TextView tvReplay = ViewBindings.findChildViewById(rootView, id);
            if (tvReplay == null) {
                break missingId;
            }

            id = R.id.cl_small_screen_panel;
            ConstraintLayout clSmallScreenPanel = ViewBindings.findChildViewById(rootView, id);
            if (clSmallScreenPanel == null) {
                break missingId;
            }

            id = R.id.vp_ppt;
            ViewPager vpPpt = ViewBindings.findChildViewById(rootView, id);
            if (vpPpt == null) {
                break missingId;
            }

            id = R.id.rv_ppt_small;
            RecyclerView rvPptSmall = ViewBindings.findChildViewById(rootView, id);
            if (rvPptSmall == null) {
                break missingId;
            }

            id = R.id.iv_follow;
            ImageView ivFollow = ViewBindings.findChildViewById(rootView, id);
            if (ivFollow == null) {
                break missingId;
            }

            id = R.id.fab_msg;
            View fabMsg = ViewBindings.findChildViewById(rootView, id);
            if (fabMsg == null) {
                break missingId;
            }

            id = R.id.group_msg;
            Group groupMsg = ViewBindings.findChildViewById(rootView, id);
            if (groupMsg == null) {
                break missingId;
            }

            id = R.id.tv_msg_title;
            TextView tvMsgTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvMsgTitle == null) {
                break missingId;
            }

            id = R.id.iv_msg_close;
            ImageView ivMsgClose = ViewBindings.findChildViewById(rootView, id);
            if (ivMsgClose == null) {
                break missingId;
            }

            id = R.id.rv_msg;
            RecyclerView rvMsg = ViewBindings.findChildViewById(rootView, id);
            if (rvMsg == null) {
                break missingId;
            }

            return new PlayerAppVideo0Binding((ConstraintLayout) rootView, clVideoContainer, controlPanel, tvSubtitle, ivLoading, tvInfo, llVolumeBrightness, ivVolumeBrightness, pbVolumeBrightness, ivLock, llTop, ivBack, tvCourseName, ivSubtitle, ivPptList, ivBackTop, clControl, ivPlay, tvCurrentTime, seekBar, tvDuration, tvSpeed, tvDefinition, ivFullScreen, ivSmallScreen, rvPptList, clRightPanel, rvRightPanel, clComplete, tvFinished, llReplay, tvReplay, clSmallScreenPanel, vpPpt, rvPptSmall, ivFollow, fabMsg, groupMsg, tvMsgTitle, ivMsgClose, rvMsg);
        }
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}
