package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

public final class ActivityCourseLivePreviewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View backgroundView;

    @NonNull
    public final ToolbarBinding toolbar;

    @NonNull
    public final ImageView statusIcon;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView countdownText;

    @NonNull
    public final TextView enterText;

    @NonNull
    public final ConstraintLayout enterLayout;

    public ActivityCourseLivePreviewBinding(@NonNull ConstraintLayout rootView, @NonNull View backgroundView, @NonNull ToolbarBinding toolbar, @NonNull ImageView statusIcon, @NonNull RecyclerView recyclerView, @NonNull TextView countdownText, @NonNull TextView enterText, @NonNull ConstraintLayout enterLayout) {
        this.rootView = rootView;
        this.backgroundView = backgroundView;
        this.toolbar = toolbar;
        this.statusIcon = statusIcon;
        this.recyclerView = recyclerView;
        this.countdownText = countdownText;
        this.enterText = enterText;
        this.enterLayout = enterLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCourseLivePreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCourseLivePreviewBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_course_live_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCourseLivePreviewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.background_view;
            View backgroundView = ViewBindings.findChildViewById(rootView, id);
            if (backgroundView == null) {
                break missingId;
            }
            id = R.id.toolbar;
            View toolbarView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarView == null) {
                break missingId;
            }
            ToolbarBinding toolbar = ToolbarBinding.bind(toolbarView);
            id = R.id.status_image;
            ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
            if (statusIcon == null) {
                break missingId;
            }
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.course_info_intro;
            TextView countdownText = ViewBindings.findChildViewById(rootView, id);
            if (countdownText == null) {
                break missingId;
            }
            id = R.id.title_text;
            TextView enterText = ViewBindings.findChildViewById(rootView, id);
            if (enterText == null) {
                break missingId;
            }
            id = R.id.panel_countdownLayout;
            ConstraintLayout enterLayout = ViewBindings.findChildViewById(rootView, id);
            if (enterLayout == null) {
                break missingId;
            }
            return new ActivityCourseLivePreviewBinding((ConstraintLayout) rootView, backgroundView, toolbar, statusIcon, recyclerView, countdownText, enterText, enterLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
