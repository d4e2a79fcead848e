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

  public final QuestionSearchBarBinding searchBar;

  public final TextView typeTitle;

  public final RadioGroup typeRadioGroup;

  public final RadioButton checkAll;

  public final RadioButton cmMyQuestion;

  public final RadioButton cmMyAns;

  public final QuestionSearchEmptyBinding searchEmpty;

  public final SwipeRefreshLayout searchRefresh;

  public final RecyclerView searchRecycler;

  public QuestionInteractSearchBinding(LinearLayout rootView, QuestionSearchBarBinding searchBar, TextView typeTitle, RadioGroup typeRadioGroup, RadioButton checkAll, RadioButton cmMyQuestion, RadioButton cmMyAns, QuestionSearchEmptyBinding searchEmpty, SwipeRefreshLayout searchRefresh, RecyclerView searchRecycler) {
    this.rootView = rootView;
    this.searchBar = searchBar;
    this.typeTitle = typeTitle;
    this.typeRadioGroup = typeRadioGroup;
    this.checkAll = checkAll;
    this.cmMyQuestion = cmMyQuestion;
    this.cmMyAns = cmMyAns;
    this.searchEmpty = searchEmpty;
    this.searchRefresh = searchRefresh;
    this.searchRecycler = searchRecycler;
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
      View searchBarView = ViewBindings.findChildViewById(rootView, id);
      if (searchBarView == null) {
        break missingId;
      }
      QuestionSearchBarBinding searchBar = QuestionSearchBarBinding.bind(searchBarView);
      id = R.id.type_title;
      TextView typeTitle = ViewBindings.findChildViewById(rootView, id);
      if (typeTitle == null) {
        break missingId;
      }
      id = R.id.type_radio_group;
      RadioGroup typeRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (typeRadioGroup == null) {
        break missingId;
      }
      id = R.id.checkAll;
      RadioButton checkAll = ViewBindings.findChildViewById(rootView, id);
      if (checkAll == null) {
        break missingId;
      }
      id = R.id.cmMyQuestion;
      RadioButton cmMyQuestion = ViewBindings.findChildViewById(rootView, id);
      if (cmMyQuestion == null) {
        break missingId;
      }
      id = R.id.cmMyAns;
      RadioButton cmMyAns = ViewBindings.findChildViewById(rootView, id);
      if (cmMyAns == null) {
        break missingId;
      }
      id = R.id.search_empty;
      View searchEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (searchEmptyView == null) {
        break missingId;
      }
      QuestionSearchEmptyBinding searchEmpty = QuestionSearchEmptyBinding.bind(searchEmptyView);
      id = R.id.search_refresh;
      SwipeRefreshLayout searchRefresh = ViewBindings.findChildViewById(rootView, id);
      if (searchRefresh == null) {
        break missingId;
      }
      id = R.id.search_recycler;
      RecyclerView searchRecycler = ViewBindings.findChildViewById(rootView, id);
      if (searchRecycler == null) {
        break missingId;
      }
      return new QuestionInteractSearchBinding((LinearLayout) rootView, searchBar, typeTitle, typeRadioGroup, checkAll, cmMyQuestion, cmMyAns, searchEmpty, searchRefresh, searchRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
