package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.dratetia.studentmobilesim.R;
import com.google.android.material.tabs.TabLayout;

/** View binding of layout/activity_contacts.xml (hand-written). */
public final class ActivityContactsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ContactsBarBinding toolbar;

    @NonNull
    public final EmptyStateBinding empty;

    public ActivityContactsBinding(@NonNull LinearLayout rootView, @NonNull ViewPager2 viewPager, @NonNull TabLayout tabLayout, @NonNull ContactsBarBinding toolbar, @NonNull EmptyStateBinding empty) {
        this.rootView = rootView;
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.empty = empty;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityContactsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityContactsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_contacts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityContactsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }
            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }
            id = R.id.toolbar;
            View toolbarView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarView == null) {
                break missingId;
            }
            ContactsBarBinding toolbar = ContactsBarBinding.bind(toolbarView);
            id = R.id.empty;
            View emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }
            EmptyStateBinding empty = EmptyStateBinding.bind(emptyView);
            return new ActivityContactsBinding((LinearLayout) rootView, viewPager, tabLayout, toolbar, empty);
        }
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}
