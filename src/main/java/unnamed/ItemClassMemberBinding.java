package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** View binding of layout/item_class_member.xml, written by hand in the shape the generated bindings have. */
public final class ItemClassMemberBinding implements ViewBinding {
  public final LinearLayout root;

  public final ImageView ivAvatar;

  public final TextView tvInitial;

  public final TextView tvName;

  public final TextView tvDesc;

  public ItemClassMemberBinding(LinearLayout root, ImageView ivAvatar, TextView tvInitial, TextView tvName, TextView tvDesc) {
    this.root = root;
    this.ivAvatar = ivAvatar;
    this.tvInitial = tvInitial;
    this.tvName = tvName;
    this.tvDesc = tvDesc;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static ItemClassMemberBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemClassMemberBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_class_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemClassMemberBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_initial;
      TextView tvInitial = ViewBindings.findChildViewById(rootView, id);
      if (tvInitial == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      return new ItemClassMemberBinding((LinearLayout) rootView, ivAvatar, tvInitial, tvName, tvDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
