package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** The Q&A list with its empty state (question_list_content). */
public final class QuestionListContentBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final QuestionListLayoutBinding listLayout;

  public final EmptyStateBinding emptyState;

  public QuestionListContentBinding(FrameLayout rootView, QuestionListLayoutBinding listLayout, EmptyStateBinding emptyState) {
    this.rootView = rootView;
    this.listLayout = listLayout;
    this.emptyState = emptyState;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static QuestionListContentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static QuestionListContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.question_list_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static QuestionListContentBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.list_layout;
      View listLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (listLayoutView == null) {
        break missingId;
      }
      QuestionListLayoutBinding listLayout = QuestionListLayoutBinding.bind(listLayoutView);
      id = R.id.empty_state;
      View emptyStateView = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateView == null) {
        break missingId;
      }
      EmptyStateBinding emptyState = EmptyStateBinding.bind(emptyStateView);
      return new QuestionListContentBinding((FrameLayout) rootView, listLayout, emptyState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
