package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** View binding of layout/msg_search_bar.xml (hand-written). */
public final class MsgSearchBarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText keywordInput;

    @NonNull
    public final ImageButton searchButton;

    @NonNull
    public final ImageButton filterButton;

    @NonNull
    public final ImageView clearButton;

    public MsgSearchBarBinding(@NonNull LinearLayout rootView, @NonNull EditText keywordInput, @NonNull ImageButton searchButton, @NonNull ImageButton filterButton, @NonNull ImageView clearButton) {
        this.rootView = rootView;
        this.keywordInput = keywordInput;
        this.searchButton = searchButton;
        this.filterButton = filterButton;
        this.clearButton = clearButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MsgSearchBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MsgSearchBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.msg_search_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MsgSearchBarBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.keyword_input;
            EditText keywordInput = ViewBindings.findChildViewById(rootView, id);
            if (keywordInput == null) {
                break missingId;
            }
            id = R.id.searchButton;
            ImageButton searchButton = ViewBindings.findChildViewById(rootView, id);
            if (searchButton == null) {
                break missingId;
            }
            id = R.id.filter_button;
            ImageButton filterButton = ViewBindings.findChildViewById(rootView, id);
            if (filterButton == null) {
                break missingId;
            }
            id = R.id.clearButton;
            ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
            if (clearButton == null) {
                break missingId;
            }
            return new MsgSearchBarBinding((LinearLayout) rootView, keywordInput, searchButton, filterButton, clearButton);
        }
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}
