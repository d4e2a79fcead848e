package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** View binding of layout/paper_search_bar.xml (hand-written): back, keyword, clear and search. */
public final class PaperSearchBarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton ibBack;

    @NonNull
    public final EditText edtSearch;

    @NonNull
    public final ImageButton ibClear;

    @NonNull
    public final ImageButton ibAdd;

    public PaperSearchBarBinding(@NonNull LinearLayout rootView, @NonNull ImageButton ibBack, @NonNull EditText edtSearch, @NonNull ImageButton ibClear, @NonNull ImageButton ibAdd) {
        this.rootView = rootView;
        this.ibBack = ibBack;
        this.edtSearch = edtSearch;
        this.ibClear = ibClear;
        this.ibAdd = ibAdd;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PaperSearchBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PaperSearchBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.paper_search_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PaperSearchBarBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.header_btn_left;
            ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
            if (ibBack == null) {
                break missingId;
            }
            id = R.id.edt_search;
            EditText edtSearch = ViewBindings.findChildViewById(rootView, id);
            if (edtSearch == null) {
                break missingId;
            }
            id = R.id.ib_clear;
            ImageButton ibClear = ViewBindings.findChildViewById(rootView, id);
            if (ibClear == null) {
                break missingId;
            }
            id = R.id.ib_add;
            ImageButton ibAdd = ViewBindings.findChildViewById(rootView, id);
            if (ibAdd == null) {
                break missingId;
            }
            return new PaperSearchBarBinding((LinearLayout) rootView, ibBack, edtSearch, ibClear, ibAdd);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
