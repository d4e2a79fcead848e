package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** View binding of layout/account_security.xml, written by hand in the shape the generated bindings have. */
public final class AccountSecurityBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView tvUserName;

  public final TextView tvUseNameLabel;

  public final TextView tvModifyPwd;

  public final TextView tvLogOff;

  public final View viewLine1;

  public final View viewLine2;

  public final View viewLine3;

  public AccountSecurityBinding(ConstraintLayout rootView, TextView tvUserName, TextView tvUseNameLabel, TextView tvModifyPwd, TextView tvLogOff, View viewLine1, View viewLine2, View viewLine3) {
    this.rootView = rootView;
    this.tvUserName = tvUserName;
    this.tvUseNameLabel = tvUseNameLabel;
    this.tvModifyPwd = tvModifyPwd;
    this.tvLogOff = tvLogOff;
    this.viewLine1 = viewLine1;
    this.viewLine2 = viewLine2;
    this.viewLine3 = viewLine3;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static AccountSecurityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AccountSecurityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.account_security, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AccountSecurityBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.account_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tv_use_name_label;
      TextView tvUseNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvUseNameLabel == null) {
        break missingId;
      }

      id = R.id.tv_modify_pwd;
      TextView tvModifyPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvModifyPwd == null) {
        break missingId;
      }

      id = R.id.tv_log_off;
      TextView tvLogOff = ViewBindings.findChildViewById(rootView, id);
      if (tvLogOff == null) {
        break missingId;
      }

      id = R.id.view_line1;
      View viewLine1 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine1 == null) {
        break missingId;
      }

      id = R.id.view_line2;
      View viewLine2 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine2 == null) {
        break missingId;
      }

      id = R.id.view_line3;
      View viewLine3 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine3 == null) {
        break missingId;
      }

      return new AccountSecurityBinding((ConstraintLayout) rootView, tvUserName, tvUseNameLabel, tvModifyPwd, tvLogOff, viewLine1, viewLine2, viewLine3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
