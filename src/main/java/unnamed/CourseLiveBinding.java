package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** The live tab of the synopsis (course_live): the course lives and the empty state. */
public final class CourseLiveBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ListLayoutBinding listContainer;

    @NonNull
    public final EmptyStateBinding emptyState;

    public CourseLiveBinding(@NonNull FrameLayout rootView, @NonNull ListLayoutBinding listContainer, @NonNull EmptyStateBinding emptyState) {
        this.rootView = rootView;
        this.listContainer = listContainer;
        this.emptyState = emptyState;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CourseLiveBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CourseLiveBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.course_live, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CourseLiveBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.list_container;
            View listContainerView = ViewBindings.findChildViewById(rootView, id);
            if (listContainerView == null) {
                break missingId;
            }
            ListLayoutBinding listContainer = ListLayoutBinding.bind(listContainerView);
            id = R.id.empty_state;
            View emptyStateView = ViewBindings.findChildViewById(rootView, id);
            if (emptyStateView == null) {
                break missingId;
            }
            EmptyStateBinding emptyState = EmptyStateBinding.bind(emptyStateView);
            return new CourseLiveBinding((FrameLayout) rootView, listContainer, emptyState);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
