package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** One homework or exam of the paged paper list (item_paper): teacher, plan name, end time and the state badge. */
public final class ItemPaperBinding implements ViewBinding {
    @NonNull
    private final LinearLayout itemRootView;

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView avatar;

    @NonNull
    public final TextView teacherName;

    @NonNull
    public final TextView planName;

    @NonNull
    public final TextView endTime;

    @NonNull
    public final TextView statusBadge;

    @NonNull
    public final LinearLayout actionButton;

    public ItemPaperBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar, @NonNull TextView teacherName, @NonNull TextView planName, @NonNull TextView endTime, @NonNull TextView statusBadge, @NonNull LinearLayout actionButton) {
        this.itemRootView = rootView;
        this.rootView = rootView;
        this.avatar = avatar;
        this.teacherName = teacherName;
        this.planName = planName;
        this.endTime = endTime;
        this.statusBadge = statusBadge;
        this.actionButton = actionButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return itemRootView;
    }

    @NonNull
    public static ItemPaperBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPaperBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_paper, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPaperBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.avatar;
            ImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }
            id = R.id.teacher_name;
            TextView teacherName = ViewBindings.findChildViewById(rootView, id);
            if (teacherName == null) {
                break missingId;
            }
            id = R.id.plan_name;
            TextView planName = ViewBindings.findChildViewById(rootView, id);
            if (planName == null) {
                break missingId;
            }
            id = R.id.end_time;
            TextView endTime = ViewBindings.findChildViewById(rootView, id);
            if (endTime == null) {
                break missingId;
            }
            id = R.id.status_badge;
            TextView statusBadge = ViewBindings.findChildViewById(rootView, id);
            if (statusBadge == null) {
                break missingId;
            }
            id = R.id.action_button;
            LinearLayout actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }
            return new ItemPaperBinding((LinearLayout) rootView, avatar, teacherName, planName, endTime, statusBadge, actionButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
