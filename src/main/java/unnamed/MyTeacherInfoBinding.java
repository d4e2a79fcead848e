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

/** View binding of layout/my_teacher_info.xml, written by hand in the shape the generated bindings have. */
public final class MyTeacherInfoBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final CircleImageView avatarImage;

  public final TextView emailTitle;

  public final TextView subjectTitle;

  public final TextView emailValue;

  public final TextView subjectValue;

  public final TextView nameValue;

  public final TextView sendMsgButton;

  public final TextView loginNameValue;

  public MyTeacherInfoBinding(LinearLayout rootView, CircleImageView avatarImage, TextView emailTitle, TextView subjectTitle, TextView emailValue, TextView subjectValue, TextView nameValue, TextView sendMsgButton, TextView loginNameValue) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.emailTitle = emailTitle;
    this.subjectTitle = subjectTitle;
    this.emailValue = emailValue;
    this.subjectValue = subjectValue;
    this.nameValue = nameValue;
    this.sendMsgButton = sendMsgButton;
    this.loginNameValue = loginNameValue;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static MyTeacherInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MyTeacherInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_teacher_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MyTeacherInfoBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.avatarImage;
      CircleImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.tv_email_title;
      TextView emailTitle = ViewBindings.findChildViewById(rootView, id);
      if (emailTitle == null) {
        break missingId;
      }

      id = R.id.tv_subject_title;
      TextView subjectTitle = ViewBindings.findChildViewById(rootView, id);
      if (subjectTitle == null) {
        break missingId;
      }

      id = R.id.tv_email_value;
      TextView emailValue = ViewBindings.findChildViewById(rootView, id);
      if (emailValue == null) {
        break missingId;
      }

      id = R.id.tv_second_value;
      TextView subjectValue = ViewBindings.findChildViewById(rootView, id);
      if (subjectValue == null) {
        break missingId;
      }

      id = R.id.tv_teacher_name;
      TextView nameValue = ViewBindings.findChildViewById(rootView, id);
      if (nameValue == null) {
        break missingId;
      }

      id = R.id.sendMsgButton;
      TextView sendMsgButton = ViewBindings.findChildViewById(rootView, id);
      if (sendMsgButton == null) {
        break missingId;
      }

      id = R.id.tv_first_value;
      TextView loginNameValue = ViewBindings.findChildViewById(rootView, id);
      if (loginNameValue == null) {
        break missingId;
      }

      return new MyTeacherInfoBinding((LinearLayout) rootView, avatarImage, emailTitle, subjectTitle, emailValue, subjectValue, nameValue, sendMsgButton, loginNameValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
