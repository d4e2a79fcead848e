/*
 * Wraps the inflated check_box_item layout, keeping its RelativeLayout root and its required
 * CheckBox child so callers reach both without further lookups; inflate is the way one is built
 * from a LayoutInflater.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dratetia.studentmobilesim.R;

public final class CheckBoxItemBinding implements ViewBinding {
    public final CheckBox checkBox;
    public final RelativeLayout rootLayout;

    public CheckBoxItemBinding(RelativeLayout rootLayout, CheckBox checkBox) {
        this.rootLayout = rootLayout;
        this.checkBox = checkBox;
    }

    @Override
    public final View getRoot() {
        return this.rootLayout;
    }

    /**
     * Inflates with a null parent and attachToRoot false, so the caller must attach the root
     * itself; throws NullPointerException naming the resource when the checkBox id is not found.
     */
    public static CheckBoxItemBinding inflate(LayoutInflater layoutInflater) {
        View itemView = layoutInflater.inflate(R.layout.check_box_item, null, false);
        CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(itemView, R.id.checkBox);
        if (checkBox == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(itemView.getResources().getResourceName(R.id.checkBox)));
        }
        return new CheckBoxItemBinding((RelativeLayout) itemView, checkBox);
    }
}
