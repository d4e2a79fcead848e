package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** View binding of layout/new_pwd.xml, written by hand in the shape the generated bindings have. */
public final class NewPwdBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final NewPwdBarBinding llBar;

  public final EditText etPwdOrigin;

  public final EditText etPwdNew;

  public final EditText etConfirmPwd;

  public final CheckBox cbPwdOrigin;

  public final CheckBox cbPwdNew;

  public final CheckBox cbConfirmPwd;

  public final ImageView ivPwdOriginDel;

  public final ImageView ivPwdNewDel;

  public final ImageView ivConfirmPwdDel;

  public final TextView tvPwdOrigin;

  public final TextView tvPwdNew;

  public final TextView tvTipPwdError;

  public final TextView tvTipPwdDiff;

  public NewPwdBinding(LinearLayout rootView, NewPwdBarBinding llBar, EditText etPwdOrigin, EditText etPwdNew, EditText etConfirmPwd, CheckBox cbPwdOrigin, CheckBox cbPwdNew, CheckBox cbConfirmPwd, ImageView ivPwdOriginDel, ImageView ivPwdNewDel, ImageView ivConfirmPwdDel, TextView tvPwdOrigin, TextView tvPwdNew, TextView tvTipPwdError, TextView tvTipPwdDiff) {
    this.rootView = rootView;
    this.llBar = llBar;
    this.etPwdOrigin = etPwdOrigin;
    this.etPwdNew = etPwdNew;
    this.etConfirmPwd = etConfirmPwd;
    this.cbPwdOrigin = cbPwdOrigin;
    this.cbPwdNew = cbPwdNew;
    this.cbConfirmPwd = cbConfirmPwd;
    this.ivPwdOriginDel = ivPwdOriginDel;
    this.ivPwdNewDel = ivPwdNewDel;
    this.ivConfirmPwdDel = ivConfirmPwdDel;
    this.tvPwdOrigin = tvPwdOrigin;
    this.tvPwdNew = tvPwdNew;
    this.tvTipPwdError = tvTipPwdError;
    this.tvTipPwdDiff = tvTipPwdDiff;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static NewPwdBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static NewPwdBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NewPwdBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.ll_bar;
      View llBar = ViewBindings.findChildViewById(rootView, id);
      if (llBar == null) {
        break missingId;
      }
      NewPwdBarBinding binding_llBar = NewPwdBarBinding.bind(llBar);

      id = R.id.et_pwd_origin;
      EditText etPwdOrigin = ViewBindings.findChildViewById(rootView, id);
      if (etPwdOrigin == null) {
        break missingId;
      }

      id = R.id.et_pwd_new;
      EditText etPwdNew = ViewBindings.findChildViewById(rootView, id);
      if (etPwdNew == null) {
        break missingId;
      }

      id = R.id.et_confirm_pwd;
      EditText etConfirmPwd = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmPwd == null) {
        break missingId;
      }

      id = R.id.cb_pwd_origin;
      CheckBox cbPwdOrigin = ViewBindings.findChildViewById(rootView, id);
      if (cbPwdOrigin == null) {
        break missingId;
      }

      id = R.id.cb_pwd_new;
      CheckBox cbPwdNew = ViewBindings.findChildViewById(rootView, id);
      if (cbPwdNew == null) {
        break missingId;
      }

      id = R.id.cb_confirm_pwd;
      CheckBox cbConfirmPwd = ViewBindings.findChildViewById(rootView, id);
      if (cbConfirmPwd == null) {
        break missingId;
      }

      id = R.id.iv_pwd_origin_del;
      ImageView ivPwdOriginDel = ViewBindings.findChildViewById(rootView, id);
      if (ivPwdOriginDel == null) {
        break missingId;
      }

      id = R.id.iv_pwd_new_del;
      ImageView ivPwdNewDel = ViewBindings.findChildViewById(rootView, id);
      if (ivPwdNewDel == null) {
        break missingId;
      }

      id = R.id.iv_confirm_pwd_del;
      ImageView ivConfirmPwdDel = ViewBindings.findChildViewById(rootView, id);
      if (ivConfirmPwdDel == null) {
        break missingId;
      }

      id = R.id.tv_pwd_origin;
      TextView tvPwdOrigin = ViewBindings.findChildViewById(rootView, id);
      if (tvPwdOrigin == null) {
        break missingId;
      }

      id = R.id.tv_pwd_new;
      TextView tvPwdNew = ViewBindings.findChildViewById(rootView, id);
      if (tvPwdNew == null) {
        break missingId;
      }

      id = R.id.tv_tip_pwd_error;
      TextView tvTipPwdError = ViewBindings.findChildViewById(rootView, id);
      if (tvTipPwdError == null) {
        break missingId;
      }

      id = R.id.tv_tip_pwd_diff;
      TextView tvTipPwdDiff = ViewBindings.findChildViewById(rootView, id);
      if (tvTipPwdDiff == null) {
        break missingId;
      }

      return new NewPwdBinding((LinearLayout) rootView, binding_llBar, etPwdOrigin, etPwdNew, etConfirmPwd, cbPwdOrigin, cbPwdNew, cbConfirmPwd, ivPwdOriginDel, ivPwdNewDel, ivConfirmPwdDel, tvPwdOrigin, tvPwdNew, tvTipPwdError, tvTipPwdDiff);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
