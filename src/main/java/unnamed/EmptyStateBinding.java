package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

public final class EmptyStateBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout errorLayout;

    @NonNull
    public final ImageView errorImage;

    @NonNull
    public final TextView errorText;

    /** The whole placeholder (its root), as SchoolInfoActivity hides it. */
    @NonNull
    public final LinearLayout emptyView;

    // The part that shows and hides (container, layout, errorView), its picture (icon) and its
    // text (message, tvMessage), under the names other screens read them by.
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final LinearLayout layout;

    @NonNull
    public final LinearLayout errorView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView message;

    @NonNull
    public final TextView tvMessage;

    @NonNull
    public final LinearLayout layoutError, layoutEmpty, contentView;

    @NonNull
    public final ImageView ivEmpty;

    @NonNull
    public final TextView tvEmpty;

    /** Only in the layouts that show a spinner (empty_state); null in the others. */
    @Nullable
    public final ProgressBar progress;

    public EmptyStateBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout errorLayout, @NonNull ImageView errorImage, @NonNull TextView errorText, @Nullable ProgressBar progress) {
        this.rootView = rootView;
        this.errorLayout = errorLayout;
        this.errorImage = errorImage;
        this.errorText = errorText;
        this.emptyView = rootView;
        this.container = errorLayout;
        this.layout = errorLayout;
        this.errorView = errorLayout;
        this.icon = errorImage;
        this.message = errorText;
        this.tvMessage = errorText;
        this.progress = progress;
        this.layoutError = this.layoutEmpty = this.contentView = errorLayout;
        this.ivEmpty = errorImage;
        this.tvEmpty = errorText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EmptyStateBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.empty_state, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EmptyStateBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.error_layout;
            LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
            if (errorLayout == null) {
                break missingId;
            }
            id = R.id.error_image;
            ImageView errorImage = ViewBindings.findChildViewById(rootView, id);
            if (errorImage == null) {
                break missingId;
            }
            id = R.id.error_text;
            TextView errorText = ViewBindings.findChildViewById(rootView, id);
            if (errorText == null) {
                break missingId;
            }
            ProgressBar progress = ViewBindings.findChildViewById(rootView, R.id.progress);
            return new EmptyStateBinding((LinearLayout) rootView, errorLayout, errorImage, errorText, progress);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
