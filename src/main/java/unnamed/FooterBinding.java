package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** The foot of item_layout (item_layout_footer): a save button, hidden unless a screen shows it. */
public final class FooterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView iconSave;

    public FooterBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconSave) {
        this.rootView = rootView;
        this.iconSave = iconSave;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FooterBinding bind(@NonNull View rootView) {
        int id = R.id.icon_save;
        ImageView iconSave = ViewBindings.findChildViewById(rootView, id);
        if (iconSave == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return new FooterBinding((LinearLayout) rootView, iconSave);
    }
}
