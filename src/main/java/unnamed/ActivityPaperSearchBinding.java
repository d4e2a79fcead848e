package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** View binding of layout/activity_paper_search.xml (hand-written): paper search with the state filter. */
public final class ActivityPaperSearchBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final PaperSearchBarBinding toolbar;

    @NonNull
    public final TextView titleState;

    @NonNull
    public final RadioGroup stateGroup;

    @NonNull
    public final RadioButton tabAll;

    @NonNull
    public final RadioButton tabAnswerNo;

    @NonNull
    public final RadioButton tabAnswering;

    @NonNull
    public final RadioButton tabComplete;

    @NonNull
    public final RadioButton tabReaded;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final EmptyStateBinding emptyState;

    public ActivityPaperSearchBinding(@NonNull LinearLayout rootView, @NonNull PaperSearchBarBinding toolbar, @NonNull TextView titleState, @NonNull RadioGroup stateGroup, @NonNull RadioButton tabAll, @NonNull RadioButton tabAnswerNo, @NonNull RadioButton tabAnswering, @NonNull RadioButton tabComplete, @NonNull RadioButton tabReaded, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull RecyclerView recyclerView, @NonNull EmptyStateBinding emptyState) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.titleState = titleState;
        this.stateGroup = stateGroup;
        this.tabAll = tabAll;
        this.tabAnswerNo = tabAnswerNo;
        this.tabAnswering = tabAnswering;
        this.tabComplete = tabComplete;
        this.tabReaded = tabReaded;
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
    public static ActivityPaperSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPaperSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_paper_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPaperSearchBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.toolbar;
            View toolbarView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarView == null) {
                break missingId;
            }
            PaperSearchBarBinding toolbar = PaperSearchBarBinding.bind(toolbarView);
            id = R.id.title_state;
            TextView titleState = ViewBindings.findChildViewById(rootView, id);
            if (titleState == null) {
                break missingId;
            }
            id = R.id.state_group;
            RadioGroup stateGroup = ViewBindings.findChildViewById(rootView, id);
            if (stateGroup == null) {
                break missingId;
            }
            id = R.id.tab_all;
            RadioButton tabAll = ViewBindings.findChildViewById(rootView, id);
            if (tabAll == null) {
                break missingId;
            }
            id = R.id.tab_answer_no;
            RadioButton tabAnswerNo = ViewBindings.findChildViewById(rootView, id);
            if (tabAnswerNo == null) {
                break missingId;
            }
            id = R.id.tab_answering;
            RadioButton tabAnswering = ViewBindings.findChildViewById(rootView, id);
            if (tabAnswering == null) {
                break missingId;
            }
            id = R.id.tab_complete;
            RadioButton tabComplete = ViewBindings.findChildViewById(rootView, id);
            if (tabComplete == null) {
                break missingId;
            }
            id = R.id.tab_readed;
            RadioButton tabReaded = ViewBindings.findChildViewById(rootView, id);
            if (tabReaded == null) {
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
            id = R.id.empty_state;
            View emptyStateView = ViewBindings.findChildViewById(rootView, id);
            if (emptyStateView == null) {
                break missingId;
            }
            EmptyStateBinding emptyState = EmptyStateBinding.bind(emptyStateView);
            return new ActivityPaperSearchBinding((LinearLayout) rootView, toolbar, titleState, stateGroup, tabAll, tabAnswerNo, tabAnswering, tabComplete, tabReaded, swipeRefresh, recyclerView, emptyState);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
