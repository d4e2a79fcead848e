package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** View binding of layout/item_paper.xml (hand-written): one row of a paper list. */
public final class ItemPaperBinding implements ViewBinding {
    /** The row; the course paper list reads it as rootView. */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout itemContainer;

    @NonNull
    public final LinearLayout clickArea;

    @NonNull
    public final ImageView headPlaceholder;

    @NonNull
    public final ImageView teacherHeadImage;

    @NonNull
    public final TextView teacherName;

    @NonNull
    public final TextView lessonTypeName;

    @NonNull
    public final TextView planName;

    @NonNull
    public final TextView planEndTime;

    @NonNull
    public final TextView scoreText;

    @NonNull
    public final TextView submittedBadge;

    // The same views under the names the course paper list reads them by.
    @NonNull
    public final ImageView avatar;

    @NonNull
    public final TextView endTime;

    @NonNull
    public final TextView statusBadge;

    @NonNull
    public final LinearLayout actionButton;

    public ItemPaperBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout itemContainer, @NonNull LinearLayout clickArea, @NonNull ImageView headPlaceholder, @NonNull ImageView teacherHeadImage, @NonNull TextView teacherName, @NonNull TextView lessonTypeName, @NonNull TextView planName, @NonNull TextView planEndTime, @NonNull TextView scoreText, @NonNull TextView submittedBadge) {
        this.rootView = rootView;
        this.itemContainer = itemContainer;
        this.clickArea = clickArea;
        this.headPlaceholder = headPlaceholder;
        this.teacherHeadImage = teacherHeadImage;
        this.teacherName = teacherName;
        this.lessonTypeName = lessonTypeName;
        this.planName = planName;
        this.planEndTime = planEndTime;
        this.scoreText = scoreText;
        this.submittedBadge = submittedBadge;
        this.avatar = teacherHeadImage;
        this.endTime = planEndTime;
        this.statusBadge = scoreText;
        this.actionButton = clickArea;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPaperBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPaperBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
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
            id = R.id.item_container;
            LinearLayout itemContainer = ViewBindings.findChildViewById(rootView, id);
            if (itemContainer == null) {
                break missingId;
            }
            id = R.id.click_area;
            LinearLayout clickArea = ViewBindings.findChildViewById(rootView, id);
            if (clickArea == null) {
                break missingId;
            }
            id = R.id.head_placeholder;
            ImageView headPlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (headPlaceholder == null) {
                break missingId;
            }
            id = R.id.teacher_head_image;
            ImageView teacherHeadImage = ViewBindings.findChildViewById(rootView, id);
            if (teacherHeadImage == null) {
                break missingId;
            }
            id = R.id.teacher_name;
            TextView teacherName = ViewBindings.findChildViewById(rootView, id);
            if (teacherName == null) {
                break missingId;
            }
            id = R.id.lesson_type_name;
            TextView lessonTypeName = ViewBindings.findChildViewById(rootView, id);
            if (lessonTypeName == null) {
                break missingId;
            }
            id = R.id.plan_name;
            TextView planName = ViewBindings.findChildViewById(rootView, id);
            if (planName == null) {
                break missingId;
            }
            id = R.id.plan_end_time;
            TextView planEndTime = ViewBindings.findChildViewById(rootView, id);
            if (planEndTime == null) {
                break missingId;
            }
            id = R.id.score_text;
            TextView scoreText = ViewBindings.findChildViewById(rootView, id);
            if (scoreText == null) {
                break missingId;
            }
            id = R.id.submitted_badge;
            TextView submittedBadge = ViewBindings.findChildViewById(rootView, id);
            if (submittedBadge == null) {
                break missingId;
            }
            return new ItemPaperBinding((LinearLayout) rootView, itemContainer, clickArea, headPlaceholder, teacherHeadImage, teacherName, lessonTypeName, planName, planEndTime, scoreText, submittedBadge);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
