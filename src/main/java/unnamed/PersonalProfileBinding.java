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

/** View binding of layout/personal_profile.xml, written by hand in the shape the generated bindings have. */
public final class PersonalProfileBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView cnNameView;

  public final TextView enNameView;

  public final TextView loginNameView;

  public final TextView nationalityView;

  public final TextView languageView;

  public final TextView certNumberView;

  public final TextView emailView;

  public final ImageView avatarView;

  public final TextView uploadHeadView;

  public final TextView chineseNameLabel;

  public final TextView englishNameLabel;

  public final TextView useNameLabel;

  public final TextView nationalityLabel;

  public final TextView motherTongueLabel;

  public final TextView idNumberLabel;

  public final TextView emailLabel;

  public PersonalProfileBinding(LinearLayout rootView, TextView cnNameView, TextView enNameView, TextView loginNameView, TextView nationalityView, TextView languageView, TextView certNumberView, TextView emailView, ImageView avatarView, TextView uploadHeadView, TextView chineseNameLabel, TextView englishNameLabel, TextView useNameLabel, TextView nationalityLabel, TextView motherTongueLabel, TextView idNumberLabel, TextView emailLabel) {
    this.rootView = rootView;
    this.cnNameView = cnNameView;
    this.enNameView = enNameView;
    this.loginNameView = loginNameView;
    this.nationalityView = nationalityView;
    this.languageView = languageView;
    this.certNumberView = certNumberView;
    this.emailView = emailView;
    this.avatarView = avatarView;
    this.uploadHeadView = uploadHeadView;
    this.chineseNameLabel = chineseNameLabel;
    this.englishNameLabel = englishNameLabel;
    this.useNameLabel = useNameLabel;
    this.nationalityLabel = nationalityLabel;
    this.motherTongueLabel = motherTongueLabel;
    this.idNumberLabel = idNumberLabel;
    this.emailLabel = emailLabel;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PersonalProfileBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PersonalProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.personal_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PersonalProfileBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.cn_name_view;
      TextView cnNameView = ViewBindings.findChildViewById(rootView, id);
      if (cnNameView == null) {
        break missingId;
      }

      id = R.id.en_name_view;
      TextView enNameView = ViewBindings.findChildViewById(rootView, id);
      if (enNameView == null) {
        break missingId;
      }

      id = R.id.login_name_view;
      TextView loginNameView = ViewBindings.findChildViewById(rootView, id);
      if (loginNameView == null) {
        break missingId;
      }

      id = R.id.nationality_view;
      TextView nationalityView = ViewBindings.findChildViewById(rootView, id);
      if (nationalityView == null) {
        break missingId;
      }

      id = R.id.language_view;
      TextView languageView = ViewBindings.findChildViewById(rootView, id);
      if (languageView == null) {
        break missingId;
      }

      id = R.id.cert_number_view;
      TextView certNumberView = ViewBindings.findChildViewById(rootView, id);
      if (certNumberView == null) {
        break missingId;
      }

      id = R.id.email_view;
      TextView emailView = ViewBindings.findChildViewById(rootView, id);
      if (emailView == null) {
        break missingId;
      }

      id = R.id.avatar_view;
      ImageView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.upload_head_view;
      TextView uploadHeadView = ViewBindings.findChildViewById(rootView, id);
      if (uploadHeadView == null) {
        break missingId;
      }

      id = R.id.chinese_name_label;
      TextView chineseNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (chineseNameLabel == null) {
        break missingId;
      }

      id = R.id.english_name_label;
      TextView englishNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (englishNameLabel == null) {
        break missingId;
      }

      id = R.id.use_name_label;
      TextView useNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (useNameLabel == null) {
        break missingId;
      }

      id = R.id.nationality_label;
      TextView nationalityLabel = ViewBindings.findChildViewById(rootView, id);
      if (nationalityLabel == null) {
        break missingId;
      }

      id = R.id.mother_tongue_label;
      TextView motherTongueLabel = ViewBindings.findChildViewById(rootView, id);
      if (motherTongueLabel == null) {
        break missingId;
      }

      id = R.id.id_number_label;
      TextView idNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (idNumberLabel == null) {
        break missingId;
      }

      id = R.id.email_label;
      TextView emailLabel = ViewBindings.findChildViewById(rootView, id);
      if (emailLabel == null) {
        break missingId;
      }

      return new PersonalProfileBinding((LinearLayout) rootView, cnNameView, enNameView, loginNameView, nationalityView, languageView, certNumberView, emailView, avatarView, uploadHeadView, chineseNameLabel, englishNameLabel, useNameLabel, nationalityLabel, motherTongueLabel, idNumberLabel, emailLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
