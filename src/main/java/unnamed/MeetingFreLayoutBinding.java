package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.custom.PassThroughScrollView;

/** View binding of layout meeting_fre_layout (the free-speech layout: a draggable row of tiles). */
public final class MeetingFreLayoutBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final FrameLayout root;
    public final CheckBox checkBox;
    public final View dragLayout;
    public final PassThroughScrollView scrollView;
    public final ViewGroup flowLayout;

    public MeetingFreLayoutBinding(FrameLayout rootView, CheckBox checkBox, View dragLayout, PassThroughScrollView scrollView, ViewGroup flowLayout) {
        this.rootView = rootView;
        this.root = rootView;
        this.checkBox = checkBox;
        this.dragLayout = dragLayout;
        this.scrollView = scrollView;
        this.flowLayout = flowLayout;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static MeetingFreLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MeetingFreLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.meeting_fre_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MeetingFreLayoutBinding bind(View rootView) {
        int id = R.id.checkBox;
        CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
        if (checkBox != null) {
            id = R.id.drag_layout;
            View dragLayout = ViewBindings.findChildViewById(rootView, id);
            if (dragLayout != null) {
                id = R.id.scroll_view;
                PassThroughScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
                if (scrollView != null) {
                    id = R.id.flow_layout;
                    ViewGroup flowLayout = ViewBindings.findChildViewById(rootView, id);
                    if (flowLayout != null) {
                        return new MeetingFreLayoutBinding((FrameLayout) rootView, checkBox, dragLayout, scrollView, flowLayout);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
