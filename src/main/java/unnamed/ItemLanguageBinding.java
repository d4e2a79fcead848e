package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** View binding of layout/item_language.xml, written by hand in the shape the generated bindings have. */
public final class ItemLanguageBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView tvLanguageName;

  public final CheckBox checkLanguage;

  public ItemLanguageBinding(LinearLayout rootView, TextView tvLanguageName, CheckBox checkLanguage) {
    this.rootView = rootView;
    this.tvLanguageName = tvLanguageName;
    this.checkLanguage = checkLanguage;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemLanguageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemLanguageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemLanguageBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.tv_language_name;
      TextView tvLanguageName = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageName == null) {
        break missingId;
      }

      id = R.id.check_language;
      CheckBox checkLanguage = ViewBindings.findChildViewById(rootView, id);
      if (checkLanguage == null) {
        break missingId;
      }

      return new ItemLanguageBinding((LinearLayout) rootView, tvLanguageName, checkLanguage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
