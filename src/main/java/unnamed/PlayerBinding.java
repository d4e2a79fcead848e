package unnamed;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.custom.GIFImageView;

/** View binding of layout/player.xml, the course player's screen (hand-written). */
public final class PlayerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout layoutRoot;

    @NonNull
    public final GIFImageView gifLoading;

    @NonNull
    public final SurfaceView surfaceView;

    public PlayerBinding(@NonNull ConstraintLayout layoutRoot, @NonNull GIFImageView gifLoading, @NonNull SurfaceView surfaceView) {
        this.layoutRoot = layoutRoot;
        this.gifLoading = gifLoading;
        this.surfaceView = surfaceView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return layoutRoot;
    }

    @NonNull
    public static PlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlayerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.main_browse_fragment;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            GIFImageView gifLoading = ViewBindings.findChildViewById(rootView, id);
            if (gifLoading == null) {
                break missingId;
            }

            id = R.id.surface_view;
            SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
            if (surfaceView == null) {
                break missingId;
            }

            return new PlayerBinding((ConstraintLayout) rootView, gifLoading, surfaceView);
        }
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}
