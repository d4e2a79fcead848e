package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** View binding of layout/fragment_my_class.xml, written by hand in the shape the generated bindings have. */
public final class FragmentMyClassBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final SwipeRefreshLayout refreshLayout;

  public final RecyclerView teacherList;

  public final RecyclerView classmateList;

  public final LinearLayout moreTeacherButton;

  public final LinearLayout moreClassmateButton;

  public final LinearLayout teacherSection;

  public final LinearLayout classmateSection;

  public final ProgressBar loadingView;

  public final TextView teacherTitle;

  public final TextView classmateTitle;

  public final TextView moreTeacherText;

  public final TextView moreClassmateText;

  public FragmentMyClassBinding(FrameLayout rootView, SwipeRefreshLayout refreshLayout, RecyclerView teacherList, RecyclerView classmateList, LinearLayout moreTeacherButton, LinearLayout moreClassmateButton, LinearLayout teacherSection, LinearLayout classmateSection, ProgressBar loadingView, TextView teacherTitle, TextView classmateTitle, TextView moreTeacherText, TextView moreClassmateText) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.teacherList = teacherList;
    this.classmateList = classmateList;
    this.moreTeacherButton = moreTeacherButton;
    this.moreClassmateButton = moreClassmateButton;
    this.teacherSection = teacherSection;
    this.classmateSection = classmateSection;
    this.loadingView = loadingView;
    this.teacherTitle = teacherTitle;
    this.classmateTitle = classmateTitle;
    this.moreTeacherText = moreTeacherText;
    this.moreClassmateText = moreClassmateText;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentMyClassBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentMyClassBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_my_class, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentMyClassBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.teacher_list;
      RecyclerView teacherList = ViewBindings.findChildViewById(rootView, id);
      if (teacherList == null) {
        break missingId;
      }

      id = R.id.classmate_list;
      RecyclerView classmateList = ViewBindings.findChildViewById(rootView, id);
      if (classmateList == null) {
        break missingId;
      }

      id = R.id.more_teacher_button;
      LinearLayout moreTeacherButton = ViewBindings.findChildViewById(rootView, id);
      if (moreTeacherButton == null) {
        break missingId;
      }

      id = R.id.more_classmate_button;
      LinearLayout moreClassmateButton = ViewBindings.findChildViewById(rootView, id);
      if (moreClassmateButton == null) {
        break missingId;
      }

      id = R.id.teacher_section;
      LinearLayout teacherSection = ViewBindings.findChildViewById(rootView, id);
      if (teacherSection == null) {
        break missingId;
      }

      id = R.id.classmate_section;
      LinearLayout classmateSection = ViewBindings.findChildViewById(rootView, id);
      if (classmateSection == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.teacher_title;
      TextView teacherTitle = ViewBindings.findChildViewById(rootView, id);
      if (teacherTitle == null) {
        break missingId;
      }

      id = R.id.classmate_title;
      TextView classmateTitle = ViewBindings.findChildViewById(rootView, id);
      if (classmateTitle == null) {
        break missingId;
      }

      id = R.id.more_teacher_text;
      TextView moreTeacherText = ViewBindings.findChildViewById(rootView, id);
      if (moreTeacherText == null) {
        break missingId;
      }

      id = R.id.more_classmate_text;
      TextView moreClassmateText = ViewBindings.findChildViewById(rootView, id);
      if (moreClassmateText == null) {
        break missingId;
      }

      return new FragmentMyClassBinding((FrameLayout) rootView, refreshLayout, teacherList, classmateList, moreTeacherButton, moreClassmateButton, teacherSection, classmateSection, loadingView, teacherTitle, classmateTitle, moreTeacherText, moreClassmateText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
