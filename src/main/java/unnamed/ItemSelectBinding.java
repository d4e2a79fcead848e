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

/** View binding of layout/item_select.xml, written by hand in the shape the generated bindings have. */
public final class ItemSelectBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView textView;

  public final CheckBox checkBox;

  public ItemSelectBinding(LinearLayout rootView, TextView textView, CheckBox checkBox) {
    this.rootView = rootView;
    this.textView = textView;
    this.checkBox = checkBox;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemSelectBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemSelectBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemSelectBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      return new ItemSelectBinding((LinearLayout) rootView, textView, checkBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
