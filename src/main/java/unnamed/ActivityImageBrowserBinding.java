package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.dratetia.studentmobilesim.R;

/** View binding of layout/activity_image_browser.xml (hand-written). */
public final class ActivityImageBrowserBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView tvNum;

    @NonNull
    public final ViewPager2 vpAlbumPic;

    public ActivityImageBrowserBinding(@NonNull ConstraintLayout root, @NonNull TextView tvNum, @NonNull ViewPager2 vpAlbumPic) {
        this.root = root;
        this.tvNum = tvNum;
        this.vpAlbumPic = vpAlbumPic;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityImageBrowserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityImageBrowserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_image_browser, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityImageBrowserBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_num;
            TextView tvNum = ViewBindings.findChildViewById(rootView, id);
            if (tvNum == null) {
                break missingId;
            }

            id = R.id.vp_album_pic;
            ViewPager2 vpAlbumPic = ViewBindings.findChildViewById(rootView, id);
            if (vpAlbumPic == null) {
                break missingId;
            }

            return new ActivityImageBrowserBinding((ConstraintLayout) rootView, tvNum, vpAlbumPic);
        }
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}
