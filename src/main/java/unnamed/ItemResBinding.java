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

/** One resource of a catalogue item (item_res): cover or file icon, name, type, size, date and the download button (tv_download). */
public final class ItemResBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final LinearLayout transcodeLayout;

    @NonNull
    public final TextView transcodeText;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final TextView typeText;

    @NonNull
    public final TextView sizeText;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final ImageView actionIcon;

    public ItemResBinding(@NonNull LinearLayout rootView, @NonNull ImageView coverImage, @NonNull ImageView iconImage, @NonNull LinearLayout transcodeLayout, @NonNull TextView transcodeText, @NonNull TextView nameText, @NonNull LinearLayout infoLayout, @NonNull TextView typeText, @NonNull TextView sizeText, @NonNull TextView dateText, @NonNull ImageView actionIcon) {
        this.rootView = rootView;
        this.coverImage = coverImage;
        this.iconImage = iconImage;
        this.transcodeLayout = transcodeLayout;
        this.transcodeText = transcodeText;
        this.nameText = nameText;
        this.infoLayout = infoLayout;
        this.typeText = typeText;
        this.sizeText = sizeText;
        this.dateText = dateText;
        this.actionIcon = actionIcon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemResBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemResBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_res, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemResBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.cover_image;
            ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }
            id = R.id.icon_image;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }
            id = R.id.transcode_layout;
            LinearLayout transcodeLayout = ViewBindings.findChildViewById(rootView, id);
            if (transcodeLayout == null) {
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
            id = R.id.info_layout;
            LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
            if (infoLayout == null) {
                break missingId;
            }
            id = R.id.type_text;
            TextView typeText = ViewBindings.findChildViewById(rootView, id);
            if (typeText == null) {
                break missingId;
            }
            id = R.id.size_text;
            TextView sizeText = ViewBindings.findChildViewById(rootView, id);
            if (sizeText == null) {
                break missingId;
            }
            id = R.id.date_text;
            TextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }
            id = R.id.tv_download;
            ImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
            if (actionIcon == null) {
                break missingId;
            }
            return new ItemResBinding((LinearLayout) rootView, coverImage, iconImage, transcodeLayout, transcodeText, nameText, infoLayout, typeText, sizeText, dateText, actionIcon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
