package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dratetia.studentmobilesim.R;

/** View binding of layout log_item (one row of the log viewer). */
public final class LogItemBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView timeText;
    public final TextView tagText;
    public final TextView messageText;

    public LogItemBinding(LinearLayout rootView, TextView timeText, TextView tagText, TextView messageText) {
        this.rootView = rootView;
        this.timeText = timeText;
        this.tagText = tagText;
        this.messageText = messageText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LogItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LogItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.log_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LogItemBinding bind(View rootView) {
        int id = R.id.time_text;
        TextView timeText = ViewBindings.findChildViewById(rootView, id);
        if (timeText != null) {
            id = R.id.tag_text;
            TextView tagText = ViewBindings.findChildViewById(rootView, id);
            if (tagText != null) {
                id = R.id.message_text;
                TextView messageText = ViewBindings.findChildViewById(rootView, id);
                if (messageText != null) {
                    return new LogItemBinding((LinearLayout) rootView, timeText, tagText, messageText);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
