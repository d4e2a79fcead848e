package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** View binding of layout/activity_class_setting.xml, written by hand in the shape the generated bindings have. */
public final class ActivityClassSettingBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final SwitchCompat switchBarrage;

  public final SwitchCompat switchCamera;

  public final SwitchCompat switchMic;

  public final TextView tvBarrage;

  public final TextView tvCamera;

  public final TextView tvMic;

  public final View viewLine1;

  public ActivityClassSettingBinding(LinearLayout rootView, SwitchCompat switchBarrage, SwitchCompat switchCamera, SwitchCompat switchMic, TextView tvBarrage, TextView tvCamera, TextView tvMic, View viewLine1) {
    this.rootView = rootView;
    this.switchBarrage = switchBarrage;
    this.switchCamera = switchCamera;
    this.switchMic = switchMic;
    this.tvBarrage = tvBarrage;
    this.tvCamera = tvCamera;
    this.tvMic = tvMic;
    this.viewLine1 = viewLine1;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityClassSettingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityClassSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_class_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityClassSettingBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.switch_barrage;
      SwitchCompat switchBarrage = ViewBindings.findChildViewById(rootView, id);
      if (switchBarrage == null) {
        break missingId;
      }

      id = R.id.switch_camera;
      SwitchCompat switchCamera = ViewBindings.findChildViewById(rootView, id);
      if (switchCamera == null) {
        break missingId;
      }

      id = R.id.switch_mic;
      SwitchCompat switchMic = ViewBindings.findChildViewById(rootView, id);
      if (switchMic == null) {
        break missingId;
      }

      id = R.id.tv_barrage;
      TextView tvBarrage = ViewBindings.findChildViewById(rootView, id);
      if (tvBarrage == null) {
        break missingId;
      }

      id = R.id.tv_camera;
      TextView tvCamera = ViewBindings.findChildViewById(rootView, id);
      if (tvCamera == null) {
        break missingId;
      }

      id = R.id.tv_mic;
      TextView tvMic = ViewBindings.findChildViewById(rootView, id);
      if (tvMic == null) {
        break missingId;
      }

      id = R.id.view_line1;
      View viewLine1 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine1 == null) {
        break missingId;
      }

      return new ActivityClassSettingBinding((LinearLayout) rootView, switchBarrage, switchCamera, switchMic, tvBarrage, tvCamera, tvMic, viewLine1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
