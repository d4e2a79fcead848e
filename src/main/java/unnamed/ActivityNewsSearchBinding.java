package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

public final class ActivityNewsSearchBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final NewsSearchToolbarBinding toolbar;

    @NonNull
    public final TextView typeTitle;

    @NonNull
    public final RadioGroup typeGroup;

    @NonNull
    public final RadioButton tabAll;

    @NonNull
    public final RadioButton tabNews;

    @NonNull
    public final RadioButton tabNotice;

    @NonNull
    public final TextView sourceTitle;

    @NonNull
    public final RadioGroup sourceGroup;

    @NonNull
    public final RadioButton tabAllSource;

    @NonNull
    public final RadioButton tabInSystem;

    @NonNull
    public final RadioButton tabInSchool;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final NewsSearchEmptyBinding emptyState;

    public ActivityNewsSearchBinding(@NonNull LinearLayout rootView, @NonNull NewsSearchToolbarBinding toolbar, @NonNull TextView typeTitle, @NonNull RadioGroup typeGroup, @NonNull RadioButton tabAll, @NonNull RadioButton tabNews, @NonNull RadioButton tabNotice, @NonNull TextView sourceTitle, @NonNull RadioGroup sourceGroup, @NonNull RadioButton tabAllSource, @NonNull RadioButton tabInSystem, @NonNull RadioButton tabInSchool, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull RecyclerView recyclerView, @NonNull NewsSearchEmptyBinding emptyState) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.typeTitle = typeTitle;
        this.typeGroup = typeGroup;
        this.tabAll = tabAll;
        this.tabNews = tabNews;
        this.tabNotice = tabNotice;
        this.sourceTitle = sourceTitle;
        this.sourceGroup = sourceGroup;
        this.tabAllSource = tabAllSource;
        this.tabInSystem = tabInSystem;
        this.tabInSchool = tabInSchool;
        this.swipeRefresh = swipeRefresh;
        this.recyclerView = recyclerView;
        this.emptyState = emptyState;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNewsSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNewsSearchBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_news_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNewsSearchBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.toolbar;
            View toolbarView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarView == null) {
                break missingId;
            }
            NewsSearchToolbarBinding toolbar = NewsSearchToolbarBinding.bind(toolbarView);
            id = R.id.type_title;
            TextView typeTitle = ViewBindings.findChildViewById(rootView, id);
            if (typeTitle == null) {
                break missingId;
            }
            id = R.id.type_group;
            RadioGroup typeGroup = ViewBindings.findChildViewById(rootView, id);
            if (typeGroup == null) {
                break missingId;
            }
            id = R.id.tabAll;
            RadioButton tabAll = ViewBindings.findChildViewById(rootView, id);
            if (tabAll == null) {
                break missingId;
            }
            id = R.id.tabNews;
            RadioButton tabNews = ViewBindings.findChildViewById(rootView, id);
            if (tabNews == null) {
                break missingId;
            }
            id = R.id.tabNotice;
            RadioButton tabNotice = ViewBindings.findChildViewById(rootView, id);
            if (tabNotice == null) {
                break missingId;
            }
            id = R.id.source_title;
            TextView sourceTitle = ViewBindings.findChildViewById(rootView, id);
            if (sourceTitle == null) {
                break missingId;
            }
            id = R.id.source_group;
            RadioGroup sourceGroup = ViewBindings.findChildViewById(rootView, id);
            if (sourceGroup == null) {
                break missingId;
            }
            id = R.id.tabAllSource;
            RadioButton tabAllSource = ViewBindings.findChildViewById(rootView, id);
            if (tabAllSource == null) {
                break missingId;
            }
            id = R.id.tabInSystem;
            RadioButton tabInSystem = ViewBindings.findChildViewById(rootView, id);
            if (tabInSystem == null) {
                break missingId;
            }
            id = R.id.tabInSchool;
            RadioButton tabInSchool = ViewBindings.findChildViewById(rootView, id);
            if (tabInSchool == null) {
                break missingId;
            }
            id = R.id.swipe_refresh;
            SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.empty_state_layout;
            View emptyStateView = ViewBindings.findChildViewById(rootView, id);
            if (emptyStateView == null) {
                break missingId;
            }
            NewsSearchEmptyBinding emptyState = NewsSearchEmptyBinding.bind(emptyStateView);
            return new ActivityNewsSearchBinding((LinearLayout) rootView, toolbar, typeTitle, typeGroup, tabAll, tabNews, tabNotice, sourceTitle, sourceGroup, tabAllSource, tabInSystem, tabInSchool, swipeRefresh, recyclerView, emptyState);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
