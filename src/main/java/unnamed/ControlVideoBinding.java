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

public final class ControlVideoBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvDefinition;

    @NonNull
    public final ImageView ivScale;

    @NonNull
    public final ImageView ivPlay;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final ImageView ivFullScreen;

    @NonNull
    public final ImageView ivMinimize;

    @NonNull
    public final ImageView ivMenu;

    @NonNull
    public final View btnRetry;

    @NonNull
    public final LinearLayout llAuthTools;

    @NonNull
    public final LinearLayout llTools;

    @NonNull
    public final FrameLayout flVideo;

    @NonNull
    public final RadioGroup rgDefinition;

    @NonNull
    public final SeekBar seekBar;

    public ControlVideoBinding(@NonNull FrameLayout rootView, @NonNull TextView tvTitle, @NonNull TextView tvTime, @NonNull TextView tvDefinition, @NonNull ImageView ivScale, @NonNull ImageView ivPlay, @NonNull ImageView ivClose, @NonNull ImageView ivFullScreen, @NonNull ImageView ivMinimize, @NonNull ImageView ivMenu, @NonNull View btnRetry, @NonNull LinearLayout llAuthTools, @NonNull LinearLayout llTools, @NonNull FrameLayout flVideo, @NonNull RadioGroup rgDefinition, @NonNull SeekBar seekBar) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.tvTime = tvTime;
        this.tvDefinition = tvDefinition;
        this.ivScale = ivScale;
        this.ivPlay = ivPlay;
        this.ivClose = ivClose;
        this.ivFullScreen = ivFullScreen;
        this.ivMinimize = ivMinimize;
        this.ivMenu = ivMenu;
        this.btnRetry = btnRetry;
        this.llAuthTools = llAuthTools;
        this.llTools = llTools;
        this.flVideo = flVideo;
        this.rgDefinition = rgDefinition;
        this.seekBar = seekBar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ControlVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ControlVideoBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.control_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ControlVideoBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.tv_time;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }
            id = R.id.tv_definition;
            TextView tvDefinition = ViewBindings.findChildViewById(rootView, id);
            if (tvDefinition == null) {
                break missingId;
            }
            id = R.id.iv_scale;
            ImageView ivScale = ViewBindings.findChildViewById(rootView, id);
            if (ivScale == null) {
                break missingId;
            }
            id = R.id.iv_play;
            ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
            if (ivPlay == null) {
                break missingId;
            }
            id = R.id.close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }
            id = R.id.up2;
            ImageView ivFullScreen = ViewBindings.findChildViewById(rootView, id);
            if (ivFullScreen == null) {
                break missingId;
            }
            id = R.id.new_frame;
            ImageView ivMinimize = ViewBindings.findChildViewById(rootView, id);
            if (ivMinimize == null) {
                break missingId;
            }
            id = R.id.iv_menu;
            ImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
            if (ivMenu == null) {
                break missingId;
            }
            id = R.id.btn_retry;
            View btnRetry = ViewBindings.findChildViewById(rootView, id);
            if (btnRetry == null) {
                break missingId;
            }
            id = R.id.ll_auth_tools;
            LinearLayout llAuthTools = ViewBindings.findChildViewById(rootView, id);
            if (llAuthTools == null) {
                break missingId;
            }
            id = R.id.ll_tools;
            LinearLayout llTools = ViewBindings.findChildViewById(rootView, id);
            if (llTools == null) {
                break missingId;
            }
            id = R.id.fl_video;
            FrameLayout flVideo = ViewBindings.findChildViewById(rootView, id);
            if (flVideo == null) {
                break missingId;
            }
            id = R.id.rg_definition;
            RadioGroup rgDefinition = ViewBindings.findChildViewById(rootView, id);
            if (rgDefinition == null) {
                break missingId;
            }
            id = R.id.seek_bar;
            SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }
            return new ControlVideoBinding((FrameLayout) rootView, tvTitle, tvTime, tvDefinition, ivScale, ivPlay, ivClose, ivFullScreen, ivMinimize, ivMenu, btnRetry, llAuthTools, llTools, flVideo, rgDefinition, seekBar);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
