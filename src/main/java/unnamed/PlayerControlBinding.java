package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

public final class PlayerControlBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView definitionText;

    @NonNull
    public final View touchOverlay;

    @NonNull
    public final View btnBack;

    @NonNull
    public final View btnSpeed;

    @NonNull
    public final View btnNext;

    @NonNull
    public final View btnDefinition;

    @NonNull
    public final View errorView;

    @NonNull
    public final LinearLayout bottomBar;

    @NonNull
    public final LinearLayout topTools;

    @NonNull
    public final ImageView playButton;

    @NonNull
    public final FrameLayout textureContainer;

    @NonNull
    public final RadioGroup definitionList;

    @NonNull
    public final SeekBar seekBar;

    public PlayerControlBinding(@NonNull FrameLayout rootView, @NonNull TextView titleText, @NonNull TextView timeText, @NonNull TextView definitionText, @NonNull View touchOverlay, @NonNull View btnBack, @NonNull View btnSpeed, @NonNull View btnNext, @NonNull View btnDefinition, @NonNull View errorView, @NonNull LinearLayout bottomBar, @NonNull LinearLayout topTools, @NonNull ImageView playButton, @NonNull FrameLayout textureContainer, @NonNull RadioGroup definitionList, @NonNull SeekBar seekBar) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.timeText = timeText;
        this.definitionText = definitionText;
        this.touchOverlay = touchOverlay;
        this.btnBack = btnBack;
        this.btnSpeed = btnSpeed;
        this.btnNext = btnNext;
        this.btnDefinition = btnDefinition;
        this.errorView = errorView;
        this.bottomBar = bottomBar;
        this.topTools = topTools;
        this.playButton = playButton;
        this.textureContainer = textureContainer;
        this.definitionList = definitionList;
        this.seekBar = seekBar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlayerControlBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlayerControlBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.player_control, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlayerControlBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.time_text;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }
            id = R.id.definition_text;
            TextView definitionText = ViewBindings.findChildViewById(rootView, id);
            if (definitionText == null) {
                break missingId;
            }
            id = R.id.touch_overlay;
            View touchOverlay = ViewBindings.findChildViewById(rootView, id);
            if (touchOverlay == null) {
                break missingId;
            }
            id = R.id.close;
            View btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }
            id = R.id.btn_speed;
            View btnSpeed = ViewBindings.findChildViewById(rootView, id);
            if (btnSpeed == null) {
                break missingId;
            }
            id = R.id.btn_next;
            View btnNext = ViewBindings.findChildViewById(rootView, id);
            if (btnNext == null) {
                break missingId;
            }
            id = R.id.btn_definition;
            View btnDefinition = ViewBindings.findChildViewById(rootView, id);
            if (btnDefinition == null) {
                break missingId;
            }
            id = R.id.error_view;
            View errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }
            id = R.id.bottom_bar;
            LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }
            id = R.id.top_tools;
            LinearLayout topTools = ViewBindings.findChildViewById(rootView, id);
            if (topTools == null) {
                break missingId;
            }
            id = R.id.play_button;
            ImageView playButton = ViewBindings.findChildViewById(rootView, id);
            if (playButton == null) {
                break missingId;
            }
            id = R.id.texture_container;
            FrameLayout textureContainer = ViewBindings.findChildViewById(rootView, id);
            if (textureContainer == null) {
                break missingId;
            }
            id = R.id.definition_list;
            RadioGroup definitionList = ViewBindings.findChildViewById(rootView, id);
            if (definitionList == null) {
                break missingId;
            }
            id = R.id.seek_bar;
            SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }
            return new PlayerControlBinding((FrameLayout) rootView, titleText, timeText, definitionText, touchOverlay, btnBack, btnSpeed, btnNext, btnDefinition, errorView, bottomBar, topTools, playButton, textureContainer, definitionList, seekBar);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
