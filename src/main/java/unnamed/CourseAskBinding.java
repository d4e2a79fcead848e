package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** The Q&A tab of the synopsis (course_ask): the questions and the empty state. */
public final class CourseAskBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final ListLayoutBinding listLayout;

    @NonNull
    public final EmptyStateBinding errorLayout;

    public CourseAskBinding(@NonNull FrameLayout rootView, @NonNull ListLayoutBinding listLayout, @NonNull EmptyStateBinding errorLayout) {
        this.rootView = rootView;
        this.rootLayout = rootView;
        this.listLayout = listLayout;
        this.errorLayout = errorLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CourseAskBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CourseAskBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.course_ask, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CourseAskBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.list_layout;
            View listLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (listLayoutView == null) {
                break missingId;
            }
            ListLayoutBinding listLayout = ListLayoutBinding.bind(listLayoutView);
            id = R.id.error_layout;
            View errorLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (errorLayoutView == null) {
                break missingId;
            }
            EmptyStateBinding errorLayout = EmptyStateBinding.bind(errorLayoutView);
            return new CourseAskBinding((FrameLayout) rootView, listLayout, errorLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
