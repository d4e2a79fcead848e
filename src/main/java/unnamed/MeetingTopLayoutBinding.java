package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** View binding of layout meeting_top_layout (the top layout: a row of tiles, and the teacher camera windows). */
public final class MeetingTopLayoutBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ConstraintLayout root;
    public final LinearLayout videoContainer;
    public final FrameLayout controlContainer;

    public MeetingTopLayoutBinding(ConstraintLayout rootView, LinearLayout videoContainer, FrameLayout controlContainer) {
        this.rootView = rootView;
        this.root = rootView;
        this.videoContainer = videoContainer;
        this.controlContainer = controlContainer;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static MeetingTopLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MeetingTopLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.meeting_top_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MeetingTopLayoutBinding bind(View rootView) {
        int id = R.id.top_video_container;
        LinearLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
        if (videoContainer != null) {
            id = R.id.control_container;
            FrameLayout controlContainer = ViewBindings.findChildViewById(rootView, id);
            if (controlContainer != null) {
                return new MeetingTopLayoutBinding((ConstraintLayout) rootView, videoContainer, controlContainer);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
