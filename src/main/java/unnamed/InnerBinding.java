package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/**
 * The content of item_layout (item_layout_content): a pull-to-refresh list and its empty state.
 * The list is read as innerBinding, listBinding or layoutRefresh, the empty state as footerBinding.
 */
public final class InnerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ListLayoutBinding innerBinding;

    @NonNull
    public final ListLayoutBinding listBinding;

    @NonNull
    public final ListLayoutBinding layoutRefresh;

    @NonNull
    public final EmptyStateBinding footerBinding;

    public InnerBinding(@NonNull FrameLayout rootView, @NonNull ListLayoutBinding innerBinding, @NonNull EmptyStateBinding footerBinding) {
        this.rootView = rootView;
        this.innerBinding = innerBinding;
        this.listBinding = innerBinding;
        this.layoutRefresh = innerBinding;
        this.footerBinding = footerBinding;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InnerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.content_list;
            View innerBindingView = ViewBindings.findChildViewById(rootView, id);
            if (innerBindingView == null) {
                break missingId;
            }
            ListLayoutBinding innerBinding = ListLayoutBinding.bind(innerBindingView);
            id = R.id.content_empty;
            View footerBindingView = ViewBindings.findChildViewById(rootView, id);
            if (footerBindingView == null) {
                break missingId;
            }
            EmptyStateBinding footerBinding = EmptyStateBinding.bind(footerBindingView);
            return new InnerBinding((FrameLayout) rootView, innerBinding, footerBinding);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
