package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** View binding of layout/activity_file_manage.xml (FileManageActivity builds it by hand), written in the shape the generated bindings have. */
public final class FileManageBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final RadioButton chipAll;

  public final RadioButton chipAudio;

  public final RadioButton chipCompressed;

  public final RadioButton chipDocument;

  public final RadioGroup chipGroup;

  public final RadioButton chipImage;

  public final RadioButton chipOther;

  public final RadioButton chipVideo;

  public final ActionBarBinding titleBar;

  public final ContentListBinding includeMain;

  public FileManageBinding(LinearLayout rootView, RadioButton chipAll, RadioButton chipAudio, RadioButton chipCompressed, RadioButton chipDocument, RadioGroup chipGroup, RadioButton chipImage, RadioButton chipOther, RadioButton chipVideo, ActionBarBinding titleBar, ContentListBinding includeMain) {
    this.rootView = rootView;
    this.chipAll = chipAll;
    this.chipAudio = chipAudio;
    this.chipCompressed = chipCompressed;
    this.chipDocument = chipDocument;
    this.chipGroup = chipGroup;
    this.chipImage = chipImage;
    this.chipOther = chipOther;
    this.chipVideo = chipVideo;
    this.titleBar = titleBar;
    this.includeMain = includeMain;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FileManageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FileManageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_file_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FileManageBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.chip_all;
      RadioButton chipAll = ViewBindings.findChildViewById(rootView, id);
      if (chipAll == null) {
        break missingId;
      }

      id = R.id.chip_audio;
      RadioButton chipAudio = ViewBindings.findChildViewById(rootView, id);
      if (chipAudio == null) {
        break missingId;
      }

      id = R.id.chip_compressed;
      RadioButton chipCompressed = ViewBindings.findChildViewById(rootView, id);
      if (chipCompressed == null) {
        break missingId;
      }

      id = R.id.chip_document;
      RadioButton chipDocument = ViewBindings.findChildViewById(rootView, id);
      if (chipDocument == null) {
        break missingId;
      }

      id = R.id.chip_group;
      RadioGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.chip_image;
      RadioButton chipImage = ViewBindings.findChildViewById(rootView, id);
      if (chipImage == null) {
        break missingId;
      }

      id = R.id.chip_other;
      RadioButton chipOther = ViewBindings.findChildViewById(rootView, id);
      if (chipOther == null) {
        break missingId;
      }

      id = R.id.chip_video;
      RadioButton chipVideo = ViewBindings.findChildViewById(rootView, id);
      if (chipVideo == null) {
        break missingId;
      }

      id = R.id.tit_bar;
      View titleBarView = ViewBindings.findChildViewById(rootView, id);
      if (titleBarView == null) {
        break missingId;
      }
      ActionBarBinding titleBar = ActionBarBinding.bind(titleBarView);

      id = R.id.include_main;
      View includeMainView = ViewBindings.findChildViewById(rootView, id);
      if (includeMainView == null) {
        break missingId;
      }
      ContentListBinding includeMain = ContentListBinding.bind(includeMainView);

      return new FileManageBinding((LinearLayout) rootView, chipAll, chipAudio, chipCompressed, chipDocument, chipGroup, chipImage, chipOther, chipVideo, titleBar, includeMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
