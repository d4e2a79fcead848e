package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.custom.banner.AutoRollRecyclerView;

public final class STRollCallBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AutoRollRecyclerView rollList;

    public STRollCallBinding(@NonNull ConstraintLayout rootView, @NonNull AutoRollRecyclerView rollList) {
        this.rootView = rootView;
        this.rollList = rollList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static STRollCallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static STRollCallBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.student_cam_roll_call_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static STRollCallBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.rollList;
            AutoRollRecyclerView rollList = ViewBindings.findChildViewById(rootView, id);
            if (rollList == null) {
                break missingId;
            }
            return new STRollCallBinding((ConstraintLayout) rootView, rollList);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
