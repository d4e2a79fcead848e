package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** View binding of layout/item_file_manage.xml, written by hand in the shape the generated bindings have. */
public final class ItemFileManageBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final LinearLayout itemLayout;

  public final TextView deleteButton;

  public final TextView downloadButton;

  public final TextView nameText;

  public final TextView sizeText;

  public final TextView dateText;

  public final CheckBox checkBox;

  public final ImageView iconImage;

  public ItemFileManageBinding(FrameLayout rootView, LinearLayout itemLayout, TextView deleteButton, TextView downloadButton, TextView nameText, TextView sizeText, TextView dateText, CheckBox checkBox, ImageView iconImage) {
    this.rootView = rootView;
    this.itemLayout = itemLayout;
    this.deleteButton = deleteButton;
    this.downloadButton = downloadButton;
    this.nameText = nameText;
    this.sizeText = sizeText;
    this.dateText = dateText;
    this.checkBox = checkBox;
    this.iconImage = iconImage;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ItemFileManageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemFileManageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_file_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemFileManageBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.file_item;
      LinearLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.delete_file;
      TextView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.zipFile;
      TextView downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.size_text;
      TextView sizeText = ViewBindings.findChildViewById(rootView, id);
      if (sizeText == null) {
        break missingId;
      }

      id = R.id.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      return new ItemFileManageBinding((FrameLayout) rootView, itemLayout, deleteButton, downloadButton, nameText, sizeText, dateText, checkBox, iconImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
