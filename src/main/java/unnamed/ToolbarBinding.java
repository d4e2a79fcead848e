package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ToolbarBinding implements ViewBinding {
    @NonNull
    private final AppBarLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    /** The back button (header_btn_left); BaseActivity.onClick finishes on it. */
    @NonNull
    public final ImageButton btnLeft;

    /** The right-hand button; in the search bar it opens the filter panel (btn_toggle_term). */
    @NonNull
    public final ImageButton btnRight;

    @NonNull
    public final EditText etSearch;

    @NonNull
    public final ImageView ivClear;

    /** Back (the same button as btnLeft), the collect toggle (button_collect, hidden unless a screen shows it) and the title. */
    @NonNull
    public final ImageButton backButton, collectButton;

    @NonNull
    public final TextView titleText;

    public ToolbarBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appBar, @NonNull ImageButton btnLeft,
                          @NonNull ImageButton btnRight, @NonNull EditText etSearch, @NonNull ImageView ivClear) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.btnLeft = btnLeft;
        this.btnRight = btnRight;
        this.etSearch = etSearch;
        this.ivClear = ivClear;
        this.backButton = btnLeft;
        this.collectButton = rootView.findViewById(R.id.button_collect);
        this.titleText = rootView.findViewById(R.id.after_tv_title);
    }

    @Override
    @NonNull
    public AppBarLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolbarBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        int id;
        missingId: {
            id = R.id.header_btn_left;
            ImageButton btnLeft = ViewBindings.findChildViewById(rootView, id);
            if (btnLeft == null) {
                break missingId;
            }
            id = R.id.btn_toggle_term;
            ImageButton btnRight = ViewBindings.findChildViewById(rootView, id);
            if (btnRight == null) {
                break missingId;
            }
            id = R.id.et_search;
            EditText etSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) {
                break missingId;
            }
            id = R.id.iv_clear;
            ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
            if (ivClear == null) {
                break missingId;
            }
            return new ToolbarBinding((AppBarLayout) rootView, (AppBarLayout) rootView, btnLeft, btnRight, etSearch, ivClear);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
