package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/**
 * Two layouts share this name: layout/logout (LogoutDialogActivity: container, confirmButton) and
 * layout/logout_info (account/LogoutActivity: btnBack, tvTit, tvTips); each constructor fills its own
 * views and leaves the others null.
 */
public final class LogoutBinding implements ViewBinding {
    @NonNull
    private final ViewGroup rootView;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final TextView confirmButton;

    public final ImageButton btnBack;

    public final TextView tvTit;

    public final TextView tvTips;

    public LogoutBinding(@NonNull ConstraintLayout rootView, @NonNull RelativeLayout container, @NonNull TextView confirmButton) {
        this.rootView = rootView;
        this.container = container;
        this.confirmButton = confirmButton;
        this.btnBack = null;
        this.tvTit = null;
        this.tvTips = null;
    }

    public LogoutBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnBack, @NonNull TextView tvTit, @NonNull TextView tvTips) {
        this.rootView = rootView;
        this.container = null;
        this.confirmButton = null;
        this.btnBack = btnBack;
        this.tvTit = tvTit;
        this.tvTips = tvTips;
    }

    @Override
    @NonNull
    public ViewGroup getRoot() {
        return rootView;
    }

    @NonNull
    public static LogoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LogoutBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.logout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LogoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.container;
            RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }
            id = R.id.confirm_button;
            TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }
            return new LogoutBinding((ConstraintLayout) rootView, container, confirmButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
