package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** View binding of layout/small_image_item.xml (hand-written). */
public final class SmallImageItemBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ImageView smallPlayer;

    @NonNull
    public final ImageView smallPlayerBg;

    @NonNull
    public final View smallPlayerShadow;

    public SmallImageItemBinding(@NonNull RelativeLayout root, @NonNull ImageView smallPlayer, @NonNull ImageView smallPlayerBg, @NonNull View smallPlayerShadow) {
        this.root = root;
        this.smallPlayer = smallPlayer;
        this.smallPlayerBg = smallPlayerBg;
        this.smallPlayerShadow = smallPlayerShadow;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static SmallImageItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SmallImageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.small_image_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SmallImageItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.small_player;
            ImageView smallPlayer = ViewBindings.findChildViewById(rootView, id);
            if (smallPlayer == null) {
                break missingId;
            }

            id = R.id.small_player_bg;
            ImageView smallPlayerBg = ViewBindings.findChildViewById(rootView, id);
            if (smallPlayerBg == null) {
                break missingId;
            }

            id = R.id.small_player_shadow;
            View smallPlayerShadow = ViewBindings.findChildViewById(rootView, id);
            if (smallPlayerShadow == null) {
                break missingId;
            }

            return new SmallImageItemBinding((RelativeLayout) rootView, smallPlayer, smallPlayerBg, smallPlayerShadow);
        }
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}
