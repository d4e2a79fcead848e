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

public final class ItemAttendanceTipBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView countText;

    @NonNull
    public final TextView intoCountLabel;

    @NonNull
    public final TextView allCountLabel;

    @NonNull
    public final TextView totalText;

    @NonNull
    public final View lineView;

    /** The same view as countText, under the name other code reads. */
    @NonNull
    public final TextView intoCountText;

    /** The same view as totalText, under the name other code reads. */
    @NonNull
    public final TextView allCountText;

    public ItemAttendanceTipBinding(@NonNull ConstraintLayout rootView, @NonNull TextView countText, @NonNull TextView intoCountLabel, @NonNull TextView allCountLabel, @NonNull TextView totalText, @NonNull View lineView) {
        this.rootView = rootView;
        this.root = rootView;
        this.countText = countText;
        this.intoCountLabel = intoCountLabel;
        this.allCountLabel = allCountLabel;
        this.totalText = totalText;
        this.lineView = lineView;
        this.intoCountText = countText;
        this.allCountText = totalText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAttendanceTipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAttendanceTipBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_attendance_tip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAttendanceTipBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.count_text;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }
            id = R.id.into_count_label;
            TextView intoCountLabel = ViewBindings.findChildViewById(rootView, id);
            if (intoCountLabel == null) {
                break missingId;
            }
            id = R.id.all_count_label;
            TextView allCountLabel = ViewBindings.findChildViewById(rootView, id);
            if (allCountLabel == null) {
                break missingId;
            }
            id = R.id.time_text;
            TextView totalText = ViewBindings.findChildViewById(rootView, id);
            if (totalText == null) {
                break missingId;
            }
            id = R.id.line_view;
            View lineView = ViewBindings.findChildViewById(rootView, id);
            if (lineView == null) {
                break missingId;
            }
            return new ItemAttendanceTipBinding((ConstraintLayout) rootView, countText, intoCountLabel, allCountLabel, totalText, lineView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
