package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;
import com.google.android.material.tabs.TabLayout;

/** The header of a tabbed page: a button, the tabs, and two more buttons. */
public final class PageHeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton leftButton;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ImageButton centerButton;

    @NonNull
    public final ImageButton rightButton;

    public PageHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageButton leftButton, @NonNull TabLayout tabLayout, @NonNull ImageButton centerButton, @NonNull ImageButton rightButton) {
        this.rootView = rootView;
        this.leftButton = leftButton;
        this.tabLayout = tabLayout;
        this.centerButton = centerButton;
        this.rightButton = rightButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PageHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PageHeaderBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.page_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PageHeaderBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.header_btn_net;
            ImageButton leftButton = ViewBindings.findChildViewById(rootView, id);
            if (leftButton == null) {
                break missingId;
            }
            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }
            id = R.id.header_btn_center;
            ImageButton centerButton = ViewBindings.findChildViewById(rootView, id);
            if (centerButton == null) {
                break missingId;
            }
            id = R.id.header_btn_right;
            ImageButton rightButton = ViewBindings.findChildViewById(rootView, id);
            if (rightButton == null) {
                break missingId;
            }
            return new PageHeaderBinding((LinearLayout) rootView, leftButton, tabLayout, centerButton, rightButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
