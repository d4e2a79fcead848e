package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.custom.AskItemTextView;

/** A follow-up under an answer in a Q&A thread (answer_child_view). */
public final class AnswerChildViewBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final AskItemTextView askText;

  public final Space spaceEnd;

  public AnswerChildViewBinding(LinearLayout rootView, AskItemTextView askText, Space spaceEnd) {
    this.rootView = rootView;
    this.askText = askText;
    this.spaceEnd = spaceEnd;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static AnswerChildViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AnswerChildViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.answer_child_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AnswerChildViewBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.contentLayout;
      AskItemTextView askText = ViewBindings.findChildViewById(rootView, id);
      if (askText == null) {
        break missingId;
      }
      id = R.id.space_end;
      Space spaceEnd = ViewBindings.findChildViewById(rootView, id);
      if (spaceEnd == null) {
        break missingId;
      }
      return new AnswerChildViewBinding((LinearLayout) rootView, askText, spaceEnd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
