package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.custom.inklib.TangInkBoardHostView;

public final class PPTCtrlBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView pageCountView;

    @NonNull
    public final View overlayTouch;

    @NonNull
    public final View btnPrevPage;

    @NonNull
    public final View btnNextPage;

    @NonNull
    public final View btnFullscreen;

    @NonNull
    public final View btnStepNext;

    @NonNull
    public final View btnStepPrev;

    @NonNull
    public final FrameLayout canvasBox;

    @NonNull
    public final ProgressBar loadingBar;

    @NonNull
    public final Group toolsGroup;

    @NonNull
    public final WebView webView;

    @NonNull
    public final TangInkBoardHostView inkBoard;

    public PPTCtrlBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleView, @NonNull TextView pageCountView, @NonNull View overlayTouch, @NonNull View btnPrevPage, @NonNull View btnNextPage, @NonNull View btnFullscreen, @NonNull View btnStepNext, @NonNull View btnStepPrev, @NonNull FrameLayout canvasBox, @NonNull ProgressBar loadingBar, @NonNull Group toolsGroup, @NonNull WebView webView, @NonNull TangInkBoardHostView inkBoard) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.pageCountView = pageCountView;
        this.overlayTouch = overlayTouch;
        this.btnPrevPage = btnPrevPage;
        this.btnNextPage = btnNextPage;
        this.btnFullscreen = btnFullscreen;
        this.btnStepNext = btnStepNext;
        this.btnStepPrev = btnStepPrev;
        this.canvasBox = canvasBox;
        this.loadingBar = loadingBar;
        this.toolsGroup = toolsGroup;
        this.webView = webView;
        this.inkBoard = inkBoard;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PPTCtrlBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PPTCtrlBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.ppt_ctrl, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PPTCtrlBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.title_view;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }
            id = R.id.page_count_view;
            TextView pageCountView = ViewBindings.findChildViewById(rootView, id);
            if (pageCountView == null) {
                break missingId;
            }
            id = R.id.overlay_touch;
            View overlayTouch = ViewBindings.findChildViewById(rootView, id);
            if (overlayTouch == null) {
                break missingId;
            }
            id = R.id.btn_prev_page;
            View btnPrevPage = ViewBindings.findChildViewById(rootView, id);
            if (btnPrevPage == null) {
                break missingId;
            }
            id = R.id.btn_next_page;
            View btnNextPage = ViewBindings.findChildViewById(rootView, id);
            if (btnNextPage == null) {
                break missingId;
            }
            id = R.id.up2;
            View btnFullscreen = ViewBindings.findChildViewById(rootView, id);
            if (btnFullscreen == null) {
                break missingId;
            }
            id = R.id.btn_step_next;
            View btnStepNext = ViewBindings.findChildViewById(rootView, id);
            if (btnStepNext == null) {
                break missingId;
            }
            id = R.id.btn_step_prev;
            View btnStepPrev = ViewBindings.findChildViewById(rootView, id);
            if (btnStepPrev == null) {
                break missingId;
            }
            id = R.id.canvas_box;
            FrameLayout canvasBox = ViewBindings.findChildViewById(rootView, id);
            if (canvasBox == null) {
                break missingId;
            }
            id = R.id.loading_bar;
            ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
            if (loadingBar == null) {
                break missingId;
            }
            id = R.id.tools_group;
            Group toolsGroup = ViewBindings.findChildViewById(rootView, id);
            if (toolsGroup == null) {
                break missingId;
            }
            id = R.id.web_view;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }
            id = R.id.ink_board;
            TangInkBoardHostView inkBoard = ViewBindings.findChildViewById(rootView, id);
            if (inkBoard == null) {
                break missingId;
            }
            return new PPTCtrlBinding((ConstraintLayout) rootView, titleView, pageCountView, overlayTouch, btnPrevPage, btnNextPage, btnFullscreen, btnStepNext, btnStepPrev, canvasBox, loadingBar, toolsGroup, webView, inkBoard);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
