package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

public final class NewsChildNoticeBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final NewsListBinding listLayout;

    @NonNull
    public final EmptyStateBinding errorLayout;

    public NewsChildNoticeBinding(@NonNull FrameLayout rootView, @NonNull NewsListBinding listLayout, @NonNull EmptyStateBinding errorLayout) {
        this.rootView = rootView;
        this.listLayout = listLayout;
        this.errorLayout = errorLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewsChildNoticeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewsChildNoticeBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.news_child_notice, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewsChildNoticeBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.list_layout;
            View listLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (listLayoutView == null) {
                break missingId;
            }
            NewsListBinding listLayout = NewsListBinding.bind(listLayoutView);
            id = R.id.news_error_layout;
            View errorLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (errorLayoutView == null) {
                break missingId;
            }
            EmptyStateBinding errorLayout = EmptyStateBinding.bind(errorLayoutView);
            return new NewsChildNoticeBinding((FrameLayout) rootView, listLayout, errorLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
