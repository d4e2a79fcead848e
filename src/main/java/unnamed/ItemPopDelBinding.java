package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** View binding of layout item_pop_del (the delete button over one's own chat message). */
public final class ItemPopDelBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final FrameLayout root;
    public final TextView tvBtnDel;

    public ItemPopDelBinding(FrameLayout rootView, TextView tvBtnDel) {
        this.rootView = rootView;
        this.root = rootView;
        this.tvBtnDel = tvBtnDel;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ItemPopDelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemPopDelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_pop_del, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemPopDelBinding bind(View rootView) {
        int id = R.id.lab_fun_menu_eliminate;
        TextView tvBtnDel = ViewBindings.findChildViewById(rootView, id);
        if (tvBtnDel != null) {
            return new ItemPopDelBinding((FrameLayout) rootView, tvBtnDel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
