package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/**
 * The search screens of the live and open course pages: the search bar, the open courses' class
 * type filter (its types and the children of the picked one) and the result list with its empty state.
 */
public final class CourseSearchBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ToolbarBinding toolbar;

    @NonNull
    public final RecyclerView classTypeList;

    @NonNull
    public final RecyclerView classChildList;

    @NonNull
    public final RefreshListBinding listLayout;

    @NonNull
    public final EmptyStateBinding emptyState;

    public CourseSearchBinding(@NonNull LinearLayout rootView, @NonNull ToolbarBinding toolbar,
                               @NonNull RecyclerView classTypeList, @NonNull RecyclerView classChildList,
                               @NonNull RefreshListBinding listLayout, @NonNull EmptyStateBinding emptyState) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.classTypeList = classTypeList;
        this.classChildList = classChildList;
        this.listLayout = listLayout;
        this.emptyState = emptyState;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CourseSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CourseSearchBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.course_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CourseSearchBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.toolbar;
            View toolbarView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarView == null) {
                break missingId;
            }
            ToolbarBinding toolbar = ToolbarBinding.bind(toolbarView);
            id = R.id.rv_class_type;
            RecyclerView classTypeList = ViewBindings.findChildViewById(rootView, id);
            if (classTypeList == null) {
                break missingId;
            }
            id = R.id.rv_class_child;
            RecyclerView classChildList = ViewBindings.findChildViewById(rootView, id);
            if (classChildList == null) {
                break missingId;
            }
            id = R.id.list_layout;
            View listLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (listLayoutView == null) {
                break missingId;
            }
            RefreshListBinding listLayout = RefreshListBinding.bind(listLayoutView);
            id = R.id.empty_state;
            View emptyStateView = ViewBindings.findChildViewById(rootView, id);
            if (emptyStateView == null) {
                break missingId;
            }
            EmptyStateBinding emptyState = EmptyStateBinding.bind(emptyStateView);
            return new CourseSearchBinding((LinearLayout) rootView, toolbar, classTypeList, classChildList, listLayout, emptyState);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
