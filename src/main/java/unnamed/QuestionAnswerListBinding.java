package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** The answers of a Q&A thread (question_answer_list). */
public final class QuestionAnswerListBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final PaperListContentBinding listContent;

  public QuestionAnswerListBinding(FrameLayout rootView, PaperListContentBinding listContent) {
    this.rootView = rootView;
    this.listContent = listContent;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static QuestionAnswerListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static QuestionAnswerListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.question_answer_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static QuestionAnswerListBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.answer_list_content;
      View listContentView = ViewBindings.findChildViewById(rootView, id);
      if (listContentView == null) {
        break missingId;
      }
      PaperListContentBinding listContent = PaperListContentBinding.bind(listContentView);
      return new QuestionAnswerListBinding((FrameLayout) rootView, listContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
