package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** View binding of layout/select_title_bar.xml (the title bar of activity_select), written by hand. */
public final class SelectTitleBarBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageButton rightButton;

  public SelectTitleBarBinding(RelativeLayout rootView, ImageButton rightButton) {
    this.rootView = rootView;
    this.rightButton = rightButton;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static SelectTitleBarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SelectTitleBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.select_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SelectTitleBarBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.textViewTitleBar2;
      ImageButton rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      return new SelectTitleBarBinding((RelativeLayout) rootView, rightButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
