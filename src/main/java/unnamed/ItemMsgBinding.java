package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** View binding of layout/item_msg.xml (hand-written). */
public final class ItemMsgBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView content;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final ImageView readState;

    @NonNull
    public final ImageView typeIcon;

    @NonNull
    public final ImageView avatar;

    @NonNull
    public final ImageView checkBox;

    /** The classroom chat's row (ClassMsgAdapter): the time, the sender's name, and the row itself. */
    @NonNull
    public final TextView time;

    @NonNull
    public final TextView name;

    @NonNull
    public final View itemLayout;

    public ItemMsgBinding(@NonNull RelativeLayout rootView, @NonNull TextView nameText, @NonNull TextView content, @NonNull TextView dateText, @NonNull ImageView readState, @NonNull ImageView typeIcon, @NonNull ImageView avatar, @NonNull ImageView checkBox, @NonNull TextView time, @NonNull TextView name) {
        this.rootView = rootView;
        this.nameText = nameText;
        this.content = content;
        this.dateText = dateText;
        this.readState = readState;
        this.typeIcon = typeIcon;
        this.avatar = avatar;
        this.checkBox = checkBox;
        this.time = time;
        this.name = name;
        this.itemLayout = rootView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMsgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMsgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_msg, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMsgBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.name_text;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }
            id = R.id.content;
            TextView content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }
            id = R.id.date_text;
            TextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }
            id = R.id.read_state;
            ImageView readState = ViewBindings.findChildViewById(rootView, id);
            if (readState == null) {
                break missingId;
            }
            id = R.id.type_icon;
            ImageView typeIcon = ViewBindings.findChildViewById(rootView, id);
            if (typeIcon == null) {
                break missingId;
            }
            id = R.id.avatar;
            ImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }
            id = R.id.check_box;
            ImageView checkBox = ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }
            id = R.id.time;
            TextView time = ViewBindings.findChildViewById(rootView, id);
            if (time == null) {
                break missingId;
            }
            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }
            return new ItemMsgBinding((RelativeLayout) rootView, nameText, content, dateText, readState, typeIcon, avatar, checkBox, time, name);
        }
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}
