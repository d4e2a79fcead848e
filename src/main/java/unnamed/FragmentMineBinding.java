package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** View binding of layout/fragment_mine.xml, written by hand in the shape the generated bindings have. */
public final class FragmentMineBinding implements ViewBinding {
  private final ScrollView rootView;

  public final Button btnLoginExit;

  public final RelativeLayout rlPersonalProfile;

  public final ImageView ivAvatar;

  public final LinearLayout llAccountSecurity;

  public final LinearLayout llMyClass;

  public final LinearLayout llSchoolInfo;

  public final LinearLayout llSetting;

  public final LinearLayout llFileManage;

  public final LinearLayout llLaboratory;

  public final LinearLayout llMessage;

  public final LinearLayout llHsk;

  public final LinearLayout llChinesePhonetic;

  public final LinearLayout llSimplifiedConversion;

  public final TextView tvName;

  public final TextView tvLoginName;

  public final TextView tvSchoolName;

  public final TextView tvNewUpdateCount;

  public final TextView tvMyClass;

  public final TextView tvSetting;

  public final TextView tvFileManage;

  public final TextView tvLaboratory;

  public final TextView tvMessage;

  public final TextView tvChinesePhonetic;

  public final TextView tvHsk;

  public final TextView tvSimplifiedConversion;

  public final TextView tvAccountSecurity;

  public FragmentMineBinding(ScrollView rootView, Button btnLoginExit, RelativeLayout rlPersonalProfile, ImageView ivAvatar, LinearLayout llAccountSecurity, LinearLayout llMyClass, LinearLayout llSchoolInfo, LinearLayout llSetting, LinearLayout llFileManage, LinearLayout llLaboratory, LinearLayout llMessage, LinearLayout llHsk, LinearLayout llChinesePhonetic, LinearLayout llSimplifiedConversion, TextView tvName, TextView tvLoginName, TextView tvSchoolName, TextView tvNewUpdateCount, TextView tvMyClass, TextView tvSetting, TextView tvFileManage, TextView tvLaboratory, TextView tvMessage, TextView tvChinesePhonetic, TextView tvHsk, TextView tvSimplifiedConversion, TextView tvAccountSecurity) {
    this.rootView = rootView;
    this.btnLoginExit = btnLoginExit;
    this.rlPersonalProfile = rlPersonalProfile;
    this.ivAvatar = ivAvatar;
    this.llAccountSecurity = llAccountSecurity;
    this.llMyClass = llMyClass;
    this.llSchoolInfo = llSchoolInfo;
    this.llSetting = llSetting;
    this.llFileManage = llFileManage;
    this.llLaboratory = llLaboratory;
    this.llMessage = llMessage;
    this.llHsk = llHsk;
    this.llChinesePhonetic = llChinesePhonetic;
    this.llSimplifiedConversion = llSimplifiedConversion;
    this.tvName = tvName;
    this.tvLoginName = tvLoginName;
    this.tvSchoolName = tvSchoolName;
    this.tvNewUpdateCount = tvNewUpdateCount;
    this.tvMyClass = tvMyClass;
    this.tvSetting = tvSetting;
    this.tvFileManage = tvFileManage;
    this.tvLaboratory = tvLaboratory;
    this.tvMessage = tvMessage;
    this.tvChinesePhonetic = tvChinesePhonetic;
    this.tvHsk = tvHsk;
    this.tvSimplifiedConversion = tvSimplifiedConversion;
    this.tvAccountSecurity = tvAccountSecurity;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  public static FragmentMineBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentMineBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentMineBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btn_login_exit;
      Button btnLoginExit = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginExit == null) {
        break missingId;
      }

      id = R.id.rl_personal_profile;
      RelativeLayout rlPersonalProfile = ViewBindings.findChildViewById(rootView, id);
      if (rlPersonalProfile == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ll_account_security;
      LinearLayout llAccountSecurity = ViewBindings.findChildViewById(rootView, id);
      if (llAccountSecurity == null) {
        break missingId;
      }

      id = R.id.ll_my_class;
      LinearLayout llMyClass = ViewBindings.findChildViewById(rootView, id);
      if (llMyClass == null) {
        break missingId;
      }

      id = R.id.ll_school_info;
      LinearLayout llSchoolInfo = ViewBindings.findChildViewById(rootView, id);
      if (llSchoolInfo == null) {
        break missingId;
      }

      id = R.id.ll_setting;
      LinearLayout llSetting = ViewBindings.findChildViewById(rootView, id);
      if (llSetting == null) {
        break missingId;
      }

      id = R.id.ll_file_manage;
      LinearLayout llFileManage = ViewBindings.findChildViewById(rootView, id);
      if (llFileManage == null) {
        break missingId;
      }

      id = R.id.ll_laboratory;
      LinearLayout llLaboratory = ViewBindings.findChildViewById(rootView, id);
      if (llLaboratory == null) {
        break missingId;
      }

      id = R.id.ll_message;
      LinearLayout llMessage = ViewBindings.findChildViewById(rootView, id);
      if (llMessage == null) {
        break missingId;
      }

      id = R.id.ll_hsk;
      LinearLayout llHsk = ViewBindings.findChildViewById(rootView, id);
      if (llHsk == null) {
        break missingId;
      }

      id = R.id.ll_chinese_phonetic;
      LinearLayout llChinesePhonetic = ViewBindings.findChildViewById(rootView, id);
      if (llChinesePhonetic == null) {
        break missingId;
      }

      id = R.id.ll_simplified_conversion;
      LinearLayout llSimplifiedConversion = ViewBindings.findChildViewById(rootView, id);
      if (llSimplifiedConversion == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_login_name;
      TextView tvLoginName = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginName == null) {
        break missingId;
      }

      id = R.id.tv_school_name;
      TextView tvSchoolName = ViewBindings.findChildViewById(rootView, id);
      if (tvSchoolName == null) {
        break missingId;
      }

      id = R.id.tv_new_update_count;
      TextView tvNewUpdateCount = ViewBindings.findChildViewById(rootView, id);
      if (tvNewUpdateCount == null) {
        break missingId;
      }

      id = R.id.tv_my_class;
      TextView tvMyClass = ViewBindings.findChildViewById(rootView, id);
      if (tvMyClass == null) {
        break missingId;
      }

      id = R.id.tv_setting;
      TextView tvSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvSetting == null) {
        break missingId;
      }

      id = R.id.tv_file_manage;
      TextView tvFileManage = ViewBindings.findChildViewById(rootView, id);
      if (tvFileManage == null) {
        break missingId;
      }

      id = R.id.tv_laboratory;
      TextView tvLaboratory = ViewBindings.findChildViewById(rootView, id);
      if (tvLaboratory == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_chinese_phonetic;
      TextView tvChinesePhonetic = ViewBindings.findChildViewById(rootView, id);
      if (tvChinesePhonetic == null) {
        break missingId;
      }

      id = R.id.tv_hsk;
      TextView tvHsk = ViewBindings.findChildViewById(rootView, id);
      if (tvHsk == null) {
        break missingId;
      }

      id = R.id.tv_simplified_conversion;
      TextView tvSimplifiedConversion = ViewBindings.findChildViewById(rootView, id);
      if (tvSimplifiedConversion == null) {
        break missingId;
      }

      id = R.id.tv_account_security;
      TextView tvAccountSecurity = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountSecurity == null) {
        break missingId;
      }

      return new FragmentMineBinding((ScrollView) rootView, btnLoginExit, rlPersonalProfile, ivAvatar, llAccountSecurity, llMyClass, llSchoolInfo, llSetting, llFileManage, llLaboratory, llMessage, llHsk, llChinesePhonetic, llSimplifiedConversion, tvName, tvLoginName, tvSchoolName, tvNewUpdateCount, tvMyClass, tvSetting, tvFileManage, tvLaboratory, tvMessage, tvChinesePhonetic, tvHsk, tvSimplifiedConversion, tvAccountSecurity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
