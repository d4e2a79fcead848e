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

/** View binding of layout/item_paper_structure.xml (hand-written): one part of a homework's structure. */
public final class ItemPaperStructureBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvStruName;

    @NonNull
    public final TextView tvQuesNum;

    public ItemPaperStructureBinding(@NonNull LinearLayout rootView, @NonNull TextView tvStruName, @NonNull TextView tvQuesNum) {
        this.rootView = rootView;
        this.tvStruName = tvStruName;
        this.tvQuesNum = tvQuesNum;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPaperStructureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPaperStructureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_paper_structure, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPaperStructureBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_stru_name;
            TextView tvStruName = ViewBindings.findChildViewById(rootView, id);
            if (tvStruName == null) {
                break missingId;
            }
            id = R.id.tv_ques_num;
            TextView tvQuesNum = ViewBindings.findChildViewById(rootView, id);
            if (tvQuesNum == null) {
                break missingId;
            }
            return new ItemPaperStructureBinding((LinearLayout) rootView, tvStruName, tvQuesNum);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
