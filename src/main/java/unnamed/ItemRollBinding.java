package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

public final class ItemRollBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView tvLoginName;

    @NonNull
    public final TextView tvName;

    public ItemRollBinding(@NonNull LinearLayout root, @NonNull TextView tvLoginName, @NonNull TextView tvName) {
        this.root = root;
        this.tvLoginName = tvLoginName;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemRollBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRollBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_roll, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRollBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_first_value;
            TextView tvLoginName = ViewBindings.findChildViewById(rootView, id);
            if (tvLoginName == null) {
                break missingId;
            }
            id = R.id.tv_roll_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }
            return new ItemRollBinding((LinearLayout) rootView, tvLoginName, tvName);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
