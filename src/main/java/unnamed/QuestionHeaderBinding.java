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

/** The question at the top of a Q&A thread (question_header). */
public final class QuestionHeaderBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout headerContainer;

  public final ImageView image;

  public final TextView userName;

  public final TextView lessonType;

  public final TextView date;

  public final TextView content;

  public final TextView ansCount;

  public final TextView deleteButton;

  public QuestionHeaderBinding(LinearLayout rootView, LinearLayout headerContainer, ImageView image, TextView userName, TextView lessonType, TextView date, TextView content, TextView ansCount, TextView deleteButton) {
    this.rootView = rootView;
    this.headerContainer = headerContainer;
    this.image = image;
    this.userName = userName;
    this.lessonType = lessonType;
    this.date = date;
    this.content = content;
    this.ansCount = ansCount;
    this.deleteButton = deleteButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static QuestionHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static QuestionHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.question_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static QuestionHeaderBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.header_container;
      LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }
      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }
      id = R.id.lesson_type;
      TextView lessonType = ViewBindings.findChildViewById(rootView, id);
      if (lessonType == null) {
        break missingId;
      }
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      id = R.id.ans_count;
      TextView ansCount = ViewBindings.findChildViewById(rootView, id);
      if (ansCount == null) {
        break missingId;
      }
      id = R.id.delete_button;
      TextView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }
      return new QuestionHeaderBinding((LinearLayout) rootView, headerContainer, image, userName, lessonType, date, content, ansCount, deleteButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
