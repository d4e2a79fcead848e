package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** View binding of layout class_countdown (the countdown to the start of the class). */
public final class ClassCountdownBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final LinearLayout root;
    public final LinearLayout countdownRoot;
    public final View waitingLayout;
    public final TextView titleText;
    public final TextView hourText;
    public final TextView minuteText;
    public final TextView secondText;
    public final TextView nameText;

    public ClassCountdownBinding(LinearLayout rootView, LinearLayout countdownRoot, View waitingLayout, TextView titleText, TextView hourText, TextView minuteText, TextView secondText, TextView nameText) {
        this.rootView = rootView;
        this.root = rootView;
        this.countdownRoot = countdownRoot;
        this.waitingLayout = waitingLayout;
        this.titleText = titleText;
        this.hourText = hourText;
        this.minuteText = minuteText;
        this.secondText = secondText;
        this.nameText = nameText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ClassCountdownBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ClassCountdownBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.class_countdown, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ClassCountdownBinding bind(View rootView) {
        int id = R.id.waiting_layout;
        View waitingLayout = ViewBindings.findChildViewById(rootView, id);
        if (waitingLayout != null) {
            id = R.id.countdown_title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText != null) {
                id = R.id.hour_text;
                TextView hourText = ViewBindings.findChildViewById(rootView, id);
                if (hourText != null) {
                    id = R.id.minute_text;
                    TextView minuteText = ViewBindings.findChildViewById(rootView, id);
                    if (minuteText != null) {
                        id = R.id.second_text;
                        TextView secondText = ViewBindings.findChildViewById(rootView, id);
                        if (secondText != null) {
                            id = R.id.countdown_name_text;
                            TextView nameText = ViewBindings.findChildViewById(rootView, id);
                            if (nameText != null) {
                                return new ClassCountdownBinding((LinearLayout) rootView, (LinearLayout) rootView, waitingLayout, titleText, hourText, minuteText, secondText, nameText);
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
