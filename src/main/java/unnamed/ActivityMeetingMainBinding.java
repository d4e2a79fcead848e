package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.custom.AutoHideTextView;
import com.dratetia.studentmobilesim.custom.BarrageView;
import com.dratetia.studentmobilesim.custom.LongClickImageView;
import com.tencent.rtmp.ui.TXCloudVideoView;

/** View binding of layout activity_meeting_main (the live classroom). */
public final class ActivityMeetingMainBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final FrameLayout root;
    public final BarrageView awardList;
    public final Chronometer classTimer;
    public final ClassCountdownBinding countdown;
    public final ClassCountDownPanelBinding layoutCountDown;
    public final View cursorView;
    public final TextView openFileCountText;
    public final View teacherVideoView;
    public final FrameLayout videoContainer;
    public final FrameLayout contentLayout;
    public final View liveTip;
    public final ClassPreBinding preClass;
    public final View handUpIndicator;
    public final View platformUpIndicator;
    public final AutoHideTextView handCountdown;
    public final AutoHideTextView platformCountdown;
    public final AutoHideTextView tipText;
    public final LongClickImageView micStatus;
    public final LongClickImageView handButton;
    public final View btnExit;
    public final RecyclerView fileList;
    public final TXCloudVideoView screenShareView;
    public final FrameLayout layoutContainer;
    public final FrameLayout rosterContainer;
    public final FrameLayout msgContainer;

    public ActivityMeetingMainBinding(FrameLayout rootView, BarrageView awardList, Chronometer classTimer, ClassCountdownBinding countdown, ClassCountDownPanelBinding layoutCountDown, View cursorView, TextView openFileCountText, View teacherVideoView, FrameLayout videoContainer, FrameLayout contentLayout, View liveTip, ClassPreBinding preClass, View handUpIndicator, View platformUpIndicator, AutoHideTextView handCountdown, AutoHideTextView platformCountdown, AutoHideTextView tipText, LongClickImageView micStatus, LongClickImageView handButton, View btnExit, RecyclerView fileList, TXCloudVideoView screenShareView, FrameLayout layoutContainer, FrameLayout rosterContainer, FrameLayout msgContainer) {
        this.rootView = rootView;
        this.root = rootView;
        this.awardList = awardList;
        this.classTimer = classTimer;
        this.countdown = countdown;
        this.layoutCountDown = layoutCountDown;
        this.cursorView = cursorView;
        this.openFileCountText = openFileCountText;
        this.teacherVideoView = teacherVideoView;
        this.videoContainer = videoContainer;
        this.contentLayout = contentLayout;
        this.liveTip = liveTip;
        this.preClass = preClass;
        this.handUpIndicator = handUpIndicator;
        this.platformUpIndicator = platformUpIndicator;
        this.handCountdown = handCountdown;
        this.platformCountdown = platformCountdown;
        this.tipText = tipText;
        this.micStatus = micStatus;
        this.handButton = handButton;
        this.btnExit = btnExit;
        this.fileList = fileList;
        this.screenShareView = screenShareView;
        this.layoutContainer = layoutContainer;
        this.rosterContainer = rosterContainer;
        this.msgContainer = msgContainer;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityMeetingMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityMeetingMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_meeting_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityMeetingMainBinding bind(View rootView) {
        int id = R.id.award_list;
        BarrageView awardList = ViewBindings.findChildViewById(rootView, id);
        if (awardList != null) {
            id = R.id.class_timer;
            Chronometer classTimer = ViewBindings.findChildViewById(rootView, id);
            if (classTimer != null) {
                id = R.id.countdown;
                View countdownView = ViewBindings.findChildViewById(rootView, id);
                if (countdownView != null) {
                    ClassCountdownBinding countdown = ClassCountdownBinding.bind(countdownView);
                    id = R.id.layout_count_down;
                    View layoutCountDownView = ViewBindings.findChildViewById(rootView, id);
                    if (layoutCountDownView != null) {
                        ClassCountDownPanelBinding layoutCountDown = ClassCountDownPanelBinding.bind(layoutCountDownView);
                        id = R.id.cursor_view;
                        View cursorView = ViewBindings.findChildViewById(rootView, id);
                        if (cursorView != null) {
                            id = R.id.open_file_count_text;
                            TextView openFileCountText = ViewBindings.findChildViewById(rootView, id);
                            if (openFileCountText != null) {
                                id = R.id.teacher_video_view;
                                View teacherVideoView = ViewBindings.findChildViewById(rootView, id);
                                if (teacherVideoView != null) {
                                    id = R.id.video_container;
                                    FrameLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
                                    if (videoContainer != null) {
                                        id = R.id.content_layout;
                                        FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
                                        if (contentLayout != null) {
                                            id = R.id.live_tip;
                                            View liveTip = ViewBindings.findChildViewById(rootView, id);
                                            if (liveTip != null) {
                                                id = R.id.pre_class;
                                                View preClassView = ViewBindings.findChildViewById(rootView, id);
                                                if (preClassView != null) {
                                                    ClassPreBinding preClass = ClassPreBinding.bind(preClassView);
                                                    id = R.id.hand_up_indicator;
                                                    View handUpIndicator = ViewBindings.findChildViewById(rootView, id);
                                                    if (handUpIndicator != null) {
                                                        id = R.id.platform_up_indicator;
                                                        View platformUpIndicator = ViewBindings.findChildViewById(rootView, id);
                                                        if (platformUpIndicator != null) {
                                                            id = R.id.hand_countdown;
                                                            AutoHideTextView handCountdown = ViewBindings.findChildViewById(rootView, id);
                                                            if (handCountdown != null) {
                                                                id = R.id.platform_countdown;
                                                                AutoHideTextView platformCountdown = ViewBindings.findChildViewById(rootView, id);
                                                                if (platformCountdown != null) {
                                                                    id = R.id.tip_text;
                                                                    AutoHideTextView tipText = ViewBindings.findChildViewById(rootView, id);
                                                                    if (tipText != null) {
                                                                        id = R.id.mic_status;
                                                                        LongClickImageView micStatus = ViewBindings.findChildViewById(rootView, id);
                                                                        if (micStatus != null) {
                                                                            id = R.id.hand_button;
                                                                            LongClickImageView handButton = ViewBindings.findChildViewById(rootView, id);
                                                                            if (handButton != null) {
                                                                                id = R.id.btn_exit;
                                                                                View btnExit = ViewBindings.findChildViewById(rootView, id);
                                                                                if (btnExit != null) {
                                                                                    id = R.id.file_list;
                                                                                    RecyclerView fileList = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (fileList != null) {
                                                                                        id = R.id.screen_share_view;
                                                                                        TXCloudVideoView screenShareView = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (screenShareView != null) {
                                                                                            id = R.id.layout_container;
                                                                                            FrameLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (layoutContainer != null) {
                                                                                                id = R.id.roster_container;
                                                                                                FrameLayout rosterContainer = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (rosterContainer != null) {
                                                                                                    id = R.id.msg_container;
                                                                                                    FrameLayout msgContainer = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (msgContainer != null) {
                                                                                                        return new ActivityMeetingMainBinding((FrameLayout) rootView, awardList, classTimer, countdown, layoutCountDown, cursorView, openFileCountText, teacherVideoView, videoContainer, contentLayout, liveTip, preClass, handUpIndicator, platformUpIndicator, handCountdown, platformCountdown, tipText, micStatus, handButton, btnExit, fileList, screenShareView, layoutContainer, rosterContainer, msgContainer);
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
