package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** View binding of layout item_notify (a notice in the chat: mute, withdrawal). */
public final class ItemNotifyBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final LinearLayout root;
    public final TextView content;
    public final TextView time;

    public ItemNotifyBinding(LinearLayout rootView, TextView content, TextView time) {
        this.rootView = rootView;
        this.root = rootView;
        this.content = content;
        this.time = time;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemNotifyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemNotifyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_notify, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemNotifyBinding bind(View rootView) {
        int id = R.id.content;
        TextView content = ViewBindings.findChildViewById(rootView, id);
        if (content != null) {
            id = R.id.time;
            TextView time = ViewBindings.findChildViewById(rootView, id);
            if (time != null) {
                return new ItemNotifyBinding((LinearLayout) rootView, content, time);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
