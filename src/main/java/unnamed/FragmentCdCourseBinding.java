package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** The videos or the lives of a catalogue item (fragment_cd_course): the list and the empty state. */
public final class FragmentCdCourseBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ListLayoutBinding listLayout;

    @NonNull
    public final EmptyStateBinding errorLayout;

    public FragmentCdCourseBinding(@NonNull FrameLayout rootView, @NonNull ListLayoutBinding listLayout, @NonNull EmptyStateBinding errorLayout) {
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
    public static FragmentCdCourseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCdCourseBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_cd_course, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCdCourseBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.list_layout;
            View listLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (listLayoutView == null) {
                break missingId;
            }
            ListLayoutBinding listLayout = ListLayoutBinding.bind(listLayoutView);
            id = R.id.error_layout;
            View errorLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (errorLayoutView == null) {
                break missingId;
            }
            EmptyStateBinding errorLayout = EmptyStateBinding.bind(errorLayoutView);
            return new FragmentCdCourseBinding((FrameLayout) rootView, listLayout, errorLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
