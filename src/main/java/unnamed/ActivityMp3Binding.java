package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.custom.GIFImageView;

/** View binding of layout/activity_mp3.xml (hand-written). */
public final class ActivityMp3Binding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView ivPlay;

    @NonNull
    public final GIFImageView ivGif;

    @NonNull
    public final ActionBarBinding appBar;

    @NonNull
    public final SeekBar playMe;

    @NonNull
    public final TextView songCurrentDurationLabel;

    @NonNull
    public final TextView songTotalDurationLabel;

    public ActivityMp3Binding(@NonNull LinearLayout root, @NonNull ImageView ivPlay, @NonNull GIFImageView ivGif, @NonNull ActionBarBinding appBar, @NonNull SeekBar playMe, @NonNull TextView songCurrentDurationLabel, @NonNull TextView songTotalDurationLabel) {
        this.root = root;
        this.ivPlay = ivPlay;
        this.ivGif = ivGif;
        this.appBar = appBar;
        this.playMe = playMe;
        this.songCurrentDurationLabel = songCurrentDurationLabel;
        this.songTotalDurationLabel = songTotalDurationLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityMp3Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMp3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_mp3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMp3Binding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.iv_cover;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break missingId;
            }

            id = R.id.iv_play;
            ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
            if (ivPlay == null) {
                break missingId;
            }

            id = R.id.iv_gif;
            GIFImageView ivGif = ViewBindings.findChildViewById(rootView, id);
            if (ivGif == null) {
                break missingId;
            }

            id = R.id.llLayout;
            View appBarView = ViewBindings.findChildViewById(rootView, id);
            if (appBarView == null) {
                break missingId;
            }
            ActionBarBinding appBar = ActionBarBinding.bind(appBarView);

            id = R.id.playMe;
            SeekBar playMe = ViewBindings.findChildViewById(rootView, id);
            if (playMe == null) {
                break missingId;
            }

            id = R.id.songCurrentDurationLabel;
            TextView songCurrentDurationLabel = ViewBindings.findChildViewById(rootView, id);
            if (songCurrentDurationLabel == null) {
                break missingId;
            }

            id = R.id.songTotalDurationLabel;
            TextView songTotalDurationLabel = ViewBindings.findChildViewById(rootView, id);
            if (songTotalDurationLabel == null) {
                break missingId;
            }

            return new ActivityMp3Binding((LinearLayout) rootView, ivPlay, ivGif, appBar, playMe, songCurrentDurationLabel, songTotalDurationLabel);
        }
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}
