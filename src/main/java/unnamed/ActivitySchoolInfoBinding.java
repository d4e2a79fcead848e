package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** View binding of layout/activity_school_info.xml, written by hand in the shape the generated bindings have. */
public final class ActivitySchoolInfoBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final WebView webView;

  public final ImageView ivHead;

  public final EmptyStateBinding includeEmpty;

  public ActivitySchoolInfoBinding(LinearLayout rootView, WebView webView, ImageView ivHead, EmptyStateBinding includeEmpty) {
    this.rootView = rootView;
    this.webView = webView;
    this.ivHead = ivHead;
    this.includeEmpty = includeEmpty;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivitySchoolInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySchoolInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_school_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivitySchoolInfoBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.iv_head;
      ImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.include_empty;
      View includeEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (includeEmptyView == null) {
        break missingId;
      }
      EmptyStateBinding includeEmpty = EmptyStateBinding.bind(includeEmptyView);

      return new ActivitySchoolInfoBinding((LinearLayout) rootView, webView, ivHead, includeEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
