package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** The Q&A list (question_interact): title bar, new-reply banner, list, ask button and filter panel. */
public final class QuestionInteractBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final LinearLayout container;

  public final QuestionAppBarBinding appBar;

  public final LinearLayout replyBanner;

  public final TextView newReplyText;

  public final QuestionListContentBinding listContent;

  public final ImageButton addFab;

  public final QuestionFilterBinding filter;

  public QuestionInteractBinding(FrameLayout rootView, LinearLayout container, QuestionAppBarBinding appBar, LinearLayout replyBanner, TextView newReplyText, QuestionListContentBinding listContent, ImageButton addFab, QuestionFilterBinding filter) {
    this.rootView = rootView;
    this.container = container;
    this.appBar = appBar;
    this.replyBanner = replyBanner;
    this.newReplyText = newReplyText;
    this.listContent = listContent;
    this.addFab = addFab;
    this.filter = filter;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static QuestionInteractBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static QuestionInteractBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.question_interact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static QuestionInteractBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      id = R.id.app_bar;
      View appBarView = ViewBindings.findChildViewById(rootView, id);
      if (appBarView == null) {
        break missingId;
      }
      QuestionAppBarBinding appBar = QuestionAppBarBinding.bind(appBarView);
      id = R.id.reply_banner;
      LinearLayout replyBanner = ViewBindings.findChildViewById(rootView, id);
      if (replyBanner == null) {
        break missingId;
      }
      id = R.id.new_reply_text;
      TextView newReplyText = ViewBindings.findChildViewById(rootView, id);
      if (newReplyText == null) {
        break missingId;
      }
      id = R.id.list_content;
      View listContentView = ViewBindings.findChildViewById(rootView, id);
      if (listContentView == null) {
        break missingId;
      }
      QuestionListContentBinding listContent = QuestionListContentBinding.bind(listContentView);
      id = R.id.add_fab;
      ImageButton addFab = ViewBindings.findChildViewById(rootView, id);
      if (addFab == null) {
        break missingId;
      }
      id = R.id.filter;
      View filterView = ViewBindings.findChildViewById(rootView, id);
      if (filterView == null) {
        break missingId;
      }
      QuestionFilterBinding filter = QuestionFilterBinding.bind(filterView);
      return new QuestionInteractBinding((FrameLayout) rootView, container, appBar, replyBanner, newReplyText, listContent, addFab, filter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
