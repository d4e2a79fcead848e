package unnamed;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** View binding of layout meeting_prepare (the device check before entering class: camera preview, microphone level, test sound). */
public final class MeetingPrepareBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final LinearLayout root;
    public final TextView tvcamera;
    public final TextView tvcameraDirectionValue;
    public final TextView tvmic;
    public final TextView tvTestSound;
    public final TextView btnIntoClass;
    public final SurfaceView previewView;
    public final CompoundButton switchMic;
    public final CompoundButton switchVideo;
    public final ImageView ivSwitchCamera;
    public final ImageView ivReturn;
    public final View btnTestSound;
    public final ProgressBar pbVolume;

    public MeetingPrepareBinding(LinearLayout rootView, TextView tvcamera, TextView tvcameraDirectionValue, TextView tvmic, TextView tvTestSound, TextView btnIntoClass, SurfaceView previewView, CompoundButton switchMic, CompoundButton switchVideo, ImageView ivSwitchCamera, ImageView ivReturn, View btnTestSound, ProgressBar pbVolume) {
        this.rootView = rootView;
        this.root = rootView;
        this.tvcamera = tvcamera;
        this.tvcameraDirectionValue = tvcameraDirectionValue;
        this.tvmic = tvmic;
        this.tvTestSound = tvTestSound;
        this.btnIntoClass = btnIntoClass;
        this.previewView = previewView;
        this.switchMic = switchMic;
        this.switchVideo = switchVideo;
        this.ivSwitchCamera = ivSwitchCamera;
        this.ivReturn = ivReturn;
        this.btnTestSound = btnTestSound;
        this.pbVolume = pbVolume;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static MeetingPrepareBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MeetingPrepareBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.meeting_prepare, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MeetingPrepareBinding bind(View rootView) {
        int id = R.id.tvcamera;
        TextView tvcamera = ViewBindings.findChildViewById(rootView, id);
        if (tvcamera != null) {
            id = R.id.tvcamera_direction_value;
            TextView tvcameraDirectionValue = ViewBindings.findChildViewById(rootView, id);
            if (tvcameraDirectionValue != null) {
                id = R.id.tvmic;
                TextView tvmic = ViewBindings.findChildViewById(rootView, id);
                if (tvmic != null) {
                    id = R.id.tv_test_sound;
                    TextView tvTestSound = ViewBindings.findChildViewById(rootView, id);
                    if (tvTestSound != null) {
                        id = R.id.btnIntoClass;
                        TextView btnIntoClass = ViewBindings.findChildViewById(rootView, id);
                        if (btnIntoClass != null) {
                            id = R.id.preview_view;
                            SurfaceView previewView = ViewBindings.findChildViewById(rootView, id);
                            if (previewView != null) {
                                id = R.id.switch_mic;
                                CompoundButton switchMic = ViewBindings.findChildViewById(rootView, id);
                                if (switchMic != null) {
                                    id = R.id.switch_video;
                                    CompoundButton switchVideo = ViewBindings.findChildViewById(rootView, id);
                                    if (switchVideo != null) {
                                        id = R.id.ivSwitchCamera;
                                        ImageView ivSwitchCamera = ViewBindings.findChildViewById(rootView, id);
                                        if (ivSwitchCamera != null) {
                                            id = R.id.iv_return;
                                            ImageView ivReturn = ViewBindings.findChildViewById(rootView, id);
                                            if (ivReturn != null) {
                                                id = R.id.btn_test_sound;
                                                View btnTestSound = ViewBindings.findChildViewById(rootView, id);
                                                if (btnTestSound != null) {
                                                    id = R.id.pb_volume;
                                                    ProgressBar pbVolume = ViewBindings.findChildViewById(rootView, id);
                                                    if (pbVolume != null) {
                                                        return new MeetingPrepareBinding((LinearLayout) rootView, tvcamera, tvcameraDirectionValue, tvmic, tvTestSound, btnIntoClass, previewView, switchMic, switchVideo, ivSwitchCamera, ivReturn, btnTestSound, pbVolume);
                                                    }
                                                }
                                            }
                                        }
                                    }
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
