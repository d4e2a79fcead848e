package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** A homework or exam row of the home tab (HomeAdapter); the card (R.id.ll_ansitem) is what a tap opens. */
public final class WorkItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView scoreView;

    @NonNull
    public final TextView teacherNameText;

    @NonNull
    public final TextView endTimeText;

    @NonNull
    public final TextView lessonTypeText;

    @NonNull
    public final TextView newMarkView;

    @NonNull
    public final LinearLayout cardView;

    @NonNull
    public final ImageView teacherAvatar;

    @NonNull
    public final ImageView typeIcon;

    public WorkItemBinding(@NonNull FrameLayout rootView, @NonNull TextView titleText, @NonNull TextView scoreView, @NonNull TextView teacherNameText, @NonNull TextView endTimeText, @NonNull TextView lessonTypeText, @NonNull TextView newMarkView, @NonNull LinearLayout cardView, @NonNull ImageView teacherAvatar, @NonNull ImageView typeIcon) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.scoreView = scoreView;
        this.teacherNameText = teacherNameText;
        this.endTimeText = endTimeText;
        this.lessonTypeText = lessonTypeText;
        this.newMarkView = newMarkView;
        this.cardView = cardView;
        this.teacherAvatar = teacherAvatar;
        this.typeIcon = typeIcon;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WorkItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WorkItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.work_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WorkItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.score_view;
            TextView scoreView = ViewBindings.findChildViewById(rootView, id);
            if (scoreView == null) {
                break missingId;
            }
            id = R.id.teacher_name_text;
            TextView teacherNameText = ViewBindings.findChildViewById(rootView, id);
            if (teacherNameText == null) {
                break missingId;
            }
            id = R.id.end_time_text;
            TextView endTimeText = ViewBindings.findChildViewById(rootView, id);
            if (endTimeText == null) {
                break missingId;
            }
            id = R.id.lesson_type_text;
            TextView lessonTypeText = ViewBindings.findChildViewById(rootView, id);
            if (lessonTypeText == null) {
                break missingId;
            }
            id = R.id.new_mark_view;
            TextView newMarkView = ViewBindings.findChildViewById(rootView, id);
            if (newMarkView == null) {
                break missingId;
            }
            id = R.id.ll_ansitem;
            LinearLayout cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }
            id = R.id.teacher_avatar;
            ImageView teacherAvatar = ViewBindings.findChildViewById(rootView, id);
            if (teacherAvatar == null) {
                break missingId;
            }
            id = R.id.type_icon;
            ImageView typeIcon = ViewBindings.findChildViewById(rootView, id);
            if (typeIcon == null) {
                break missingId;
            }
            return new WorkItemBinding((FrameLayout) rootView, titleText, scoreView, teacherNameText, endTimeText, lessonTypeText, newMarkView, cardView, teacherAvatar, typeIcon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
