package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** View binding of layout/inner.xml, written by hand in the shape the generated bindings have. */
public final class InnerBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final SwipeListBinding listBinding;

  /** The same list under the name the course paper list reads it by. */
  public final SwipeListBinding innerBinding;

  /** The same list under the name the new-reply list reads it by. */
  public final SwipeListBinding layoutRefresh;

  /** The list's empty state. */
  public final EmptyStateBinding footerBinding;

  public InnerBinding(FrameLayout rootView, SwipeListBinding listBinding, EmptyStateBinding footerBinding) {
    this.rootView = rootView;
    this.listBinding = listBinding;
    this.innerBinding = listBinding;
    this.layoutRefresh = listBinding;
    this.footerBinding = footerBinding;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static InnerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static InnerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.inner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static InnerBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.list_binding;
      View listBindingView = ViewBindings.findChildViewById(rootView, id);
      if (listBindingView == null) {
        break missingId;
      }
      SwipeListBinding listBinding = SwipeListBinding.bind(listBindingView);
      id = R.id.inner_empty;
      View footerBindingView = ViewBindings.findChildViewById(rootView, id);
      if (footerBindingView == null) {
        break missingId;
      }
      EmptyStateBinding footerBinding = EmptyStateBinding.bind(footerBindingView);
      return new InnerBinding((FrameLayout) rootView, listBinding, footerBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
