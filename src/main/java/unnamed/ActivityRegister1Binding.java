package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** View binding of layout/activity_register1.xml, written by hand in the shape the generated bindings have. */
public final class ActivityRegister1Binding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout rootLayout;

  public final LinearLayout llContent;

  public final ImageButton ibBack;

  public final EditText etName;

  public final EditText etPwd;

  public final EditText etPwdAgain;

  public final CheckBox cbPwdVisible;

  public final CheckBox cbPwdAgainVisible;

  public final CheckBox cbPrivacy;

  public final ImageView ivNameClear;

  public final ImageView ivPwdClear;

  public final ImageView ivPwdAgainClear;

  public final TextView tvNameError;

  public final TextView tvPwdError;

  public final TextView tvPwdAgainError;

  public final TextView tvNameTitle;

  public final TextView tvPwdTitle;

  public final TextView tvPwdAgainTitle;

  public final TextView tvAgree;

  public final TextView tvPrivacyPolicy;

  public final Button btnNext;

  public final ProgressBar gifLoading;

  public ActivityRegister1Binding(LinearLayout rootView, LinearLayout rootLayout, LinearLayout llContent, ImageButton ibBack, EditText etName, EditText etPwd, EditText etPwdAgain, CheckBox cbPwdVisible, CheckBox cbPwdAgainVisible, CheckBox cbPrivacy, ImageView ivNameClear, ImageView ivPwdClear, ImageView ivPwdAgainClear, TextView tvNameError, TextView tvPwdError, TextView tvPwdAgainError, TextView tvNameTitle, TextView tvPwdTitle, TextView tvPwdAgainTitle, TextView tvAgree, TextView tvPrivacyPolicy, Button btnNext, ProgressBar gifLoading) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.llContent = llContent;
    this.ibBack = ibBack;
    this.etName = etName;
    this.etPwd = etPwd;
    this.etPwdAgain = etPwdAgain;
    this.cbPwdVisible = cbPwdVisible;
    this.cbPwdAgainVisible = cbPwdAgainVisible;
    this.cbPrivacy = cbPrivacy;
    this.ivNameClear = ivNameClear;
    this.ivPwdClear = ivPwdClear;
    this.ivPwdAgainClear = ivPwdAgainClear;
    this.tvNameError = tvNameError;
    this.tvPwdError = tvPwdError;
    this.tvPwdAgainError = tvPwdAgainError;
    this.tvNameTitle = tvNameTitle;
    this.tvPwdTitle = tvPwdTitle;
    this.tvPwdAgainTitle = tvPwdAgainTitle;
    this.tvAgree = tvAgree;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.btnNext = btnNext;
    this.gifLoading = gifLoading;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityRegister1Binding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityRegister1Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_register1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityRegister1Binding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_pwd;
      EditText etPwd = ViewBindings.findChildViewById(rootView, id);
      if (etPwd == null) {
        break missingId;
      }

      id = R.id.et_pwd_again;
      EditText etPwdAgain = ViewBindings.findChildViewById(rootView, id);
      if (etPwdAgain == null) {
        break missingId;
      }

      id = R.id.cb_pwd_visible;
      CheckBox cbPwdVisible = ViewBindings.findChildViewById(rootView, id);
      if (cbPwdVisible == null) {
        break missingId;
      }

      id = R.id.cb_pwd_again_visible;
      CheckBox cbPwdAgainVisible = ViewBindings.findChildViewById(rootView, id);
      if (cbPwdAgainVisible == null) {
        break missingId;
      }

      id = R.id.cb_privacy;
      CheckBox cbPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (cbPrivacy == null) {
        break missingId;
      }

      id = R.id.iv_name_clear;
      ImageView ivNameClear = ViewBindings.findChildViewById(rootView, id);
      if (ivNameClear == null) {
        break missingId;
      }

      id = R.id.iv_pwd_clear;
      ImageView ivPwdClear = ViewBindings.findChildViewById(rootView, id);
      if (ivPwdClear == null) {
        break missingId;
      }

      id = R.id.iv_pwd_again_clear;
      ImageView ivPwdAgainClear = ViewBindings.findChildViewById(rootView, id);
      if (ivPwdAgainClear == null) {
        break missingId;
      }

      id = R.id.tv_name_error;
      TextView tvNameError = ViewBindings.findChildViewById(rootView, id);
      if (tvNameError == null) {
        break missingId;
      }

      id = R.id.tv_pwd_error;
      TextView tvPwdError = ViewBindings.findChildViewById(rootView, id);
      if (tvPwdError == null) {
        break missingId;
      }

      id = R.id.tv_pwd_again_error;
      TextView tvPwdAgainError = ViewBindings.findChildViewById(rootView, id);
      if (tvPwdAgainError == null) {
        break missingId;
      }

      id = R.id.tv_name_title;
      TextView tvNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNameTitle == null) {
        break missingId;
      }

      id = R.id.tv_pwd_title;
      TextView tvPwdTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPwdTitle == null) {
        break missingId;
      }

      id = R.id.tv_pwd_again_title;
      TextView tvPwdAgainTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPwdAgainTitle == null) {
        break missingId;
      }

      id = R.id.tv_agree;
      TextView tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy;
      TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.btn_next;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.gif_loading;
      ProgressBar gifLoading = ViewBindings.findChildViewById(rootView, id);
      if (gifLoading == null) {
        break missingId;
      }

      LinearLayout rootLayout = (LinearLayout) rootView;
      return new ActivityRegister1Binding((LinearLayout) rootView, rootLayout, llContent, ibBack, etName, etPwd, etPwdAgain, cbPwdVisible, cbPwdAgainVisible, cbPrivacy, ivNameClear, ivPwdClear, ivPwdAgainClear, tvNameError, tvPwdError, tvPwdAgainError, tvNameTitle, tvPwdTitle, tvPwdAgainTitle, tvAgree, tvPrivacyPolicy, btnNext, gifLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
