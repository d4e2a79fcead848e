package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** View binding of layout/fragment_pager.xml (hand-written): one paper list. */
public final class FragmentPagerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final PaperListContentBinding content;

    @NonNull
    public final EmptyStateBinding empty;

    public FragmentPagerBinding(@NonNull FrameLayout rootView, @NonNull PaperListContentBinding content, @NonNull EmptyStateBinding empty) {
        this.rootView = rootView;
        this.content = content;
        this.empty = empty;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPagerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.content;
            View contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }
            PaperListContentBinding content = PaperListContentBinding.bind(contentView);
            id = R.id.empty;
            View emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }
            EmptyStateBinding empty = EmptyStateBinding.bind(emptyView);
            return new FragmentPagerBinding((FrameLayout) rootView, content, empty);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
