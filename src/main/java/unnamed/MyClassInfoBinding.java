package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.custom.CircleImageView;

/** View binding of layout/my_class_info.xml, written by hand in the shape the generated bindings have. */
public final class MyClassInfoBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final CircleImageView avatarImage;

  public final TextView chineseNameTitle;

  public final TextView emailTitle;

  public final TextView englishNameTitle;

  public final TextView motherTongueTitle;

  public final TextView emailValue;

  public final TextView languageValue;

  public final TextView sendMsgButton;

  public final TextView chineseNameValue;

  public final TextView englishNameValue;

  public final TextView nameValue;

  public final TextView loginNameValue;

  public MyClassInfoBinding(LinearLayout rootView, CircleImageView avatarImage, TextView chineseNameTitle, TextView emailTitle, TextView englishNameTitle, TextView motherTongueTitle, TextView emailValue, TextView languageValue, TextView sendMsgButton, TextView chineseNameValue, TextView englishNameValue, TextView nameValue, TextView loginNameValue) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.chineseNameTitle = chineseNameTitle;
    this.emailTitle = emailTitle;
    this.englishNameTitle = englishNameTitle;
    this.motherTongueTitle = motherTongueTitle;
    this.emailValue = emailValue;
    this.languageValue = languageValue;
    this.sendMsgButton = sendMsgButton;
    this.chineseNameValue = chineseNameValue;
    this.englishNameValue = englishNameValue;
    this.nameValue = nameValue;
    this.loginNameValue = loginNameValue;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static MyClassInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MyClassInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_class_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MyClassInfoBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.avatarImage;
      CircleImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.tv_chinese_name_title;
      TextView chineseNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (chineseNameTitle == null) {
        break missingId;
      }

      id = R.id.tv_email_title;
      TextView emailTitle = ViewBindings.findChildViewById(rootView, id);
      if (emailTitle == null) {
        break missingId;
      }

      id = R.id.tv_english_name_title;
      TextView englishNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (englishNameTitle == null) {
        break missingId;
      }

      id = R.id.tv_mother_tongue_title;
      TextView motherTongueTitle = ViewBindings.findChildViewById(rootView, id);
      if (motherTongueTitle == null) {
        break missingId;
      }

      id = R.id.tv_email_value;
      TextView emailValue = ViewBindings.findChildViewById(rootView, id);
      if (emailValue == null) {
        break missingId;
      }

      id = R.id.tv_second_value;
      TextView languageValue = ViewBindings.findChildViewById(rootView, id);
      if (languageValue == null) {
        break missingId;
      }

      id = R.id.sendMsgButton;
      TextView sendMsgButton = ViewBindings.findChildViewById(rootView, id);
      if (sendMsgButton == null) {
        break missingId;
      }

      id = R.id.tv_chinese_name_value;
      TextView chineseNameValue = ViewBindings.findChildViewById(rootView, id);
      if (chineseNameValue == null) {
        break missingId;
      }

      id = R.id.tv_english_name_value;
      TextView englishNameValue = ViewBindings.findChildViewById(rootView, id);
      if (englishNameValue == null) {
        break missingId;
      }

      id = R.id.tv_first_value;
      TextView nameValue = ViewBindings.findChildViewById(rootView, id);
      if (nameValue == null) {
        break missingId;
      }

      id = R.id.tv_login_name_value;
      TextView loginNameValue = ViewBindings.findChildViewById(rootView, id);
      if (loginNameValue == null) {
        break missingId;
      }

      return new MyClassInfoBinding((LinearLayout) rootView, avatarImage, chineseNameTitle, emailTitle, englishNameTitle, motherTongueTitle, emailValue, languageValue, sendMsgButton, chineseNameValue, englishNameValue, nameValue, loginNameValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
