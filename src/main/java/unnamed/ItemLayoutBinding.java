package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

public final class ItemLayoutBinding implements ViewBinding {
  public final LinearLayout rootView;

  /**
   * Inflates a new instance of this layout from the given {@link LayoutInflater} without a
   * parent.
   *
   * @param inflater the inflater with which to inflate the layout
   * @return an object holding the views of the inflated layout, or {@code null} when a required
   *     view is missing
   */
  public static ItemLayoutBinding inflate(final LayoutInflater inflater) {
    // Inflating without a parent means the root's layout params from the XML are not applied.
    final View root = inflater.inflate(R.layout.item_layout, null, false);
    int id;
    // If a lookup finds nothing, id is left holding the missing ID and control leaves the block to
    // report it. Success returns from inside the block.
    missingId: {
      id = R.id.iconContainer;
      final View iconContainerView = ViewBindings.findChildViewById(root, id);
      if (iconContainerView != null) {
        final InnerBinding iconContainer = InnerBinding.bind(iconContainerView);
        id = R.id.info;
        final View infoView = ViewBindings.findChildViewById(root, id);
        if (infoView != null) {
          final FooterBinding info = FooterBinding.bind(infoView);

          return new ItemLayoutBinding((LinearLayout) root, iconContainer, info);
        }
        break missingId;
      }
    }
    final String missingId = root.getResources().getResourceName(id);
    // The null return below is reached only if this call returns normally.
    throw new NullPointerException("Missing required view with ID: " + missingId);
  }

  public ItemLayoutBinding(
      final LinearLayout rootView,
      final InnerBinding iconContainer,
      final FooterBinding info) {
    super();
    this.rootView = rootView;
    this.iconContainer = iconContainer;
    this.info = info;
    this.innerBinding = iconContainer;
    this.footerBinding = info;
    this.layoutContent = iconContainer;
  }

  public final InnerBinding iconContainer;

  public final FooterBinding info;

  /** The same include as iconContainer, under the name ToggleLanguageActivity reads. */
  public final InnerBinding innerBinding;

  /** The same include as info, under the name ToggleLanguageActivity reads. */
  public final FooterBinding footerBinding;

  /** The same include as iconContainer, under the name QuestionAnswerNewReplyActivity reads. */
  public final InnerBinding layoutContent;

  @Override
  public final View getRoot() {
    return this.rootView;
  }
}
