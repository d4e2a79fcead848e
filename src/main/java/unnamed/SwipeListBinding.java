package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** View binding of layout/swipe_list.xml, written by hand in the shape the generated bindings have. */
public final class SwipeListBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final SwipeRefreshLayout swipeRefresh;

  public final RecyclerView recyclerView;

  /** The pull-to-refresh view under the name the course paper list reads it by. */
  public final SwipeRefreshLayout refreshLayout;

  public SwipeListBinding(FrameLayout rootView, SwipeRefreshLayout swipeRefresh, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.swipeRefresh = swipeRefresh;
    this.recyclerView = recyclerView;
    this.refreshLayout = swipeRefresh;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static SwipeListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SwipeListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.swipe_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SwipeListBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new SwipeListBinding((FrameLayout) rootView, swipeRefresh, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
