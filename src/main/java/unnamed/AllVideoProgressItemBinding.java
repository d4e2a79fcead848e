package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** One unfinished video of a course (all_video_progress_item): cover with play and transcoding marks, title, catalogue row, progress bar and percentage. */
public final class AllVideoProgressItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ImageView cover;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final LinearLayout overlay;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView menuName;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView percentText;

    @NonNull
    public final TextView statusText;

    public AllVideoProgressItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView cover, @NonNull ImageView icon, @NonNull LinearLayout overlay, @NonNull ProgressBar progressBar, @NonNull TextView menuName, @NonNull TextView title, @NonNull TextView percentText, @NonNull TextView statusText) {
        this.rootView = rootView;
        this.root = rootView;
        this.cover = cover;
        this.icon = icon;
        this.overlay = overlay;
        this.progressBar = progressBar;
        this.menuName = menuName;
        this.title = title;
        this.percentText = percentText;
        this.statusText = statusText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AllVideoProgressItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AllVideoProgressItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.all_video_progress_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AllVideoProgressItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.cover_image;
            ImageView cover = ViewBindings.findChildViewById(rootView, id);
            if (cover == null) {
                break missingId;
            }
            id = R.id.all_video_icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }
            id = R.id.all_video_overlay;
            LinearLayout overlay = ViewBindings.findChildViewById(rootView, id);
            if (overlay == null) {
                break missingId;
            }
            id = R.id.all_video_progress;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            id = R.id.all_video_menu_name;
            TextView menuName = ViewBindings.findChildViewById(rootView, id);
            if (menuName == null) {
                break missingId;
            }
            id = R.id.all_video_title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = R.id.all_video_percent;
            TextView percentText = ViewBindings.findChildViewById(rootView, id);
            if (percentText == null) {
                break missingId;
            }
            id = R.id.all_video_status;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }
            return new AllVideoProgressItemBinding((RelativeLayout) rootView, cover, icon, overlay, progressBar, menuName, title, percentText, statusText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
