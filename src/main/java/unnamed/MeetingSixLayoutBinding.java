package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;
import com.zhy.view.flowlayout.FlowLayout;

/** View binding of layout meeting_six_layout (the six-grid layout). */
public final class MeetingSixLayoutBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ConstraintLayout root;
    public final FlowLayout flowLayout;

    public MeetingSixLayoutBinding(ConstraintLayout rootView, FlowLayout flowLayout) {
        this.rootView = rootView;
        this.root = rootView;
        this.flowLayout = flowLayout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static MeetingSixLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MeetingSixLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.meeting_six_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MeetingSixLayoutBinding bind(View rootView) {
        int id = R.id.podium_flow;
        FlowLayout flowLayout = ViewBindings.findChildViewById(rootView, id);
        if (flowLayout != null) {
            return new MeetingSixLayoutBinding((ConstraintLayout) rootView, flowLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
