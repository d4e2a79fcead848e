package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.custom.CircleImageView;
import com.dratetia.studentmobilesim.custom.LabelTextView;

/**
 * A live course row (cover, teacher, name, lesson type, time and status). The home tab's adapter
 * (HomeAdapter) reads the same views under its own names, and the card under enterButton.
 */
public final class CourseLiveItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CircleImageView ivTeacherHead;

    @NonNull
    public final ImageView ivCover;

    @NonNull
    public final TextView tvCourseName;

    @NonNull
    public final TextView tvTeacherName;

    @NonNull
    public final TextView tvLessonType;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final ImageView statusBg;

    @NonNull
    public final LabelTextView tvStatus;

    /** The names HomeAdapter reads the same views by. */
    @NonNull
    public final CircleImageView teacherAvatar;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final TextView courseNameText;

    @NonNull
    public final TextView teacherNameText;

    @NonNull
    public final TextView lessonTypeText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final ImageView statusView;

    @NonNull
    public final LabelTextView statusLabel;

    /** The card the home tab opens the live from (R.id.ll_ansitem). */
    @NonNull
    public final LinearLayout enterButton;

    public CourseLiveItemBinding(@NonNull ConstraintLayout rootView, @NonNull CircleImageView ivTeacherHead, @NonNull ImageView ivCover, @NonNull TextView tvCourseName, @NonNull TextView tvTeacherName, @NonNull TextView tvLessonType, @NonNull TextView tvTime, @NonNull ImageView statusBg, @NonNull LabelTextView tvStatus, @NonNull LinearLayout enterButton) {
        this.rootView = rootView;
        this.ivTeacherHead = ivTeacherHead;
        this.ivCover = ivCover;
        this.tvCourseName = tvCourseName;
        this.tvTeacherName = tvTeacherName;
        this.tvLessonType = tvLessonType;
        this.tvTime = tvTime;
        this.statusBg = statusBg;
        this.tvStatus = tvStatus;
        this.teacherAvatar = ivTeacherHead;
        this.coverImage = ivCover;
        this.courseNameText = tvCourseName;
        this.teacherNameText = tvTeacherName;
        this.lessonTypeText = tvLessonType;
        this.timeText = tvTime;
        this.statusView = statusBg;
        this.statusLabel = tvStatus;
        this.enterButton = enterButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CourseLiveItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CourseLiveItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.course_live_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CourseLiveItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.iv_teacher_head;
            CircleImageView ivTeacherHead = ViewBindings.findChildViewById(rootView, id);
            if (ivTeacherHead == null) {
                break missingId;
            }
            id = R.id.iv_cover;
            ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
            if (ivCover == null) {
                break missingId;
            }
            id = R.id.tv_course_name;
            TextView tvCourseName = ViewBindings.findChildViewById(rootView, id);
            if (tvCourseName == null) {
                break missingId;
            }
            id = R.id.tv_teacher_name;
            TextView tvTeacherName = ViewBindings.findChildViewById(rootView, id);
            if (tvTeacherName == null) {
                break missingId;
            }
            id = R.id.tv_lesson_type;
            TextView tvLessonType = ViewBindings.findChildViewById(rootView, id);
            if (tvLessonType == null) {
                break missingId;
            }
            id = R.id.tv_time;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }
            id = R.id.status_bg;
            ImageView statusBg = ViewBindings.findChildViewById(rootView, id);
            if (statusBg == null) {
                break missingId;
            }
            id = R.id.tv_status;
            LabelTextView tvStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvStatus == null) {
                break missingId;
            }
            id = R.id.ll_ansitem;
            LinearLayout enterButton = ViewBindings.findChildViewById(rootView, id);
            if (enterButton == null) {
                break missingId;
            }
            return new CourseLiveItemBinding((ConstraintLayout) rootView, ivTeacherHead, ivCover, tvCourseName, tvTeacherName, tvLessonType, tvTime, statusBg, tvStatus, enterButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
