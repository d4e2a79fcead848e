package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** Filter panel of the Q&A list (question_filter): question type and teaching scheme over a mask. */
public final class QuestionFilterBinding implements ViewBinding {
  private final FrameLayout rootView;

  /** The same view as root, under the name another caller reads. */
  public final FrameLayout filterContainer;

  public final View maskView;

  public final LinearLayout filterPanel;

  public final TextView typeLabel;

  public final RadioGroup typeGroup;

  public final RadioButton allRadio;

  public final RadioButton myQuestionRadio;

  public final RadioButton myAnswerRadio;

  public final TextView programLabel;

  public final RecyclerView schemeRecycler;

  public final Button resetButton;

  public final Button confirmButton;

  public QuestionFilterBinding(FrameLayout rootView, View maskView, LinearLayout filterPanel, TextView typeLabel, RadioGroup typeGroup, RadioButton allRadio, RadioButton myQuestionRadio, RadioButton myAnswerRadio, TextView programLabel, RecyclerView schemeRecycler, Button resetButton, Button confirmButton) {
    this.rootView = rootView;
    this.filterContainer = rootView;
    this.maskView = maskView;
    this.filterPanel = filterPanel;
    this.typeLabel = typeLabel;
    this.typeGroup = typeGroup;
    this.allRadio = allRadio;
    this.myQuestionRadio = myQuestionRadio;
    this.myAnswerRadio = myAnswerRadio;
    this.programLabel = programLabel;
    this.schemeRecycler = schemeRecycler;
    this.resetButton = resetButton;
    this.confirmButton = confirmButton;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static QuestionFilterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static QuestionFilterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.question_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static QuestionFilterBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.interact_container;
      View maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }
      id = R.id.filter_panel;
      LinearLayout filterPanel = ViewBindings.findChildViewById(rootView, id);
      if (filterPanel == null) {
        break missingId;
      }
      id = R.id.type_label;
      TextView typeLabel = ViewBindings.findChildViewById(rootView, id);
      if (typeLabel == null) {
        break missingId;
      }
      id = R.id.type_group;
      RadioGroup typeGroup = ViewBindings.findChildViewById(rootView, id);
      if (typeGroup == null) {
        break missingId;
      }
      id = R.id.filter_all;
      RadioButton allRadio = ViewBindings.findChildViewById(rootView, id);
      if (allRadio == null) {
        break missingId;
      }
      id = R.id.filter_my_question;
      RadioButton myQuestionRadio = ViewBindings.findChildViewById(rootView, id);
      if (myQuestionRadio == null) {
        break missingId;
      }
      id = R.id.filter_my_answer;
      RadioButton myAnswerRadio = ViewBindings.findChildViewById(rootView, id);
      if (myAnswerRadio == null) {
        break missingId;
      }
      id = R.id.program_label;
      TextView programLabel = ViewBindings.findChildViewById(rootView, id);
      if (programLabel == null) {
        break missingId;
      }
      id = R.id.scheme_recycler;
      RecyclerView schemeRecycler = ViewBindings.findChildViewById(rootView, id);
      if (schemeRecycler == null) {
        break missingId;
      }
      id = R.id.filter_reset;
      Button resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }
      id = R.id.filter_apply;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }
      return new QuestionFilterBinding((FrameLayout) rootView, maskView, filterPanel, typeLabel, typeGroup, allRadio, myQuestionRadio, myAnswerRadio, programLabel, schemeRecycler, resetButton, confirmButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
