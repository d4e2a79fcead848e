package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** View binding of layout/activity_pager_work_preview.xml (hand-written): a homework before it is answered. */
public final class ActivityPagerWorkPreviewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvPlanName;

    @NonNull
    public final TextView tvPlanTime;

    @NonNull
    public final TextView tvQuestionCount;

    @NonNull
    public final LinearLayout layoutHistory;

    @NonNull
    public final TextView tvHistoryNote;

    @NonNull
    public final TextView tvHistoryTime;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final LinearLayout layoutTestAudio;

    @NonNull
    public final TextView tvTestAudio;

    @NonNull
    public final WebView webView;

    @NonNull
    public final LinearLayout btnStartExam;

    @NonNull
    public final TextView tvStartExam;

    public ActivityPagerWorkPreviewBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPlanName, @NonNull TextView tvPlanTime, @NonNull TextView tvQuestionCount, @NonNull LinearLayout layoutHistory, @NonNull TextView tvHistoryNote, @NonNull TextView tvHistoryTime, @NonNull RecyclerView recyclerView, @NonNull LinearLayout layoutTestAudio, @NonNull TextView tvTestAudio, @NonNull WebView webView, @NonNull LinearLayout btnStartExam, @NonNull TextView tvStartExam) {
        this.rootView = rootView;
        this.tvPlanName = tvPlanName;
        this.tvPlanTime = tvPlanTime;
        this.tvQuestionCount = tvQuestionCount;
        this.layoutHistory = layoutHistory;
        this.tvHistoryNote = tvHistoryNote;
        this.tvHistoryTime = tvHistoryTime;
        this.recyclerView = recyclerView;
        this.layoutTestAudio = layoutTestAudio;
        this.tvTestAudio = tvTestAudio;
        this.webView = webView;
        this.btnStartExam = btnStartExam;
        this.tvStartExam = tvStartExam;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPagerWorkPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPagerWorkPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_pager_work_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPagerWorkPreviewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_plan_name;
            TextView tvPlanName = ViewBindings.findChildViewById(rootView, id);
            if (tvPlanName == null) {
                break missingId;
            }
            id = R.id.tv_plan_time;
            TextView tvPlanTime = ViewBindings.findChildViewById(rootView, id);
            if (tvPlanTime == null) {
                break missingId;
            }
            id = R.id.tv_question_count;
            TextView tvQuestionCount = ViewBindings.findChildViewById(rootView, id);
            if (tvQuestionCount == null) {
                break missingId;
            }
            id = R.id.layout_history;
            LinearLayout layoutHistory = ViewBindings.findChildViewById(rootView, id);
            if (layoutHistory == null) {
                break missingId;
            }
            id = R.id.tv_history_note;
            TextView tvHistoryNote = ViewBindings.findChildViewById(rootView, id);
            if (tvHistoryNote == null) {
                break missingId;
            }
            id = R.id.tv_history_time;
            TextView tvHistoryTime = ViewBindings.findChildViewById(rootView, id);
            if (tvHistoryTime == null) {
                break missingId;
            }
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.layout_test_audio;
            LinearLayout layoutTestAudio = ViewBindings.findChildViewById(rootView, id);
            if (layoutTestAudio == null) {
                break missingId;
            }
            id = R.id.tv_test_audio;
            TextView tvTestAudio = ViewBindings.findChildViewById(rootView, id);
            if (tvTestAudio == null) {
                break missingId;
            }
            id = R.id.web_view;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }
            id = R.id.btn_start_exam;
            LinearLayout btnStartExam = ViewBindings.findChildViewById(rootView, id);
            if (btnStartExam == null) {
                break missingId;
            }
            id = R.id.tv_start_exam;
            TextView tvStartExam = ViewBindings.findChildViewById(rootView, id);
            if (tvStartExam == null) {
                break missingId;
            }
            return new ActivityPagerWorkPreviewBinding((LinearLayout) rootView, tvPlanName, tvPlanTime, tvQuestionCount, layoutHistory, tvHistoryNote, tvHistoryTime, recyclerView, layoutTestAudio, tvTestAudio, webView, btnStartExam, tvStartExam);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
