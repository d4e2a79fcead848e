package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** View binding of analysis_item (AnalyAdapter's word row). */
public final class AnalysisItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView wordText;

    @NonNull
    public final TextView countText;

    @NonNull
    public final LinearLayout rowLayout;

    @NonNull
    public final LinearLayout rootLayout;

    public AnalysisItemBinding(@NonNull LinearLayout rootView, @NonNull TextView wordText, @NonNull TextView countText, @NonNull LinearLayout rowLayout, @NonNull LinearLayout rootLayout) {
        this.rootView = rootView;
        this.wordText = wordText;
        this.countText = countText;
        this.rowLayout = rowLayout;
        this.rootLayout = rootLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AnalysisItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AnalysisItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.analysis_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AnalysisItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.word_text;
            TextView wordText = ViewBindings.findChildViewById(rootView, id);
            if (wordText == null) {
                break missingId;
            }
            id = R.id.count_text;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }
            id = R.id.row_layout;
            LinearLayout rowLayout = ViewBindings.findChildViewById(rootView, id);
            if (rowLayout == null) {
                break missingId;
            }
            return new AnalysisItemBinding((LinearLayout) rootView, wordText, countText, rowLayout, (LinearLayout) rootView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
