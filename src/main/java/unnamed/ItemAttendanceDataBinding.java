package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

public final class ItemAttendanceDataBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView intoTimeLabel;

    @NonNull
    public final TextView exitTimeLabel;

    @NonNull
    public final TextView durationLabel;

    @NonNull
    public final TextView joinTimeText;

    @NonNull
    public final TextView exitTimeText;

    @NonNull
    public final TextView durationText;

    public ItemAttendanceDataBinding(@NonNull ConstraintLayout rootView, @NonNull TextView intoTimeLabel, @NonNull TextView exitTimeLabel, @NonNull TextView durationLabel, @NonNull TextView joinTimeText, @NonNull TextView exitTimeText, @NonNull TextView durationText) {
        this.rootView = rootView;
        this.root = rootView;
        this.intoTimeLabel = intoTimeLabel;
        this.exitTimeLabel = exitTimeLabel;
        this.durationLabel = durationLabel;
        this.joinTimeText = joinTimeText;
        this.exitTimeText = exitTimeText;
        this.durationText = durationText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAttendanceDataBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAttendanceDataBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_attendance_data, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAttendanceDataBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.into_time_label;
            TextView intoTimeLabel = ViewBindings.findChildViewById(rootView, id);
            if (intoTimeLabel == null) {
                break missingId;
            }
            id = R.id.exit_time_label;
            TextView exitTimeLabel = ViewBindings.findChildViewById(rootView, id);
            if (exitTimeLabel == null) {
                break missingId;
            }
            id = R.id.duration_label;
            TextView durationLabel = ViewBindings.findChildViewById(rootView, id);
            if (durationLabel == null) {
                break missingId;
            }
            id = R.id.join_time_text;
            TextView joinTimeText = ViewBindings.findChildViewById(rootView, id);
            if (joinTimeText == null) {
                break missingId;
            }
            id = R.id.exit_time_text;
            TextView exitTimeText = ViewBindings.findChildViewById(rootView, id);
            if (exitTimeText == null) {
                break missingId;
            }
            id = R.id.duration_text;
            TextView durationText = ViewBindings.findChildViewById(rootView, id);
            if (durationText == null) {
                break missingId;
            }
            return new ItemAttendanceDataBinding((ConstraintLayout) rootView, intoTimeLabel, exitTimeLabel, durationLabel, joinTimeText, exitTimeText, durationText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
