package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** View binding of layout item_msg (one chat message). */
public final class ItemMsgBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final LinearLayout root;
    public final TextView content;
    public final TextView time;
    public final TextView name;
    public final ImageView avatar;
    public final View itemLayout;

    public ItemMsgBinding(LinearLayout rootView, TextView content, TextView time, TextView name, ImageView avatar, View itemLayout) {
        this.rootView = rootView;
        this.root = rootView;
        this.content = content;
        this.time = time;
        this.name = name;
        this.avatar = avatar;
        this.itemLayout = itemLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemMsgBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemMsgBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_msg, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemMsgBinding bind(View rootView) {
        int id = R.id.content;
        TextView content = ViewBindings.findChildViewById(rootView, id);
        if (content != null) {
            id = R.id.time;
            TextView time = ViewBindings.findChildViewById(rootView, id);
            if (time != null) {
                id = R.id.name;
                TextView name = ViewBindings.findChildViewById(rootView, id);
                if (name != null) {
                    id = R.id.avatar;
                    ImageView avatar = ViewBindings.findChildViewById(rootView, id);
                    if (avatar != null) {
                        id = R.id.item_layout;
                        View itemLayout = ViewBindings.findChildViewById(rootView, id);
                        if (itemLayout != null) {
                            return new ItemMsgBinding((LinearLayout) rootView, content, time, name, avatar, itemLayout);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
