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

/** A catalogue row below the first level (toggle, name, completion), and a video row of a catalogue item (cover with play and transcoding marks, name, detail, played time, action icon) (item_course); the whole row is constraintItem. */
public final class ItemCourseBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout constraintItem;

    @NonNull
    public final ImageView toggleIcon;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final ImageView playView;

    @NonNull
    public final LinearLayout transcodeLayout;

    @NonNull
    public final ImageView transcodeIcon;

    @NonNull
    public final TextView transcodeText;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final LinearLayout durationLayout;

    @NonNull
    public final TextView durationText;

    @NonNull
    public final ImageView statusIcon;

    @NonNull
    public final ImageView actionIcon;

    public ItemCourseBinding(@NonNull LinearLayout rootView, @NonNull ImageView toggleIcon, @NonNull ImageView coverImage, @NonNull ImageView playView, @NonNull LinearLayout transcodeLayout, @NonNull ImageView transcodeIcon, @NonNull TextView transcodeText, @NonNull TextView nameText, @NonNull TextView detailText, @NonNull LinearLayout durationLayout, @NonNull TextView durationText, @NonNull ImageView statusIcon, @NonNull ImageView actionIcon) {
        this.rootView = rootView;
        this.constraintItem = rootView;
        this.toggleIcon = toggleIcon;
        this.coverImage = coverImage;
        this.playView = playView;
        this.transcodeLayout = transcodeLayout;
        this.transcodeIcon = transcodeIcon;
        this.transcodeText = transcodeText;
        this.nameText = nameText;
        this.detailText = detailText;
        this.durationLayout = durationLayout;
        this.durationText = durationText;
        this.statusIcon = statusIcon;
        this.actionIcon = actionIcon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCourseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCourseBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_course, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCourseBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.toggleIcon;
            ImageView toggleIcon = ViewBindings.findChildViewById(rootView, id);
            if (toggleIcon == null) {
                break missingId;
            }
            id = R.id.cover_image;
            ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }
            id = R.id.play_view;
            ImageView playView = ViewBindings.findChildViewById(rootView, id);
            if (playView == null) {
                break missingId;
            }
            id = R.id.transcode_layout;
            LinearLayout transcodeLayout = ViewBindings.findChildViewById(rootView, id);
            if (transcodeLayout == null) {
                break missingId;
            }
            id = R.id.transcode_icon;
            ImageView transcodeIcon = ViewBindings.findChildViewById(rootView, id);
            if (transcodeIcon == null) {
                break missingId;
            }
            id = R.id.transcode_text;
            TextView transcodeText = ViewBindings.findChildViewById(rootView, id);
            if (transcodeText == null) {
                break missingId;
            }
            id = R.id.name_text;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }
            id = R.id.detail_text;
            TextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }
            id = R.id.duration_layout;
            LinearLayout durationLayout = ViewBindings.findChildViewById(rootView, id);
            if (durationLayout == null) {
                break missingId;
            }
            id = R.id.duration_text;
            TextView durationText = ViewBindings.findChildViewById(rootView, id);
            if (durationText == null) {
                break missingId;
            }
            id = R.id.status_icon;
            ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
            if (statusIcon == null) {
                break missingId;
            }
            id = R.id.action_icon;
            ImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
            if (actionIcon == null) {
                break missingId;
            }
            return new ItemCourseBinding((LinearLayout) rootView, toggleIcon, coverImage, playView, transcodeLayout, transcodeIcon, transcodeText, nameText, detailText, durationLayout, durationText, statusIcon, actionIcon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
