package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** View binding of layout/paper_stru_item.xml (hand-written): one part of an exam's structure. */
public final class PaperStruItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView paperStruItemTitle;

    @NonNull
    public final TextView paperStruItemQuesNum;

    @NonNull
    public final TextView paperStruItemTotalScore;

    public PaperStruItemBinding(@NonNull LinearLayout rootView, @NonNull TextView paperStruItemTitle, @NonNull TextView paperStruItemQuesNum, @NonNull TextView paperStruItemTotalScore) {
        this.rootView = rootView;
        this.paperStruItemTitle = paperStruItemTitle;
        this.paperStruItemQuesNum = paperStruItemQuesNum;
        this.paperStruItemTotalScore = paperStruItemTotalScore;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PaperStruItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PaperStruItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.paper_stru_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PaperStruItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.paper_stru_item_title;
            TextView paperStruItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (paperStruItemTitle == null) {
                break missingId;
            }
            id = R.id.paper_stru_item_ques_num;
            TextView paperStruItemQuesNum = ViewBindings.findChildViewById(rootView, id);
            if (paperStruItemQuesNum == null) {
                break missingId;
            }
            id = R.id.paper_stru_item_total_score;
            TextView paperStruItemTotalScore = ViewBindings.findChildViewById(rootView, id);
            if (paperStruItemTotalScore == null) {
                break missingId;
            }
            return new PaperStruItemBinding((LinearLayout) rootView, paperStruItemTitle, paperStruItemQuesNum, paperStruItemTotalScore);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
