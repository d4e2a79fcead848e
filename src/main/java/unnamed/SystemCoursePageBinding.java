package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.dratetia.studentmobilesim.R;

/** The system course page (system_course_page): the tab strip over the in-progress / finished pager. */
public final class SystemCoursePageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TabHeaderBinding tabHeader;

    @NonNull
    public final ViewPager2 viewPager;

    public SystemCoursePageBinding(@NonNull LinearLayout rootView, @NonNull TabHeaderBinding tabHeader, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.tabHeader = tabHeader;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SystemCoursePageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SystemCoursePageBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.system_course_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SystemCoursePageBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tab_header;
            View tabHeaderView = ViewBindings.findChildViewById(rootView, id);
            if (tabHeaderView == null) {
                break missingId;
            }
            TabHeaderBinding tabHeader = TabHeaderBinding.bind(tabHeaderView);
            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }
            return new SystemCoursePageBinding((LinearLayout) rootView, tabHeader, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
