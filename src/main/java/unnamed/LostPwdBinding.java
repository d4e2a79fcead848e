package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** View binding of layout/lost_pwd.xml, written by hand in the shape the generated bindings have. */
public final class LostPwdBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageButton btnBack;

  public final TextView tvLabLLPwd;

  public final TextView tvLabLabLPwd;

  public LostPwdBinding(LinearLayout rootView, ImageButton btnBack, TextView tvLabLLPwd, TextView tvLabLabLPwd) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.tvLabLLPwd = tvLabLLPwd;
    this.tvLabLabLPwd = tvLabLabLPwd;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LostPwdBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LostPwdBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lost_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LostPwdBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.back_button;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.tv_lab_l_l_pwd;
      TextView tvLabLLPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvLabLLPwd == null) {
        break missingId;
      }

      id = R.id.tv_lab_lab_l_pwd;
      TextView tvLabLabLPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvLabLabLPwd == null) {
        break missingId;
      }

      return new LostPwdBinding((LinearLayout) rootView, btnBack, tvLabLLPwd, tvLabLabLPwd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
