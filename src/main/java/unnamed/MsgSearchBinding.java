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

/** View binding of layout/msg_search.xml (hand-written). */
public final class MsgSearchBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RadioGroup typeGroup;

    @NonNull
    public final RadioGroup readGroup;

    @NonNull
    public final MsgSearchBarBinding searchBar;

    @NonNull
    public final EmptyStateBinding errorState;

    @NonNull
    public final TextView identityTitle;

    @NonNull
    public final TextView stateTitle;

    @NonNull
    public final RadioButton typeTabAll;

    @NonNull
    public final RadioButton typeTabStudent;

    @NonNull
    public final RadioButton typeTabTeacher;

    @NonNull
    public final RadioButton readTabAll;

    @NonNull
    public final RadioButton unreadTab;

    @NonNull
    public final RadioButton readTab;

    public MsgSearchBinding(@NonNull LinearLayout rootView, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull RecyclerView recyclerView, @NonNull RadioGroup typeGroup, @NonNull RadioGroup readGroup, @NonNull MsgSearchBarBinding searchBar, @NonNull EmptyStateBinding errorState, @NonNull TextView identityTitle, @NonNull TextView stateTitle, @NonNull RadioButton typeTabAll, @NonNull RadioButton typeTabStudent, @NonNull RadioButton typeTabTeacher, @NonNull RadioButton readTabAll, @NonNull RadioButton unreadTab, @NonNull RadioButton readTab) {
        this.rootView = rootView;
        this.rootLayout = rootView;
        this.swipeRefresh = swipeRefresh;
        this.recyclerView = recyclerView;
        this.typeGroup = typeGroup;
        this.readGroup = readGroup;
        this.searchBar = searchBar;
        this.errorState = errorState;
        this.identityTitle = identityTitle;
        this.stateTitle = stateTitle;
        this.typeTabAll = typeTabAll;
        this.typeTabStudent = typeTabStudent;
        this.typeTabTeacher = typeTabTeacher;
        this.readTabAll = readTabAll;
        this.unreadTab = unreadTab;
        this.readTab = readTab;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MsgSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MsgSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.msg_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MsgSearchBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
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
            id = R.id.type_group;
            RadioGroup typeGroup = ViewBindings.findChildViewById(rootView, id);
            if (typeGroup == null) {
                break missingId;
            }
            id = R.id.read_group;
            RadioGroup readGroup = ViewBindings.findChildViewById(rootView, id);
            if (readGroup == null) {
                break missingId;
            }
            id = R.id.search_bar;
            View searchBarView = ViewBindings.findChildViewById(rootView, id);
            if (searchBarView == null) {
                break missingId;
            }
            MsgSearchBarBinding searchBar = MsgSearchBarBinding.bind(searchBarView);
            id = R.id.error_state;
            View errorStateView = ViewBindings.findChildViewById(rootView, id);
            if (errorStateView == null) {
                break missingId;
            }
            EmptyStateBinding errorState = EmptyStateBinding.bind(errorStateView);
            id = R.id.identity_title;
            TextView identityTitle = ViewBindings.findChildViewById(rootView, id);
            if (identityTitle == null) {
                break missingId;
            }
            id = R.id.state_title;
            TextView stateTitle = ViewBindings.findChildViewById(rootView, id);
            if (stateTitle == null) {
                break missingId;
            }
            id = R.id.typeAll;
            RadioButton typeTabAll = ViewBindings.findChildViewById(rootView, id);
            if (typeTabAll == null) {
                break missingId;
            }
            id = R.id.typeStudent;
            RadioButton typeTabStudent = ViewBindings.findChildViewById(rootView, id);
            if (typeTabStudent == null) {
                break missingId;
            }
            id = R.id.typeTeacher;
            RadioButton typeTabTeacher = ViewBindings.findChildViewById(rootView, id);
            if (typeTabTeacher == null) {
                break missingId;
            }
            id = R.id.tagRead0;
            RadioButton readTabAll = ViewBindings.findChildViewById(rootView, id);
            if (readTabAll == null) {
                break missingId;
            }
            id = R.id.tagRead1;
            RadioButton unreadTab = ViewBindings.findChildViewById(rootView, id);
            if (unreadTab == null) {
                break missingId;
            }
            id = R.id.tagRead2;
            RadioButton readTab = ViewBindings.findChildViewById(rootView, id);
            if (readTab == null) {
                break missingId;
            }
            return new MsgSearchBinding((LinearLayout) rootView, swipeRefresh, recyclerView, typeGroup, readGroup, searchBar, errorState, identityTitle, stateTitle, typeTabAll, typeTabStudent, typeTabTeacher, readTabAll, unreadTab, readTab);
        }
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}
