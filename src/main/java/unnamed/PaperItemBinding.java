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

/** One homework or exam of a course (paper_item): teacher, plan name, end time and the state badge; actionView is the tap target. */
public final class PaperItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final TextView teacherNameText;

    @NonNull
    public final TextView planNameText;

    @NonNull
    public final TextView endTimeText;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final LinearLayout actionView;

    public PaperItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatarImage, @NonNull TextView teacherNameText, @NonNull TextView planNameText, @NonNull TextView endTimeText, @NonNull TextView statusText, @NonNull LinearLayout actionView) {
        this.rootView = rootView;
        this.avatarImage = avatarImage;
        this.teacherNameText = teacherNameText;
        this.planNameText = planNameText;
        this.endTimeText = endTimeText;
        this.statusText = statusText;
        this.actionView = actionView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PaperItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PaperItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.paper_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PaperItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.avatar_image;
            ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }
            id = R.id.teacher_name_text;
            TextView teacherNameText = ViewBindings.findChildViewById(rootView, id);
            if (teacherNameText == null) {
                break missingId;
            }
            id = R.id.plan_name_text;
            TextView planNameText = ViewBindings.findChildViewById(rootView, id);
            if (planNameText == null) {
                break missingId;
            }
            id = R.id.end_time_text;
            TextView endTimeText = ViewBindings.findChildViewById(rootView, id);
            if (endTimeText == null) {
                break missingId;
            }
            id = R.id.status_text;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }
            id = R.id.action_view;
            LinearLayout actionView = ViewBindings.findChildViewById(rootView, id);
            if (actionView == null) {
                break missingId;
            }
            return new PaperItemBinding((LinearLayout) rootView, avatarImage, teacherNameText, planNameText, endTimeText, statusText, actionView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
