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
import com.dratetia.studentmobilesim.index.tangclass.headview.AwardView;
import com.dratetia.studentmobilesim.index.tangclass.headview.CameraView;
import com.dratetia.studentmobilesim.index.tangclass.headview.MicrophoneView;
import com.dratetia.studentmobilesim.index.tangclass.headview.UpHandView;

/** View binding of layout video_view (the overlay of a podium tile showing video). */
public final class VideoViewBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ConstraintLayout root;
    public final AwardView award;
    public final CameraView camera;
    public final ImageView authImage;
    public final MicrophoneView mic;
    public final TextView text;
    public final UpHandView upHand;
    public final View wifi;

    public VideoViewBinding(ConstraintLayout rootView, AwardView award, CameraView camera, ImageView authImage, MicrophoneView mic, TextView text, UpHandView upHand, View wifi) {
        this.rootView = rootView;
        this.root = rootView;
        this.award = award;
        this.camera = camera;
        this.authImage = authImage;
        this.mic = mic;
        this.text = text;
        this.upHand = upHand;
        this.wifi = wifi;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static VideoViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static VideoViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.video_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static VideoViewBinding bind(View rootView) {
        int id = R.id.tile_award;
        AwardView award = ViewBindings.findChildViewById(rootView, id);
        if (award != null) {
            id = R.id.tile_camera;
            CameraView camera = ViewBindings.findChildViewById(rootView, id);
            if (camera != null) {
                id = R.id.tile_auth_image;
                ImageView authImage = ViewBindings.findChildViewById(rootView, id);
                if (authImage != null) {
                    id = R.id.tile_mic;
                    MicrophoneView mic = ViewBindings.findChildViewById(rootView, id);
                    if (mic != null) {
                        id = R.id.title_text;
                        TextView text = ViewBindings.findChildViewById(rootView, id);
                        if (text != null) {
                            id = R.id.tile_up_hand;
                            UpHandView upHand = ViewBindings.findChildViewById(rootView, id);
                            if (upHand != null) {
                                id = R.id.tile_wifi;
                                View wifi = ViewBindings.findChildViewById(rootView, id);
                                if (wifi != null) {
                                    return new VideoViewBinding((ConstraintLayout) rootView, award, camera, authImage, mic, text, upHand, wifi);
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
