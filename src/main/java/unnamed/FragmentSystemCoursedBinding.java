package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** The finished course grid (fragment_system_coursed): three columns under pull-to-refresh, and the empty state. */
public final class FragmentSystemCoursedBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final SwipeRefreshLayout srlRefresh;

    @NonNull
    public final RecyclerView rvCourses;

    @NonNull
    public final EmptyStateBinding layoutError;

    public FragmentSystemCoursedBinding(@NonNull FrameLayout rootView, @NonNull SwipeRefreshLayout srlRefresh, @NonNull RecyclerView rvCourses, @NonNull EmptyStateBinding layoutError) {
        this.rootView = rootView;
        this.srlRefresh = srlRefresh;
        this.rvCourses = rvCourses;
        this.layoutError = layoutError;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSystemCoursedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSystemCoursedBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_system_coursed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSystemCoursedBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.srl_refresh;
            SwipeRefreshLayout srlRefresh = ViewBindings.findChildViewById(rootView, id);
            if (srlRefresh == null) {
                break missingId;
            }
            id = R.id.rv_courses;
            RecyclerView rvCourses = ViewBindings.findChildViewById(rootView, id);
            if (rvCourses == null) {
                break missingId;
            }
            id = R.id.layout_error;
            View layoutErrorView = ViewBindings.findChildViewById(rootView, id);
            if (layoutErrorView == null) {
                break missingId;
            }
            EmptyStateBinding layoutError = EmptyStateBinding.bind(layoutErrorView);
            return new FragmentSystemCoursedBinding((FrameLayout) rootView, srlRefresh, rvCourses, layoutError);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
