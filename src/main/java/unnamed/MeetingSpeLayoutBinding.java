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

/** View binding of layout meeting_spe_layout (the speech layout: the speaker large, the podium row above). */
public final class MeetingSpeLayoutBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ConstraintLayout root;
    public final FrameLayout speakerLayout;
    public final LinearLayout podiumLayout;

    public MeetingSpeLayoutBinding(ConstraintLayout rootView, FrameLayout speakerLayout, LinearLayout podiumLayout) {
        this.rootView = rootView;
        this.root = rootView;
        this.speakerLayout = speakerLayout;
        this.podiumLayout = podiumLayout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static MeetingSpeLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MeetingSpeLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.meeting_spe_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MeetingSpeLayoutBinding bind(View rootView) {
        int id = R.id.speaker_layout;
        FrameLayout speakerLayout = ViewBindings.findChildViewById(rootView, id);
        if (speakerLayout != null) {
            id = R.id.podium_flow;
            LinearLayout podiumLayout = ViewBindings.findChildViewById(rootView, id);
            if (podiumLayout != null) {
                return new MeetingSpeLayoutBinding((ConstraintLayout) rootView, speakerLayout, podiumLayout);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
