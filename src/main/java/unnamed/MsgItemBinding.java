package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** View binding of layout/msg_item.xml (hand-written). */
public final class MsgItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView headImg;

    @NonNull
    public final TextView userName;

    @NonNull
    public final TextView time;

    @NonNull
    public final TextView content;

    @NonNull
    public final View container;

    public MsgItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView headImg, @NonNull TextView userName, @NonNull TextView time, @NonNull TextView content, @NonNull View container) {
        this.rootView = rootView;
        this.headImg = headImg;
        this.userName = userName;
        this.time = time;
        this.content = content;
        this.container = container;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MsgItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MsgItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.msg_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MsgItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.head_img;
            ImageView headImg = ViewBindings.findChildViewById(rootView, id);
            if (headImg == null) {
                break missingId;
            }

            id = R.id.user_name;
            TextView userName = ViewBindings.findChildViewById(rootView, id);
            if (userName == null) {
                break missingId;
            }

            id = R.id.time;
            TextView time = ViewBindings.findChildViewById(rootView, id);
            if (time == null) {
                break missingId;
            }

            id = R.id.content;
            TextView content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.container;
            View container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            return new MsgItemBinding((LinearLayout) rootView, headImg, userName, time, content, container);
        }
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}
