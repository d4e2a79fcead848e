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

/** View binding of layout/activity_pager_exam_preview.xml (hand-written): an exam or test before it is answered. */
public final class ActivityPagerExamPreviewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout pagerExamPreviewRootview;

    @NonNull
    public final TextView pagerExamPreviewTitle;

    @NonNull
    public final TextView pagerExamPreviewDate;

    @NonNull
    public final TextView pagerExamPreviewStructure;

    @NonNull
    public final TextView pagerExamPreviewScore;

    @NonNull
    public final TextView pagerExamPreviewStructureTime;

    @NonNull
    public final TextView pagerExamPreviewTime;

    @NonNull
    public final TextView pagerExamPreviewQuestion;

    @NonNull
    public final RecyclerView pagerExamPreviewStructureList;

    @NonNull
    public final LinearLayout pagerExamPreviewAudioLayout;

    @NonNull
    public final TextView pagerExamPreviewCountdownBtn;

    @NonNull
    public final WebView pagerExamPreviewWebview;

    @NonNull
    public final LinearLayout pagerExamPreviewLayout;

    @NonNull
    public final TextView pagerExamPreviewBtn;

    public ActivityPagerExamPreviewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout pagerExamPreviewRootview, @NonNull TextView pagerExamPreviewTitle, @NonNull TextView pagerExamPreviewDate, @NonNull TextView pagerExamPreviewStructure, @NonNull TextView pagerExamPreviewScore, @NonNull TextView pagerExamPreviewStructureTime, @NonNull TextView pagerExamPreviewTime, @NonNull TextView pagerExamPreviewQuestion, @NonNull RecyclerView pagerExamPreviewStructureList, @NonNull LinearLayout pagerExamPreviewAudioLayout, @NonNull TextView pagerExamPreviewCountdownBtn, @NonNull WebView pagerExamPreviewWebview, @NonNull LinearLayout pagerExamPreviewLayout, @NonNull TextView pagerExamPreviewBtn) {
        this.rootView = rootView;
        this.pagerExamPreviewRootview = pagerExamPreviewRootview;
        this.pagerExamPreviewTitle = pagerExamPreviewTitle;
        this.pagerExamPreviewDate = pagerExamPreviewDate;
        this.pagerExamPreviewStructure = pagerExamPreviewStructure;
        this.pagerExamPreviewScore = pagerExamPreviewScore;
        this.pagerExamPreviewStructureTime = pagerExamPreviewStructureTime;
        this.pagerExamPreviewTime = pagerExamPreviewTime;
        this.pagerExamPreviewQuestion = pagerExamPreviewQuestion;
        this.pagerExamPreviewStructureList = pagerExamPreviewStructureList;
        this.pagerExamPreviewAudioLayout = pagerExamPreviewAudioLayout;
        this.pagerExamPreviewCountdownBtn = pagerExamPreviewCountdownBtn;
        this.pagerExamPreviewWebview = pagerExamPreviewWebview;
        this.pagerExamPreviewLayout = pagerExamPreviewLayout;
        this.pagerExamPreviewBtn = pagerExamPreviewBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPagerExamPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPagerExamPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_pager_exam_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPagerExamPreviewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            LinearLayout pagerExamPreviewRootview = (LinearLayout) rootView;
            id = R.id.pager_exam_preview_title;
            TextView pagerExamPreviewTitle = ViewBindings.findChildViewById(rootView, id);
            if (pagerExamPreviewTitle == null) {
                break missingId;
            }
            id = R.id.pager_exam_preview_date;
            TextView pagerExamPreviewDate = ViewBindings.findChildViewById(rootView, id);
            if (pagerExamPreviewDate == null) {
                break missingId;
            }
            id = R.id.pager_exam_preview_structure;
            TextView pagerExamPreviewStructure = ViewBindings.findChildViewById(rootView, id);
            if (pagerExamPreviewStructure == null) {
                break missingId;
            }
            id = R.id.pager_exam_preview_score;
            TextView pagerExamPreviewScore = ViewBindings.findChildViewById(rootView, id);
            if (pagerExamPreviewScore == null) {
                break missingId;
            }
            id = R.id.pager_exam_preview_structure_time;
            TextView pagerExamPreviewStructureTime = ViewBindings.findChildViewById(rootView, id);
            if (pagerExamPreviewStructureTime == null) {
                break missingId;
            }
            id = R.id.pager_exam_preview_time;
            TextView pagerExamPreviewTime = ViewBindings.findChildViewById(rootView, id);
            if (pagerExamPreviewTime == null) {
                break missingId;
            }
            id = R.id.pager_exam_preview_question;
            TextView pagerExamPreviewQuestion = ViewBindings.findChildViewById(rootView, id);
            if (pagerExamPreviewQuestion == null) {
                break missingId;
            }
            id = R.id.pager_exam_preview_structure_list;
            RecyclerView pagerExamPreviewStructureList = ViewBindings.findChildViewById(rootView, id);
            if (pagerExamPreviewStructureList == null) {
                break missingId;
            }
            id = R.id.pager_exam_preview_audio_layout;
            LinearLayout pagerExamPreviewAudioLayout = ViewBindings.findChildViewById(rootView, id);
            if (pagerExamPreviewAudioLayout == null) {
                break missingId;
            }
            id = R.id.pager_exam_preview_countdown_btn;
            TextView pagerExamPreviewCountdownBtn = ViewBindings.findChildViewById(rootView, id);
            if (pagerExamPreviewCountdownBtn == null) {
                break missingId;
            }
            id = R.id.pager_exam_preview_webview;
            WebView pagerExamPreviewWebview = ViewBindings.findChildViewById(rootView, id);
            if (pagerExamPreviewWebview == null) {
                break missingId;
            }
            id = R.id.pager_exam_preview_layout;
            LinearLayout pagerExamPreviewLayout = ViewBindings.findChildViewById(rootView, id);
            if (pagerExamPreviewLayout == null) {
                break missingId;
            }
            id = R.id.pager_exam_preview_btn;
            TextView pagerExamPreviewBtn = ViewBindings.findChildViewById(rootView, id);
            if (pagerExamPreviewBtn == null) {
                break missingId;
            }
            return new ActivityPagerExamPreviewBinding((LinearLayout) rootView, pagerExamPreviewRootview, pagerExamPreviewTitle, pagerExamPreviewDate, pagerExamPreviewStructure, pagerExamPreviewScore, pagerExamPreviewStructureTime, pagerExamPreviewTime, pagerExamPreviewQuestion, pagerExamPreviewStructureList, pagerExamPreviewAudioLayout, pagerExamPreviewCountdownBtn, pagerExamPreviewWebview, pagerExamPreviewLayout, pagerExamPreviewBtn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
