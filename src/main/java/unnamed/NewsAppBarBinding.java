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

public final class NewsAppBarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ImageButton ibRight;

    public NewsAppBarBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabLayout, @NonNull ImageButton ibRight) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.ibRight = ibRight;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewsAppBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewsAppBarBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.news_app_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewsAppBarBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }
            id = R.id.ib_right_0;
            ImageButton ibRight = ViewBindings.findChildViewById(rootView, id);
            if (ibRight == null) {
                break missingId;
            }
            return new NewsAppBarBinding((LinearLayout) rootView, tabLayout, ibRight);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
