package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

public final class NewsItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView viewNumText;

    @NonNull
    public final View topTag;

    public NewsItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView coverImage, @NonNull TextView titleText, @NonNull TextView timeText, @NonNull TextView viewNumText, @NonNull View topTag) {
        this.rootView = rootView;
        this.coverImage = coverImage;
        this.titleText = titleText;
        this.timeText = timeText;
        this.viewNumText = viewNumText;
        this.topTag = topTag;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewsItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewsItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.news_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewsItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.cover_image;
            ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }
            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.time_text;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }
            id = R.id.view_num_text;
            TextView viewNumText = ViewBindings.findChildViewById(rootView, id);
            if (viewNumText == null) {
                break missingId;
            }
            id = R.id.top_tag;
            View topTag = ViewBindings.findChildViewById(rootView, id);
            if (topTag == null) {
                break missingId;
            }
            return new NewsItemBinding((LinearLayout) rootView, coverImage, titleText, timeText, viewNumText, topTag);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
