package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** View binding of layout/message_detail_bar.xml (hand-written). */
public final class MessageDetailBarBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageButton inButton;

    @NonNull
    public final ImageButton outButton;

    public MessageDetailBarBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton inButton, @NonNull ImageButton outButton) {
        this.rootView = rootView;
        this.inButton = inButton;
        this.outButton = outButton;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MessageDetailBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MessageDetailBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.message_detail_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MessageDetailBarBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.in_button;
            ImageButton inButton = ViewBindings.findChildViewById(rootView, id);
            if (inButton == null) {
                break missingId;
            }
            id = R.id.out_button;
            ImageButton outButton = ViewBindings.findChildViewById(rootView, id);
            if (outButton == null) {
                break missingId;
            }
            return new MessageDetailBarBinding((RelativeLayout) rootView, inButton, outButton);
        }
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}
