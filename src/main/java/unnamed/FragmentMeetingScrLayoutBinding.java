package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.custom.PassThroughScrollView;

/** View binding of layout fragment_meeting_scr_layout (the screen-share layout: the shared screen behind, a row of tiles and the speaker). */
public final class FragmentMeetingScrLayoutBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final FrameLayout root;
    public final View dragLayout;
    public final CheckBox hideCheckBox;
    public final PassThroughScrollView scrollView;
    public final LinearLayout videoContainer;
    public final ImageView micIcon;
    public final TextView speakerName;

    public FragmentMeetingScrLayoutBinding(FrameLayout rootView, View dragLayout, CheckBox hideCheckBox, PassThroughScrollView scrollView, LinearLayout videoContainer, ImageView micIcon, TextView speakerName) {
        this.rootView = rootView;
        this.root = rootView;
        this.dragLayout = dragLayout;
        this.hideCheckBox = hideCheckBox;
        this.scrollView = scrollView;
        this.videoContainer = videoContainer;
        this.micIcon = micIcon;
        this.speakerName = speakerName;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentMeetingScrLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentMeetingScrLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_meeting_scr_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentMeetingScrLayoutBinding bind(View rootView) {
        int id = R.id.drag_layout;
        View dragLayout = ViewBindings.findChildViewById(rootView, id);
        if (dragLayout != null) {
            id = R.id.hide_check_box;
            CheckBox hideCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (hideCheckBox != null) {
                id = R.id.scroll_view;
                PassThroughScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
                if (scrollView != null) {
                    id = R.id.scr_video_container;
                    LinearLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
                    if (videoContainer != null) {
                        id = R.id.mic_icon;
                        ImageView micIcon = ViewBindings.findChildViewById(rootView, id);
                        if (micIcon != null) {
                            id = R.id.speaker_name;
                            TextView speakerName = ViewBindings.findChildViewById(rootView, id);
                            if (speakerName != null) {
                                return new FragmentMeetingScrLayoutBinding((FrameLayout) rootView, dragLayout, hideCheckBox, scrollView, videoContainer, micIcon, speakerName);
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
