package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** The Q&A search (question_interact_search): keyword, question type and the result list. */
public final class QuestionInteractSearchBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final QuestionSearchBarBinding i;

  public final TextView j;

  public final RadioGroup f;

  public final RadioButton c;

  public final RadioButton d;

  public final RadioButton e;

  public final QuestionSearchEmptyBinding b;

  public final SwipeRefreshLayout h;

  public final RecyclerView g;

  public QuestionInteractSearchBinding(LinearLayout rootView, QuestionSearchBarBinding i, TextView j, RadioGroup f, RadioButton c, RadioButton d, RadioButton e, QuestionSearchEmptyBinding b, SwipeRefreshLayout h, RecyclerView g) {
    this.rootView = rootView;
    this.i = i;
    this.j = j;
    this.f = f;
    this.c = c;
    this.d = d;
    this.e = e;
    this.b = b;
    this.h = h;
    this.g = g;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static QuestionInteractSearchBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static QuestionInteractSearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.question_interact_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static QuestionInteractSearchBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.search_bar;
      View iView = ViewBindings.findChildViewById(rootView, id);
      if (iView == null) {
        break missingId;
      }
      QuestionSearchBarBinding i = QuestionSearchBarBinding.bind(iView);
      id = R.id.type_title;
      TextView j = ViewBindings.findChildViewById(rootView, id);
      if (j == null) {
        break missingId;
      }
      id = R.id.type_radio_group;
      RadioGroup f = ViewBindings.findChildViewById(rootView, id);
      if (f == null) {
        break missingId;
      }
      id = R.id.checkAll;
      RadioButton c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) {
        break missingId;
      }
      id = R.id.cmMyQuestion;
      RadioButton d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }
      id = R.id.cmMyAns;
      RadioButton e = ViewBindings.findChildViewById(rootView, id);
      if (e == null) {
        break missingId;
      }
      id = R.id.search_empty;
      View bView = ViewBindings.findChildViewById(rootView, id);
      if (bView == null) {
        break missingId;
      }
      QuestionSearchEmptyBinding b = QuestionSearchEmptyBinding.bind(bView);
      id = R.id.search_refresh;
      SwipeRefreshLayout h = ViewBindings.findChildViewById(rootView, id);
      if (h == null) {
        break missingId;
      }
      id = R.id.search_recycler;
      RecyclerView g = ViewBindings.findChildViewById(rootView, id);
      if (g == null) {
        break missingId;
      }
      return new QuestionInteractSearchBinding((LinearLayout) rootView, i, j, f, c, d, e, b, h, g);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
