package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** View binding of layout roster_item (one person in the roster). */
public final class RosterItemBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final LinearLayout rootLayout;
    public final ConstraintLayout backgroundLayout;
    public final LinearLayout contentLayout;
    public final TextView cnNameText;
    public final TextView loginNameText;
    public final TextView awardNumText;
    public final TextView handNumText;

    public RosterItemBinding(LinearLayout rootView, ConstraintLayout backgroundLayout, LinearLayout contentLayout, TextView cnNameText, TextView loginNameText, TextView awardNumText, TextView handNumText) {
        this.rootView = rootView;
        this.rootLayout = rootView;
        this.backgroundLayout = backgroundLayout;
        this.contentLayout = contentLayout;
        this.cnNameText = cnNameText;
        this.loginNameText = loginNameText;
        this.awardNumText = awardNumText;
        this.handNumText = handNumText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static RosterItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RosterItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.roster_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RosterItemBinding bind(View rootView) {
        int id = R.id.roster_background;
        ConstraintLayout backgroundLayout = ViewBindings.findChildViewById(rootView, id);
        if (backgroundLayout != null) {
            id = R.id.roster_cn_name;
            TextView cnNameText = ViewBindings.findChildViewById(rootView, id);
            if (cnNameText != null) {
                id = R.id.roster_login_name;
                TextView loginNameText = ViewBindings.findChildViewById(rootView, id);
                if (loginNameText != null) {
                    id = R.id.roster_award_num;
                    TextView awardNumText = ViewBindings.findChildViewById(rootView, id);
                    if (awardNumText != null) {
                        id = R.id.roster_hand_num;
                        TextView handNumText = ViewBindings.findChildViewById(rootView, id);
                        if (handNumText != null) {
                            return new RosterItemBinding((LinearLayout) rootView, backgroundLayout, (LinearLayout) rootView, cnNameText, loginNameText, awardNumText, handNumText);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
