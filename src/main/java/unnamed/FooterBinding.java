package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** View binding of layout/footer.xml, written by hand in the shape the generated bindings have. */
public final class FooterBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageButton iconSave;

  public FooterBinding(RelativeLayout rootView, ImageButton iconSave) {
    this.rootView = rootView;
    this.iconSave = iconSave;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static FooterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FooterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FooterBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.id_footer_iconSave;
      ImageButton iconSave = ViewBindings.findChildViewById(rootView, id);
      if (iconSave == null) {
        break missingId;
      }

      return new FooterBinding((RelativeLayout) rootView, iconSave);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
