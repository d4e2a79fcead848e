package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.dratetia.studentmobilesim.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ToolbarBinding implements ViewBinding {
    @NonNull
    private final AppBarLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    /** Back (header_btn_left), the collect toggle (button_collect, hidden unless a screen shows it) and the title. */
    @NonNull
    public final ImageButton backButton, collectButton;

    @NonNull
    public final TextView titleText;

    public ToolbarBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appBar) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.backButton = rootView.findViewById(R.id.header_btn_left);
        this.collectButton = rootView.findViewById(R.id.button_collect);
        this.titleText = rootView.findViewById(R.id.after_tv_title);
    }

    @Override
    @NonNull
    public AppBarLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolbarBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new ToolbarBinding((AppBarLayout) rootView, (AppBarLayout) rootView);
    }
}
