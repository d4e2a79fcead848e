package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** View binding of layout/new_pwd_bar.xml, written by hand in the shape the generated bindings have. */
public final class NewPwdBarBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView ivBarRight;

  public NewPwdBarBinding(LinearLayout rootView, ImageView ivBarRight) {
    this.rootView = rootView;
    this.ivBarRight = ivBarRight;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static NewPwdBarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static NewPwdBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_pwd_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NewPwdBarBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.iv_bar_right;
      ImageView ivBarRight = ViewBindings.findChildViewById(rootView, id);
      if (ivBarRight == null) {
        break missingId;
      }

      return new NewPwdBarBinding((LinearLayout) rootView, ivBarRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
