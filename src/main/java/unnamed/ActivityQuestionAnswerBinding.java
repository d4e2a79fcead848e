package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** A Q&A thread (activity_question_answer): question, answers and the reply box. */
public final class ActivityQuestionAnswerBinding implements ViewBinding {
  private final LinearLayout rootView;

  /** The same view as root, under the name another caller reads. */
  public final LinearLayout rootLayout;

  public final QuestionToolbarBinding toolbarLayout;

  public final QuestionHeaderBinding headerLayout;

  public final QuestionAnswerListBinding listSection;

  public final EditText inputEdit;

  public final Button sendButton;

  public ActivityQuestionAnswerBinding(LinearLayout rootView, QuestionToolbarBinding toolbarLayout, QuestionHeaderBinding headerLayout, QuestionAnswerListBinding listSection, EditText inputEdit, Button sendButton) {
    this.rootView = rootView;
    this.rootLayout = rootView;
    this.toolbarLayout = toolbarLayout;
    this.headerLayout = headerLayout;
    this.listSection = listSection;
    this.inputEdit = inputEdit;
    this.sendButton = sendButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityQuestionAnswerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityQuestionAnswerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_question_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityQuestionAnswerBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar_layout;
      View toolbarLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayoutView == null) {
        break missingId;
      }
      QuestionToolbarBinding toolbarLayout = QuestionToolbarBinding.bind(toolbarLayoutView);
      id = R.id.header_layout;
      View headerLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (headerLayoutView == null) {
        break missingId;
      }
      QuestionHeaderBinding headerLayout = QuestionHeaderBinding.bind(headerLayoutView);
      id = R.id.list_section;
      View listSectionView = ViewBindings.findChildViewById(rootView, id);
      if (listSectionView == null) {
        break missingId;
      }
      QuestionAnswerListBinding listSection = QuestionAnswerListBinding.bind(listSectionView);
      id = R.id.input_edit;
      EditText inputEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputEdit == null) {
        break missingId;
      }
      id = R.id.send_button;
      Button sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }
      return new ActivityQuestionAnswerBinding((LinearLayout) rootView, toolbarLayout, headerLayout, listSection, inputEdit, sendButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
