package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** One evaluation of a course (evaluate_item): student, date, the teacher rating with its comment and the course rating with its comment. */
public final class EvaluateItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView avatar;

    @NonNull
    public final TextView studentName;

    @NonNull
    public final TextView date;

    @NonNull
    public final RatingBar teacherRatingBar;

    @NonNull
    public final TextView teacherScore;

    @NonNull
    public final TextView teacherComment;

    @NonNull
    public final RatingBar otherRatingBar;

    @NonNull
    public final TextView otherScore;

    @NonNull
    public final TextView otherComment;

    public EvaluateItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar, @NonNull TextView studentName, @NonNull TextView date, @NonNull RatingBar teacherRatingBar, @NonNull TextView teacherScore, @NonNull TextView teacherComment, @NonNull RatingBar otherRatingBar, @NonNull TextView otherScore, @NonNull TextView otherComment) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.studentName = studentName;
        this.date = date;
        this.teacherRatingBar = teacherRatingBar;
        this.teacherScore = teacherScore;
        this.teacherComment = teacherComment;
        this.otherRatingBar = otherRatingBar;
        this.otherScore = otherScore;
        this.otherComment = otherComment;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EvaluateItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EvaluateItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.evaluate_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EvaluateItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.avatar;
            ImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }
            id = R.id.student_name;
            TextView studentName = ViewBindings.findChildViewById(rootView, id);
            if (studentName == null) {
                break missingId;
            }
            id = R.id.date;
            TextView date = ViewBindings.findChildViewById(rootView, id);
            if (date == null) {
                break missingId;
            }
            id = R.id.teacher_rating_bar;
            RatingBar teacherRatingBar = ViewBindings.findChildViewById(rootView, id);
            if (teacherRatingBar == null) {
                break missingId;
            }
            id = R.id.teacher_score;
            TextView teacherScore = ViewBindings.findChildViewById(rootView, id);
            if (teacherScore == null) {
                break missingId;
            }
            id = R.id.teacher_comment;
            TextView teacherComment = ViewBindings.findChildViewById(rootView, id);
            if (teacherComment == null) {
                break missingId;
            }
            id = R.id.other_rating_bar;
            RatingBar otherRatingBar = ViewBindings.findChildViewById(rootView, id);
            if (otherRatingBar == null) {
                break missingId;
            }
            id = R.id.other_score;
            TextView otherScore = ViewBindings.findChildViewById(rootView, id);
            if (otherScore == null) {
                break missingId;
            }
            id = R.id.other_comment;
            TextView otherComment = ViewBindings.findChildViewById(rootView, id);
            if (otherComment == null) {
                break missingId;
            }
            return new EvaluateItemBinding((LinearLayout) rootView, avatar, studentName, date, teacherRatingBar, teacherScore, teacherComment, otherRatingBar, otherScore, otherComment);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
