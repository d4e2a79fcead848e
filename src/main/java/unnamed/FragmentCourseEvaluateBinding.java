package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** The evaluation tab of the synopsis (fragment_course_evaluate): the evaluations and the empty state. */
public final class FragmentCourseEvaluateBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final ListLayoutBinding listLayout;

    @NonNull
    public final EmptyStateBinding emptyState;

    public FragmentCourseEvaluateBinding(@NonNull FrameLayout rootView, @NonNull ListLayoutBinding listLayout, @NonNull EmptyStateBinding emptyState) {
        this.rootView = rootView;
        this.rootLayout = rootView;
        this.listLayout = listLayout;
        this.emptyState = emptyState;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCourseEvaluateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCourseEvaluateBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_course_evaluate, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCourseEvaluateBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.list_layout;
            View listLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (listLayoutView == null) {
                break missingId;
            }
            ListLayoutBinding listLayout = ListLayoutBinding.bind(listLayoutView);
            id = R.id.empty_state;
            View emptyStateView = ViewBindings.findChildViewById(rootView, id);
            if (emptyStateView == null) {
                break missingId;
            }
            EmptyStateBinding emptyState = EmptyStateBinding.bind(emptyStateView);
            return new FragmentCourseEvaluateBinding((FrameLayout) rootView, listLayout, emptyState);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
