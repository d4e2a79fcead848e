package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.custom.CircleImageView;
import com.dratetia.studentmobilesim.custom.LabelTextView;

public final class ItemCourseLiveBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final CircleImageView teacherAvatar;

    @NonNull
    public final ImageView cover;

    @NonNull
    public final ImageView statusBackground;

    @NonNull
    public final TextView courseName;

    @NonNull
    public final TextView teacherName;

    @NonNull
    public final LabelTextView statusLabel;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView lessonType;

    public ItemCourseLiveBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkBox, @NonNull CircleImageView teacherAvatar, @NonNull ImageView cover, @NonNull ImageView statusBackground, @NonNull TextView courseName, @NonNull TextView teacherName, @NonNull LabelTextView statusLabel, @NonNull TextView timeText, @NonNull TextView lessonType) {
        this.rootView = rootView;
        this.rootLayout = rootView;
        this.checkBox = checkBox;
        this.teacherAvatar = teacherAvatar;
        this.cover = cover;
        this.statusBackground = statusBackground;
        this.courseName = courseName;
        this.teacherName = teacherName;
        this.statusLabel = statusLabel;
        this.timeText = timeText;
        this.lessonType = lessonType;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCourseLiveBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCourseLiveBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_course_live, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCourseLiveBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.cb_collect;
            CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }
            id = R.id.avatarImage;
            CircleImageView teacherAvatar = ViewBindings.findChildViewById(rootView, id);
            if (teacherAvatar == null) {
                break missingId;
            }
            id = R.id.cover_image;
            ImageView cover = ViewBindings.findChildViewById(rootView, id);
            if (cover == null) {
                break missingId;
            }
            id = R.id.status_background;
            ImageView statusBackground = ViewBindings.findChildViewById(rootView, id);
            if (statusBackground == null) {
                break missingId;
            }
            id = R.id.all_video_title;
            TextView courseName = ViewBindings.findChildViewById(rootView, id);
            if (courseName == null) {
                break missingId;
            }
            id = R.id.tv_teacher_name;
            TextView teacherName = ViewBindings.findChildViewById(rootView, id);
            if (teacherName == null) {
                break missingId;
            }
            id = R.id.status_label;
            LabelTextView statusLabel = ViewBindings.findChildViewById(rootView, id);
            if (statusLabel == null) {
                break missingId;
            }
            id = R.id.time_text;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }
            id = R.id.lesson_type;
            TextView lessonType = ViewBindings.findChildViewById(rootView, id);
            if (lessonType == null) {
                break missingId;
            }
            return new ItemCourseLiveBinding((ConstraintLayout) rootView, checkBox, teacherAvatar, cover, statusBackground, courseName, teacherName, statusLabel, timeText, lessonType);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
