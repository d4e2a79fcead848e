package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

public final class NetCheckBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button checkButton;

    @NonNull
    public final TextView detailTitleText;

    @NonNull
    public final TextView conclusionText;

    @NonNull
    public final TextView connectTitleText;

    @NonNull
    public final TextView overviewText;

    @NonNull
    public final TextView riskTipsText;

    @NonNull
    public final TextView resultText;

    public NetCheckBinding(@NonNull ConstraintLayout rootView, @NonNull Button checkButton, @NonNull TextView detailTitleText, @NonNull TextView conclusionText, @NonNull TextView connectTitleText, @NonNull TextView overviewText, @NonNull TextView riskTipsText, @NonNull TextView resultText) {
        this.rootView = rootView;
        this.checkButton = checkButton;
        this.detailTitleText = detailTitleText;
        this.conclusionText = conclusionText;
        this.connectTitleText = connectTitleText;
        this.overviewText = overviewText;
        this.riskTipsText = riskTipsText;
        this.resultText = resultText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NetCheckBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NetCheckBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_net_check, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NetCheckBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.check;
            Button checkButton = ViewBindings.findChildViewById(rootView, id);
            if (checkButton == null) {
                break missingId;
            }
            id = R.id.detail_title_text;
            TextView detailTitleText = ViewBindings.findChildViewById(rootView, id);
            if (detailTitleText == null) {
                break missingId;
            }
            id = R.id.conclusion_text;
            TextView conclusionText = ViewBindings.findChildViewById(rootView, id);
            if (conclusionText == null) {
                break missingId;
            }
            id = R.id.connect_title_text;
            TextView connectTitleText = ViewBindings.findChildViewById(rootView, id);
            if (connectTitleText == null) {
                break missingId;
            }
            id = R.id.overview_text;
            TextView overviewText = ViewBindings.findChildViewById(rootView, id);
            if (overviewText == null) {
                break missingId;
            }
            id = R.id.risk_tips_text;
            TextView riskTipsText = ViewBindings.findChildViewById(rootView, id);
            if (riskTipsText == null) {
                break missingId;
            }
            id = R.id.result_text;
            TextView resultText = ViewBindings.findChildViewById(rootView, id);
            if (resultText == null) {
                break missingId;
            }
            return new NetCheckBinding((ConstraintLayout) rootView, checkButton, detailTitleText, conclusionText, connectTitleText, overviewText, riskTipsText, resultText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
