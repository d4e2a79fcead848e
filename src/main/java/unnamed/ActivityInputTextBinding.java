package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** View binding of layout/activity_input_text.xml, written by hand in the shape the generated bindings have. */
public final class ActivityInputTextBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final InputTitleBarBinding titleBar;

  public final EditText inputText;

  public final ImageView clearButton;

  public ActivityInputTextBinding(LinearLayout rootView, InputTitleBarBinding titleBar, EditText inputText, ImageView clearButton) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.inputText = inputText;
    this.clearButton = clearButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityInputTextBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityInputTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_input_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityInputTextBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.title_bar;
      View titleBarView = ViewBindings.findChildViewById(rootView, id);
      if (titleBarView == null) {
        break missingId;
      }
      InputTitleBarBinding titleBar = InputTitleBarBinding.bind(titleBarView);

      id = R.id.input_text;
      EditText inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      id = R.id.clearButton;
      ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      return new ActivityInputTextBinding((LinearLayout) rootView, titleBar, inputText, clearButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
