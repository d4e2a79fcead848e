package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.index.tangclass.smallcontrol.ControlView;

public final class ExcelCtrlBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final View touchArea;

    @NonNull
    public final View btnBack;

    @NonNull
    public final View btnCenter;

    @NonNull
    public final View btnForward;

    @NonNull
    public final View btnRefresh;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final Group toolsGroup;

    @NonNull
    public final WebView webView;

    @NonNull
    public final ControlView controlView;

    @NonNull
    public final HorizontalScrollView scrollView;

    @NonNull
    public final RadioGroup sheetContainer;

    public ExcelCtrlBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText, @NonNull View touchArea, @NonNull View btnBack, @NonNull View btnCenter, @NonNull View btnForward, @NonNull View btnRefresh, @NonNull ProgressBar progressBar, @NonNull Group toolsGroup, @NonNull WebView webView, @NonNull ControlView controlView, @NonNull HorizontalScrollView scrollView, @NonNull RadioGroup sheetContainer) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.touchArea = touchArea;
        this.btnBack = btnBack;
        this.btnCenter = btnCenter;
        this.btnForward = btnForward;
        this.btnRefresh = btnRefresh;
        this.progressBar = progressBar;
        this.toolsGroup = toolsGroup;
        this.webView = webView;
        this.controlView = controlView;
        this.scrollView = scrollView;
        this.sheetContainer = sheetContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExcelCtrlBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExcelCtrlBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.excel_ctrl, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExcelCtrlBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.touch_area;
            View touchArea = ViewBindings.findChildViewById(rootView, id);
            if (touchArea == null) {
                break missingId;
            }
            id = R.id.new_frame;
            View btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }
            id = R.id.up2;
            View btnCenter = ViewBindings.findChildViewById(rootView, id);
            if (btnCenter == null) {
                break missingId;
            }
            id = R.id.close;
            View btnForward = ViewBindings.findChildViewById(rootView, id);
            if (btnForward == null) {
                break missingId;
            }
            id = R.id.btnRefresh;
            View btnRefresh = ViewBindings.findChildViewById(rootView, id);
            if (btnRefresh == null) {
                break missingId;
            }
            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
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
            id = R.id.control_view;
            ControlView controlView = ViewBindings.findChildViewById(rootView, id);
            if (controlView == null) {
                break missingId;
            }
            id = R.id.scroll_view;
            HorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }
            id = R.id.sheet_container;
            RadioGroup sheetContainer = ViewBindings.findChildViewById(rootView, id);
            if (sheetContainer == null) {
                break missingId;
            }
            return new ExcelCtrlBinding((ConstraintLayout) rootView, titleText, touchArea, btnBack, btnCenter, btnForward, btnRefresh, progressBar, toolsGroup, webView, controlView, scrollView, sheetContainer);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
