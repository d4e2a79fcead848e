package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** View binding of layout/activity_register3.xml, written by hand in the shape the generated bindings have. */
public final class ActivityRegister3Binding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout rootLayout;

  public final ImageButton ibBack;

  public final TextView tvConfirm;

  public final FrameLayout btnNext;

  public final EditText etCnName;

  public final EditText etEnName;

  public final ImageView ivClearCn;

  public final ImageView ivClearEn;

  public final TextView tvCnTitle;

  public final TextView tvEnTitle;

  public ActivityRegister3Binding(LinearLayout rootView, LinearLayout rootLayout, ImageButton ibBack, TextView tvConfirm, FrameLayout btnNext, EditText etCnName, EditText etEnName, ImageView ivClearCn, ImageView ivClearEn, TextView tvCnTitle, TextView tvEnTitle) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.ibBack = ibBack;
    this.tvConfirm = tvConfirm;
    this.btnNext = btnNext;
    this.etCnName = etCnName;
    this.etEnName = etEnName;
    this.ivClearCn = ivClearCn;
    this.ivClearEn = ivClearEn;
    this.tvCnTitle = tvCnTitle;
    this.tvEnTitle = tvEnTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityRegister3Binding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityRegister3Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_register3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityRegister3Binding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.btn_next;
      FrameLayout btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.et_cn_name;
      EditText etCnName = ViewBindings.findChildViewById(rootView, id);
      if (etCnName == null) {
        break missingId;
      }

      id = R.id.et_en_name;
      EditText etEnName = ViewBindings.findChildViewById(rootView, id);
      if (etEnName == null) {
        break missingId;
      }

      id = R.id.iv_clear_cn;
      ImageView ivClearCn = ViewBindings.findChildViewById(rootView, id);
      if (ivClearCn == null) {
        break missingId;
      }

      id = R.id.iv_clear_en;
      ImageView ivClearEn = ViewBindings.findChildViewById(rootView, id);
      if (ivClearEn == null) {
        break missingId;
      }

      id = R.id.tv_cn_title;
      TextView tvCnTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCnTitle == null) {
        break missingId;
      }

      id = R.id.tv_en_title;
      TextView tvEnTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEnTitle == null) {
        break missingId;
      }

      LinearLayout rootLayout = (LinearLayout) rootView;
      return new ActivityRegister3Binding((LinearLayout) rootView, rootLayout, ibBack, tvConfirm, btnNext, etCnName, etEnName, ivClearCn, ivClearEn, tvCnTitle, tvEnTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
