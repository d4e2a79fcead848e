package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** View binding of layout/activity_register2.xml, written by hand in the shape the generated bindings have. */
public final class ActivityRegister2Binding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout layoutContent;

  public final ImageButton btnBack;

  public final Button btnNext;

  public final EditText etPassport;

  public final EditText etEmail;

  public final EditText etRegCode;

  public final ImageView ivClearPassport;

  public final ImageView ivClearEmail;

  public final ImageView ivClearRegCode;

  public final TextView tvPassportError;

  public final TextView tvEmailError;

  public final TextView tvRegCodeError;

  public final ProgressBar gifPassportLoading;

  public final ProgressBar gifRegCodeLoading;

  public final TextView tvPassportTitle;

  public final TextView tvEmailTitle;

  public final TextView tvRegCodeTitle;

  public ActivityRegister2Binding(LinearLayout rootView, LinearLayout layoutContent, ImageButton btnBack, Button btnNext, EditText etPassport, EditText etEmail, EditText etRegCode, ImageView ivClearPassport, ImageView ivClearEmail, ImageView ivClearRegCode, TextView tvPassportError, TextView tvEmailError, TextView tvRegCodeError, ProgressBar gifPassportLoading, ProgressBar gifRegCodeLoading, TextView tvPassportTitle, TextView tvEmailTitle, TextView tvRegCodeTitle) {
    this.rootView = rootView;
    this.layoutContent = layoutContent;
    this.btnBack = btnBack;
    this.btnNext = btnNext;
    this.etPassport = etPassport;
    this.etEmail = etEmail;
    this.etRegCode = etRegCode;
    this.ivClearPassport = ivClearPassport;
    this.ivClearEmail = ivClearEmail;
    this.ivClearRegCode = ivClearRegCode;
    this.tvPassportError = tvPassportError;
    this.tvEmailError = tvEmailError;
    this.tvRegCodeError = tvRegCodeError;
    this.gifPassportLoading = gifPassportLoading;
    this.gifRegCodeLoading = gifRegCodeLoading;
    this.tvPassportTitle = tvPassportTitle;
    this.tvEmailTitle = tvEmailTitle;
    this.tvRegCodeTitle = tvRegCodeTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityRegister2Binding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityRegister2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_register2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityRegister2Binding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.layout_content;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_next;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.et_passport;
      EditText etPassport = ViewBindings.findChildViewById(rootView, id);
      if (etPassport == null) {
        break missingId;
      }

      id = R.id.et_email;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_reg_code;
      EditText etRegCode = ViewBindings.findChildViewById(rootView, id);
      if (etRegCode == null) {
        break missingId;
      }

      id = R.id.iv_clear_passport;
      ImageView ivClearPassport = ViewBindings.findChildViewById(rootView, id);
      if (ivClearPassport == null) {
        break missingId;
      }

      id = R.id.iv_clear_email;
      ImageView ivClearEmail = ViewBindings.findChildViewById(rootView, id);
      if (ivClearEmail == null) {
        break missingId;
      }

      id = R.id.iv_clear_reg_code;
      ImageView ivClearRegCode = ViewBindings.findChildViewById(rootView, id);
      if (ivClearRegCode == null) {
        break missingId;
      }

      id = R.id.tv_passport_error;
      TextView tvPassportError = ViewBindings.findChildViewById(rootView, id);
      if (tvPassportError == null) {
        break missingId;
      }

      id = R.id.tv_email_error;
      TextView tvEmailError = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailError == null) {
        break missingId;
      }

      id = R.id.tv_reg_code_error;
      TextView tvRegCodeError = ViewBindings.findChildViewById(rootView, id);
      if (tvRegCodeError == null) {
        break missingId;
      }

      id = R.id.gif_passport_loading;
      ProgressBar gifPassportLoading = ViewBindings.findChildViewById(rootView, id);
      if (gifPassportLoading == null) {
        break missingId;
      }

      id = R.id.gif_reg_code_loading;
      ProgressBar gifRegCodeLoading = ViewBindings.findChildViewById(rootView, id);
      if (gifRegCodeLoading == null) {
        break missingId;
      }

      id = R.id.tv_passport_title;
      TextView tvPassportTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPassportTitle == null) {
        break missingId;
      }

      id = R.id.tv_email_title;
      TextView tvEmailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailTitle == null) {
        break missingId;
      }

      id = R.id.tv_reg_code_title;
      TextView tvRegCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRegCodeTitle == null) {
        break missingId;
      }

      return new ActivityRegister2Binding((LinearLayout) rootView, layoutContent, btnBack, btnNext, etPassport, etEmail, etRegCode, ivClearPassport, ivClearEmail, ivClearRegCode, tvPassportError, tvEmailError, tvRegCodeError, gifPassportLoading, gifRegCodeLoading, tvPassportTitle, tvEmailTitle, tvRegCodeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
