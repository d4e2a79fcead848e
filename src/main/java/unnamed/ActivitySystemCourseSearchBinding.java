package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.custom.LabelTextView2;

/** The system course search (activity_system_course_search): search bar, result grid, and the filter panel (state, teacher). */
public final class ActivitySystemCourseSearchBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final EmptyStateBinding layoutEmpty;

    @NonNull
    public final ToolbarBinding layoutSearch;

    @NonNull
    public final LinearLayout llFilter;

    @NonNull
    public final LabelTextView2 labelState;

    @NonNull
    public final LabelTextView2 labelTeacher;

    @NonNull
    public final RadioButton rbClassed;

    @NonNull
    public final RadioButton rbClassing;

    @NonNull
    public final RadioGroup rgState;

    @NonNull
    public final RecyclerView rvCourses;

    @NonNull
    public final RecyclerView rvTeachers;

    @NonNull
    public final SwipeRefreshLayout srlRefresh;

    @NonNull
    public final TextView tvConfirm;

    @NonNull
    public final TextView tvReset;

    @NonNull
    public final View viewMask;

    public ActivitySystemCourseSearchBinding(@NonNull ConstraintLayout rootView, @NonNull EmptyStateBinding layoutEmpty, @NonNull ToolbarBinding layoutSearch, @NonNull LinearLayout llFilter, @NonNull LabelTextView2 labelState, @NonNull LabelTextView2 labelTeacher, @NonNull RadioButton rbClassed, @NonNull RadioButton rbClassing, @NonNull RadioGroup rgState, @NonNull RecyclerView rvCourses, @NonNull RecyclerView rvTeachers, @NonNull SwipeRefreshLayout srlRefresh, @NonNull TextView tvConfirm, @NonNull TextView tvReset, @NonNull View viewMask) {
        this.rootView = rootView;
        this.layoutEmpty = layoutEmpty;
        this.layoutSearch = layoutSearch;
        this.llFilter = llFilter;
        this.labelState = labelState;
        this.labelTeacher = labelTeacher;
        this.rbClassed = rbClassed;
        this.rbClassing = rbClassing;
        this.rgState = rgState;
        this.rvCourses = rvCourses;
        this.rvTeachers = rvTeachers;
        this.srlRefresh = srlRefresh;
        this.tvConfirm = tvConfirm;
        this.tvReset = tvReset;
        this.viewMask = viewMask;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySystemCourseSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySystemCourseSearchBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_system_course_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySystemCourseSearchBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.layout_empty;
            View layoutEmptyView = ViewBindings.findChildViewById(rootView, id);
            if (layoutEmptyView == null) {
                break missingId;
            }
            EmptyStateBinding layoutEmpty = EmptyStateBinding.bind(layoutEmptyView);
            id = R.id.layout_search;
            View layoutSearchView = ViewBindings.findChildViewById(rootView, id);
            if (layoutSearchView == null) {
                break missingId;
            }
            ToolbarBinding layoutSearch = ToolbarBinding.bind(layoutSearchView);
            id = R.id.ll_filter;
            LinearLayout llFilter = ViewBindings.findChildViewById(rootView, id);
            if (llFilter == null) {
                break missingId;
            }
            id = R.id.label_state;
            LabelTextView2 labelState = ViewBindings.findChildViewById(rootView, id);
            if (labelState == null) {
                break missingId;
            }
            id = R.id.label_teacher;
            LabelTextView2 labelTeacher = ViewBindings.findChildViewById(rootView, id);
            if (labelTeacher == null) {
                break missingId;
            }
            id = R.id.rb_classed;
            RadioButton rbClassed = ViewBindings.findChildViewById(rootView, id);
            if (rbClassed == null) {
                break missingId;
            }
            id = R.id.rb_classing;
            RadioButton rbClassing = ViewBindings.findChildViewById(rootView, id);
            if (rbClassing == null) {
                break missingId;
            }
            id = R.id.rg_state;
            RadioGroup rgState = ViewBindings.findChildViewById(rootView, id);
            if (rgState == null) {
                break missingId;
            }
            id = R.id.rv_courses;
            RecyclerView rvCourses = ViewBindings.findChildViewById(rootView, id);
            if (rvCourses == null) {
                break missingId;
            }
            id = R.id.rv_teachers;
            RecyclerView rvTeachers = ViewBindings.findChildViewById(rootView, id);
            if (rvTeachers == null) {
                break missingId;
            }
            id = R.id.srl_refresh;
            SwipeRefreshLayout srlRefresh = ViewBindings.findChildViewById(rootView, id);
            if (srlRefresh == null) {
                break missingId;
            }
            id = R.id.tv_confirm;
            TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm == null) {
                break missingId;
            }
            id = R.id.tv_reset;
            TextView tvReset = ViewBindings.findChildViewById(rootView, id);
            if (tvReset == null) {
                break missingId;
            }
            id = R.id.view_mask;
            View viewMask = ViewBindings.findChildViewById(rootView, id);
            if (viewMask == null) {
                break missingId;
            }
            return new ActivitySystemCourseSearchBinding((ConstraintLayout) rootView, layoutEmpty, layoutSearch, llFilter, labelState, labelTeacher, rbClassed, rbClassing, rgState, rvCourses, rvTeachers, srlRefresh, tvConfirm, tvReset, viewMask);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
