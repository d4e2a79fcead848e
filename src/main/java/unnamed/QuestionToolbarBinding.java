package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** Title bar of a Q&A thread (question_toolbar): back, title and edit of one's own question. */
public final class QuestionToolbarBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageButton editButton;

  public QuestionToolbarBinding(LinearLayout rootView, ImageButton editButton) {
    this.rootView = rootView;
    this.editButton = editButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static QuestionToolbarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static QuestionToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.question_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static QuestionToolbarBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.edit_button;
      ImageButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }
      return new QuestionToolbarBinding((LinearLayout) rootView, editButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
