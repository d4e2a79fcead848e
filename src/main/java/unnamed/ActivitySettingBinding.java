package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** View binding of layout/activity_setting.xml, written by hand in the shape the generated bindings have. */
public final class ActivitySettingBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView tvVersionName;

  public final LinearLayout frameDevTools;

  public final TextView tvLanguageName;

  public final TextView tvLanguage;

  public final TextView tvClassSetting;

  public final TextView tvVersion;

  public final TextView tvClearCache;

  public ActivitySettingBinding(LinearLayout rootView, TextView tvVersionName, LinearLayout frameDevTools, TextView tvLanguageName, TextView tvLanguage, TextView tvClassSetting, TextView tvVersion, TextView tvClearCache) {
    this.rootView = rootView;
    this.tvVersionName = tvVersionName;
    this.frameDevTools = frameDevTools;
    this.tvLanguageName = tvLanguageName;
    this.tvLanguage = tvLanguage;
    this.tvClassSetting = tvClassSetting;
    this.tvVersion = tvVersion;
    this.tvClearCache = tvClearCache;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivitySettingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivitySettingBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.tv_version_name;
      TextView tvVersionName = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionName == null) {
        break missingId;
      }

      id = R.id.frameDevTools;
      LinearLayout frameDevTools = ViewBindings.findChildViewById(rootView, id);
      if (frameDevTools == null) {
        break missingId;
      }

      id = R.id.tv_language_name;
      TextView tvLanguageName = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageName == null) {
        break missingId;
      }

      id = R.id.tv_language;
      TextView tvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguage == null) {
        break missingId;
      }

      id = R.id.tv_class_setting;
      TextView tvClassSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvClassSetting == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.tv_clear_cache;
      TextView tvClearCache = ViewBindings.findChildViewById(rootView, id);
      if (tvClearCache == null) {
        break missingId;
      }

      return new ActivitySettingBinding((LinearLayout) rootView, tvVersionName, frameDevTools, tvLanguageName, tvLanguage, tvClassSetting, tvVersion, tvClearCache);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
