package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

public final class AudioCtrlBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final View touchView;

    @NonNull
    public final View replayButton;

    @NonNull
    public final View stopButton;

    @NonNull
    public final View nextButton;

    @NonNull
    public final View prevButton;

    @NonNull
    public final FrameLayout clickLayout;

    @NonNull
    public final Group toolsGroup;

    @NonNull
    public final LinearLayout toolsLayout;

    @NonNull
    public final ImageView playButton;

    @NonNull
    public final ImageView discImage;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final TextView timeView;

    public AudioCtrlBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleView, @NonNull View touchView, @NonNull View replayButton, @NonNull View stopButton, @NonNull View nextButton, @NonNull View prevButton, @NonNull FrameLayout clickLayout, @NonNull Group toolsGroup, @NonNull LinearLayout toolsLayout, @NonNull ImageView playButton, @NonNull ImageView discImage, @NonNull SeekBar seekBar, @NonNull TextView timeView) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.touchView = touchView;
        this.replayButton = replayButton;
        this.stopButton = stopButton;
        this.nextButton = nextButton;
        this.prevButton = prevButton;
        this.clickLayout = clickLayout;
        this.toolsGroup = toolsGroup;
        this.toolsLayout = toolsLayout;
        this.playButton = playButton;
        this.discImage = discImage;
        this.seekBar = seekBar;
        this.timeView = timeView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AudioCtrlBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AudioCtrlBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.audio_ctrl, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AudioCtrlBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.title_view;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }
            id = R.id.touch_view;
            View touchView = ViewBindings.findChildViewById(rootView, id);
            if (touchView == null) {
                break missingId;
            }
            id = R.id.replay_button;
            View replayButton = ViewBindings.findChildViewById(rootView, id);
            if (replayButton == null) {
                break missingId;
            }
            id = R.id.stop_button;
            View stopButton = ViewBindings.findChildViewById(rootView, id);
            if (stopButton == null) {
                break missingId;
            }
            id = R.id.next_button;
            View nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }
            id = R.id.prev_button;
            View prevButton = ViewBindings.findChildViewById(rootView, id);
            if (prevButton == null) {
                break missingId;
            }
            id = R.id.click_layout;
            FrameLayout clickLayout = ViewBindings.findChildViewById(rootView, id);
            if (clickLayout == null) {
                break missingId;
            }
            id = R.id.tools_group;
            Group toolsGroup = ViewBindings.findChildViewById(rootView, id);
            if (toolsGroup == null) {
                break missingId;
            }
            id = R.id.tools_layout;
            LinearLayout toolsLayout = ViewBindings.findChildViewById(rootView, id);
            if (toolsLayout == null) {
                break missingId;
            }
            id = R.id.play_button;
            ImageView playButton = ViewBindings.findChildViewById(rootView, id);
            if (playButton == null) {
                break missingId;
            }
            id = R.id.disc_image;
            ImageView discImage = ViewBindings.findChildViewById(rootView, id);
            if (discImage == null) {
                break missingId;
            }
            id = R.id.seek_bar;
            SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }
            id = R.id.time_view;
            TextView timeView = ViewBindings.findChildViewById(rootView, id);
            if (timeView == null) {
                break missingId;
            }
            return new AudioCtrlBinding((ConstraintLayout) rootView, titleView, touchView, replayButton, stopButton, nextButton, prevButton, clickLayout, toolsGroup, toolsLayout, playButton, discImage, seekBar, timeView);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
