package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** Title bar of the Q&A list (question_app_bar): filter button, title, search button. */
public final class QuestionAppBarBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageButton backButton;

  public final TextView title;

  public final ImageButton actionButton;

  public QuestionAppBarBinding(LinearLayout rootView, ImageButton backButton, TextView title, ImageButton actionButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.title = title;
    this.actionButton = actionButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static QuestionAppBarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static QuestionAppBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.question_app_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static QuestionAppBarBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.filter_teach_plan_back;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }
      id = R.id.appbar_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.appbar_action_btn;
      ImageButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }
      return new QuestionAppBarBinding((LinearLayout) rootView, backButton, title, actionButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
