package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** View binding of layout/item_person.xml, written by hand in the shape the generated bindings have. */
public final class ItemPersonBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView avatar;

  public final TextView initialText;

  public final TextView nameText;

  public final TextView nationText;

  public ItemPersonBinding(LinearLayout rootView, ImageView avatar, TextView initialText, TextView nameText, TextView nationText) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.initialText = initialText;
    this.nameText = nameText;
    this.nationText = nationText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemPersonBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemPersonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_person, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemPersonBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.initial_text;
      TextView initialText = ViewBindings.findChildViewById(rootView, id);
      if (initialText == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.nation_text;
      TextView nationText = ViewBindings.findChildViewById(rootView, id);
      if (nationText == null) {
        break missingId;
      }

      return new ItemPersonBinding((LinearLayout) rootView, avatar, initialText, nameText, nationText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
