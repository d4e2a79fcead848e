package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** View binding of layout class_count_down_panel (the panel with the minutes left). */
public final class ClassCountDownPanelBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final LinearLayout root;
    public final LinearLayout clCountDown;
    public final View llCountDownTime;
    public final TextView tvCountDownTip;
    public final TextView tvCountDownFirst;
    public final TextView tvCountDownSecond;

    public ClassCountDownPanelBinding(LinearLayout rootView, LinearLayout clCountDown, View llCountDownTime, TextView tvCountDownTip, TextView tvCountDownFirst, TextView tvCountDownSecond) {
        this.rootView = rootView;
        this.root = rootView;
        this.clCountDown = clCountDown;
        this.llCountDownTime = llCountDownTime;
        this.tvCountDownTip = tvCountDownTip;
        this.tvCountDownFirst = tvCountDownFirst;
        this.tvCountDownSecond = tvCountDownSecond;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ClassCountDownPanelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ClassCountDownPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.class_count_down_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ClassCountDownPanelBinding bind(View rootView) {
        int id = R.id.ll_count_down_time;
        View llCountDownTime = ViewBindings.findChildViewById(rootView, id);
        if (llCountDownTime != null) {
            id = R.id.tv_count_down_tip;
            TextView tvCountDownTip = ViewBindings.findChildViewById(rootView, id);
            if (tvCountDownTip != null) {
                id = R.id.tv_count_down_first;
                TextView tvCountDownFirst = ViewBindings.findChildViewById(rootView, id);
                if (tvCountDownFirst != null) {
                    id = R.id.tv_count_down_second;
                    TextView tvCountDownSecond = ViewBindings.findChildViewById(rootView, id);
                    if (tvCountDownSecond != null) {
                        return new ClassCountDownPanelBinding((LinearLayout) rootView, (LinearLayout) rootView, llCountDownTime, tvCountDownTip, tvCountDownFirst, tvCountDownSecond);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
