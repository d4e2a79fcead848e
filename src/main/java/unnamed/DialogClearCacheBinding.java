package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** View binding of layout/dialog_clear_cache.xml, written by hand in the shape the generated bindings have. */
public final class DialogClearCacheBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView tvClearCache;

  public final TextView tvClearAttachment;

  public final CheckBox cbClearAttachment;

  public DialogClearCacheBinding(LinearLayout rootView, TextView tvClearCache, TextView tvClearAttachment, CheckBox cbClearAttachment) {
    this.rootView = rootView;
    this.tvClearCache = tvClearCache;
    this.tvClearAttachment = tvClearAttachment;
    this.cbClearAttachment = cbClearAttachment;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogClearCacheBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogClearCacheBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_clear_cache, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogClearCacheBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.tv_clear_cache;
      TextView tvClearCache = ViewBindings.findChildViewById(rootView, id);
      if (tvClearCache == null) {
        break missingId;
      }

      id = R.id.tv_clear_attachment;
      TextView tvClearAttachment = ViewBindings.findChildViewById(rootView, id);
      if (tvClearAttachment == null) {
        break missingId;
      }

      id = R.id.cb_clear_attachment;
      CheckBox cbClearAttachment = ViewBindings.findChildViewById(rootView, id);
      if (cbClearAttachment == null) {
        break missingId;
      }

      return new DialogClearCacheBinding((LinearLayout) rootView, tvClearCache, tvClearAttachment, cbClearAttachment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
