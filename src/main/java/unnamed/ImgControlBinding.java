package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.custom.inklib.TangInkBoardHostView;

public final class ImgControlBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvFileName;

    @NonNull
    public final View handleView;

    @NonNull
    public final FrameLayout imageFrame;

    @NonNull
    public final LinearLayout toolsLayout;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final ImageView ivMin;

    @NonNull
    public final ImageView ivMax;

    @NonNull
    public final ImageView ivReload;

    @NonNull
    public final ImageView ivLoading;

    @NonNull
    public final ImageView ivImage;

    @NonNull
    public final TangInkBoardHostView inkBoard;

    @NonNull
    public final Group authGroup;

    public ImgControlBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvFileName, @NonNull View handleView, @NonNull FrameLayout imageFrame, @NonNull LinearLayout toolsLayout, @NonNull ImageView ivClose, @NonNull ImageView ivMin, @NonNull ImageView ivMax, @NonNull ImageView ivReload, @NonNull ImageView ivLoading, @NonNull ImageView ivImage, @NonNull TangInkBoardHostView inkBoard, @NonNull Group authGroup) {
        this.rootView = rootView;
        this.tvFileName = tvFileName;
        this.handleView = handleView;
        this.imageFrame = imageFrame;
        this.toolsLayout = toolsLayout;
        this.ivClose = ivClose;
        this.ivMin = ivMin;
        this.ivMax = ivMax;
        this.ivReload = ivReload;
        this.ivLoading = ivLoading;
        this.ivImage = ivImage;
        this.inkBoard = inkBoard;
        this.authGroup = authGroup;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImgControlBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImgControlBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_imgcontrol, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImgControlBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_file_name;
            TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
            if (tvFileName == null) {
                break missingId;
            }
            id = R.id.handle_view;
            View handleView = ViewBindings.findChildViewById(rootView, id);
            if (handleView == null) {
                break missingId;
            }
            id = R.id.image_frame;
            FrameLayout imageFrame = ViewBindings.findChildViewById(rootView, id);
            if (imageFrame == null) {
                break missingId;
            }
            id = R.id.tools_layout;
            LinearLayout toolsLayout = ViewBindings.findChildViewById(rootView, id);
            if (toolsLayout == null) {
                break missingId;
            }
            id = R.id.close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }
            id = R.id.new_frame;
            ImageView ivMin = ViewBindings.findChildViewById(rootView, id);
            if (ivMin == null) {
                break missingId;
            }
            id = R.id.up2;
            ImageView ivMax = ViewBindings.findChildViewById(rootView, id);
            if (ivMax == null) {
                break missingId;
            }
            id = R.id.iv_reload;
            ImageView ivReload = ViewBindings.findChildViewById(rootView, id);
            if (ivReload == null) {
                break missingId;
            }
            id = R.id.iv_loading;
            ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
            if (ivLoading == null) {
                break missingId;
            }
            id = R.id.iv_image;
            ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
            if (ivImage == null) {
                break missingId;
            }
            id = R.id.ink_board;
            TangInkBoardHostView inkBoard = ViewBindings.findChildViewById(rootView, id);
            if (inkBoard == null) {
                break missingId;
            }
            id = R.id.auth_group;
            Group authGroup = ViewBindings.findChildViewById(rootView, id);
            if (authGroup == null) {
                break missingId;
            }
            return new ImgControlBinding((ConstraintLayout) rootView, tvFileName, handleView, imageFrame, toolsLayout, ivClose, ivMin, ivMax, ivReload, ivLoading, ivImage, inkBoard, authGroup);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
