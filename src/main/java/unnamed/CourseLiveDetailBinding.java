package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.custom.table.LineColumnChart;

/** The interaction tab of a finished live: counts per kind and their bar chart, or the empty state. */
public final class CourseLiveDetailBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final View layout;

    @NonNull
    public final TextView interactTitle;

    @NonNull
    public final TextView countTitle;

    @NonNull
    public final TextView upHandTitle;

    @NonNull
    public final TextView handNumText;

    @NonNull
    public final TextView awardsTitle;

    @NonNull
    public final TextView awardNumText;

    @NonNull
    public final TextView platformTitle;

    @NonNull
    public final TextView stageNumText;

    @NonNull
    public final TextView authTitle;

    @NonNull
    public final TextView authorizedNumText;

    @NonNull
    public final TextView speakTitle;

    @NonNull
    public final TextView speakNumText;

    @NonNull
    public final LineColumnChart chart;

    @NonNull
    public final EmptyStateBinding emptyState;

    public CourseLiveDetailBinding(@NonNull FrameLayout rootView, @NonNull View layout, @NonNull TextView interactTitle, @NonNull TextView countTitle, @NonNull TextView upHandTitle, @NonNull TextView handNumText, @NonNull TextView awardsTitle, @NonNull TextView awardNumText, @NonNull TextView platformTitle, @NonNull TextView stageNumText, @NonNull TextView authTitle, @NonNull TextView authorizedNumText, @NonNull TextView speakTitle, @NonNull TextView speakNumText, @NonNull LineColumnChart chart, @NonNull EmptyStateBinding emptyState) {
        this.rootView = rootView;
        this.layout = layout;
        this.interactTitle = interactTitle;
        this.countTitle = countTitle;
        this.upHandTitle = upHandTitle;
        this.handNumText = handNumText;
        this.awardsTitle = awardsTitle;
        this.awardNumText = awardNumText;
        this.platformTitle = platformTitle;
        this.stageNumText = stageNumText;
        this.authTitle = authTitle;
        this.authorizedNumText = authorizedNumText;
        this.speakTitle = speakTitle;
        this.speakNumText = speakNumText;
        this.chart = chart;
        this.emptyState = emptyState;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CourseLiveDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CourseLiveDetailBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.course_live_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CourseLiveDetailBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.content_layout;
            View layout = ViewBindings.findChildViewById(rootView, id);
            if (layout == null) {
                break missingId;
            }
            id = R.id.interact_title;
            TextView interactTitle = ViewBindings.findChildViewById(rootView, id);
            if (interactTitle == null) {
                break missingId;
            }
            id = R.id.count_title;
            TextView countTitle = ViewBindings.findChildViewById(rootView, id);
            if (countTitle == null) {
                break missingId;
            }
            id = R.id.up_hand_title;
            TextView upHandTitle = ViewBindings.findChildViewById(rootView, id);
            if (upHandTitle == null) {
                break missingId;
            }
            id = R.id.hand_num_text;
            TextView handNumText = ViewBindings.findChildViewById(rootView, id);
            if (handNumText == null) {
                break missingId;
            }
            id = R.id.awards_title;
            TextView awardsTitle = ViewBindings.findChildViewById(rootView, id);
            if (awardsTitle == null) {
                break missingId;
            }
            id = R.id.award_num_text;
            TextView awardNumText = ViewBindings.findChildViewById(rootView, id);
            if (awardNumText == null) {
                break missingId;
            }
            id = R.id.platform_title;
            TextView platformTitle = ViewBindings.findChildViewById(rootView, id);
            if (platformTitle == null) {
                break missingId;
            }
            id = R.id.stage_num_text;
            TextView stageNumText = ViewBindings.findChildViewById(rootView, id);
            if (stageNumText == null) {
                break missingId;
            }
            id = R.id.auth_title;
            TextView authTitle = ViewBindings.findChildViewById(rootView, id);
            if (authTitle == null) {
                break missingId;
            }
            id = R.id.authorized_num_text;
            TextView authorizedNumText = ViewBindings.findChildViewById(rootView, id);
            if (authorizedNumText == null) {
                break missingId;
            }
            id = R.id.speak_title;
            TextView speakTitle = ViewBindings.findChildViewById(rootView, id);
            if (speakTitle == null) {
                break missingId;
            }
            id = R.id.speak_num_text;
            TextView speakNumText = ViewBindings.findChildViewById(rootView, id);
            if (speakNumText == null) {
                break missingId;
            }
            id = R.id.chart;
            LineColumnChart chart = ViewBindings.findChildViewById(rootView, id);
            if (chart == null) {
                break missingId;
            }
            id = R.id.empty_state;
            View emptyStateView = ViewBindings.findChildViewById(rootView, id);
            if (emptyStateView == null) {
                break missingId;
            }
            EmptyStateBinding emptyState = EmptyStateBinding.bind(emptyStateView);
            return new CourseLiveDetailBinding((FrameLayout) rootView, layout, interactTitle, countTitle, upHandTitle, handNumText, awardsTitle, awardNumText, platformTitle, stageNumText, authTitle, authorizedNumText, speakTitle, speakNumText, chart, emptyState);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
