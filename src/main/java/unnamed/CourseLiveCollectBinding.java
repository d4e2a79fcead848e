package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

public final class CourseLiveCollectBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TitleBarBinding appBar;

    @NonNull
    public final RefreshListBinding refreshList;

    @NonNull
    public final EmptyStateBinding errorView;

    public CourseLiveCollectBinding(@NonNull LinearLayout rootView, @NonNull TitleBarBinding appBar, @NonNull RefreshListBinding refreshList, @NonNull EmptyStateBinding errorView) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.refreshList = refreshList;
        this.errorView = errorView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CourseLiveCollectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CourseLiveCollectBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.course_live_collect, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CourseLiveCollectBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.title_bar;
            View appBarView = ViewBindings.findChildViewById(rootView, id);
            if (appBarView == null) {
                break missingId;
            }
            TitleBarBinding appBar = TitleBarBinding.bind(appBarView);
            id = R.id.refresh_list;
            View refreshListView = ViewBindings.findChildViewById(rootView, id);
            if (refreshListView == null) {
                break missingId;
            }
            RefreshListBinding refreshList = RefreshListBinding.bind(refreshListView);
            id = R.id.error_view;
            View errorViewView = ViewBindings.findChildViewById(rootView, id);
            if (errorViewView == null) {
                break missingId;
            }
            EmptyStateBinding errorView = EmptyStateBinding.bind(errorViewView);
            return new CourseLiveCollectBinding((LinearLayout) rootView, appBar, refreshList, errorView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
