package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** View binding of layout class_pre (what shows before the class starts). */
public final class ClassPreBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final FrameLayout root;

    public ClassPreBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.root = rootView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ClassPreBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ClassPreBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.class_pre, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ClassPreBinding bind(View rootView) {
        return new ClassPreBinding((FrameLayout) rootView);
    }
}
