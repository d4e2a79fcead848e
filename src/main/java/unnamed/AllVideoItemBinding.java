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

/** One finished video of a course (all_video_item): cover with play and transcoding marks, title, type, size and played time. */
public final class AllVideoItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView cover;

    @NonNull
    public final ImageView playableBadge;

    @NonNull
    public final LinearLayout transcodingOverlay;

    @NonNull
    public final ImageView transcodingIcon;

    @NonNull
    public final TextView transcodingText;

    @NonNull
    public final TextView title;

    @NonNull
    public final ImageView typeIcon;

    @NonNull
    public final TextView size;

    @NonNull
    public final TextView progressText;

    public AllVideoItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView cover, @NonNull ImageView playableBadge, @NonNull LinearLayout transcodingOverlay, @NonNull ImageView transcodingIcon, @NonNull TextView transcodingText, @NonNull TextView title, @NonNull ImageView typeIcon, @NonNull TextView size, @NonNull TextView progressText) {
        this.rootView = rootView;
        this.root = rootView;
        this.cover = cover;
        this.playableBadge = playableBadge;
        this.transcodingOverlay = transcodingOverlay;
        this.transcodingIcon = transcodingIcon;
        this.transcodingText = transcodingText;
        this.title = title;
        this.typeIcon = typeIcon;
        this.size = size;
        this.progressText = progressText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AllVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AllVideoItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.all_video_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AllVideoItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.cover;
            ImageView cover = ViewBindings.findChildViewById(rootView, id);
            if (cover == null) {
                break missingId;
            }
            id = R.id.playable_badge;
            ImageView playableBadge = ViewBindings.findChildViewById(rootView, id);
            if (playableBadge == null) {
                break missingId;
            }
            id = R.id.transcoding_overlay;
            LinearLayout transcodingOverlay = ViewBindings.findChildViewById(rootView, id);
            if (transcodingOverlay == null) {
                break missingId;
            }
            id = R.id.transcoding_icon;
            ImageView transcodingIcon = ViewBindings.findChildViewById(rootView, id);
            if (transcodingIcon == null) {
                break missingId;
            }
            id = R.id.transcoding_text;
            TextView transcodingText = ViewBindings.findChildViewById(rootView, id);
            if (transcodingText == null) {
                break missingId;
            }
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = R.id.type_icon;
            ImageView typeIcon = ViewBindings.findChildViewById(rootView, id);
            if (typeIcon == null) {
                break missingId;
            }
            id = R.id.size;
            TextView size = ViewBindings.findChildViewById(rootView, id);
            if (size == null) {
                break missingId;
            }
            id = R.id.progress_text;
            TextView progressText = ViewBindings.findChildViewById(rootView, id);
            if (progressText == null) {
                break missingId;
            }
            return new AllVideoItemBinding((LinearLayout) rootView, cover, playableBadge, transcodingOverlay, transcodingIcon, transcodingText, title, typeIcon, size, progressText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
