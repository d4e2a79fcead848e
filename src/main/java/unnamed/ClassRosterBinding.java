package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** View binding of layout class_roster (the classroom roster: search, online count, list). */
public final class ClassRosterBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ConstraintLayout root;
    public final EditText searchEdit;
    public final ImageView clearButton;
    public final ImageView searchButton;
    public final RecyclerView recyclerView;
    public final TextView countText;
    public final TextView emptyView;
    public final View divider;
    public final View divider2;

    public ClassRosterBinding(ConstraintLayout rootView, EditText searchEdit, ImageView clearButton, ImageView searchButton, RecyclerView recyclerView, TextView countText, TextView emptyView, View divider, View divider2) {
        this.rootView = rootView;
        this.root = rootView;
        this.searchEdit = searchEdit;
        this.clearButton = clearButton;
        this.searchButton = searchButton;
        this.recyclerView = recyclerView;
        this.countText = countText;
        this.emptyView = emptyView;
        this.divider = divider;
        this.divider2 = divider2;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ClassRosterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ClassRosterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.class_roster, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ClassRosterBinding bind(View rootView) {
        int id = R.id.roster_search_edit;
        EditText searchEdit = ViewBindings.findChildViewById(rootView, id);
        if (searchEdit != null) {
            id = R.id.clear_button;
            ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
            if (clearButton != null) {
                id = R.id.search_button;
                ImageView searchButton = ViewBindings.findChildViewById(rootView, id);
                if (searchButton != null) {
                    id = R.id.roster_list;
                    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                    if (recyclerView != null) {
                        id = R.id.roster_count_text;
                        TextView countText = ViewBindings.findChildViewById(rootView, id);
                        if (countText != null) {
                            id = R.id.roster_empty_view;
                            TextView emptyView = ViewBindings.findChildViewById(rootView, id);
                            if (emptyView != null) {
                                id = R.id.synopsis_divider;
                                View divider = ViewBindings.findChildViewById(rootView, id);
                                if (divider != null) {
                                    id = R.id.roster_divider2;
                                    View divider2 = ViewBindings.findChildViewById(rootView, id);
                                    if (divider2 != null) {
                                        id = R.id.roster_search_icon;
                                        ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
                                        if (searchIcon != null) {
                                            id = R.id.roster_search_bar;
                                            LinearLayout searchBar = ViewBindings.findChildViewById(rootView, id);
                                            if (searchBar != null) {
                                                id = R.id.roster_header;
                                                ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
                                                if (header != null) {
                                                    return new ClassRosterBinding((ConstraintLayout) rootView, searchEdit, clearButton, searchButton, recyclerView, countText, emptyView, divider, divider2);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
