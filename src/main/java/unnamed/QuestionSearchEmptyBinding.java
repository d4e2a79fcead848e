package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** Empty result of the Q&A search (question_search_empty). */
public final class QuestionSearchEmptyBinding implements ViewBinding {
  private final LinearLayout rootView;

  /** The same view as root, under the name another caller reads. */
  public final LinearLayout a;

  /** The same view as root, under the name another caller reads. */
  public final LinearLayout c;

  public final TextView d;

  public QuestionSearchEmptyBinding(LinearLayout rootView, TextView d) {
    this.rootView = rootView;
    this.a = rootView;
    this.c = rootView;
    this.d = d;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static QuestionSearchEmptyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static QuestionSearchEmptyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.question_search_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static QuestionSearchEmptyBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.empty_text;
      TextView d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }
      return new QuestionSearchEmptyBinding((LinearLayout) rootView, d);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
