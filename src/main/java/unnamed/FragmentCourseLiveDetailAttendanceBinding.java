package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

public final class FragmentCourseLiveDetailAttendanceBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RefreshListBinding includeList;

    @NonNull
    public final EmptyStateBinding includeEmpty;

    public FragmentCourseLiveDetailAttendanceBinding(@NonNull FrameLayout rootView, @NonNull RefreshListBinding includeList, @NonNull EmptyStateBinding includeEmpty) {
        this.rootView = rootView;
        this.includeList = includeList;
        this.includeEmpty = includeEmpty;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCourseLiveDetailAttendanceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCourseLiveDetailAttendanceBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_course_live_detail_attendance, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCourseLiveDetailAttendanceBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.include_list;
            View includeListView = ViewBindings.findChildViewById(rootView, id);
            if (includeListView == null) {
                break missingId;
            }
            RefreshListBinding includeList = RefreshListBinding.bind(includeListView);
            id = R.id.include_empty;
            View includeEmptyView = ViewBindings.findChildViewById(rootView, id);
            if (includeEmptyView == null) {
                break missingId;
            }
            EmptyStateBinding includeEmpty = EmptyStateBinding.bind(includeEmptyView);
            return new FragmentCourseLiveDetailAttendanceBinding((FrameLayout) rootView, includeList, includeEmpty);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
