package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** View binding of layout minimize_item (one window the teacher opened, in the list of open windows). */
public final class MinimizeItemBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ConstraintLayout rootLayout;
    public final ImageView fileIcon;
    public final TextView fileName;

    public MinimizeItemBinding(ConstraintLayout rootView, ImageView fileIcon, TextView fileName) {
        this.rootView = rootView;
        this.rootLayout = rootView;
        this.fileIcon = fileIcon;
        this.fileName = fileName;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static MinimizeItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MinimizeItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.minimize_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MinimizeItemBinding bind(View rootView) {
        int id = R.id.cover_image;
        ImageView fileIcon = ViewBindings.findChildViewById(rootView, id);
        if (fileIcon != null) {
            id = R.id.title_text;
            TextView fileName = ViewBindings.findChildViewById(rootView, id);
            if (fileName != null) {
                return new MinimizeItemBinding((ConstraintLayout) rootView, fileIcon, fileName);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
