package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.custom.AutoHideTextView;
import com.dratetia.studentmobilesim.custom.ComplexRadioGroup;
import com.dratetia.studentmobilesim.custom.inklib.TangInkBoardHostView;

/** View binding of layout ink_board (the developer ink board screen). */
public final class InkBoardBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final TangInkBoardHostView inkBoard;
    public final ImageView ivPen;
    public final ImageView ivPenSize;
    public final ImageView ivTool;
    public final View flTool;
    public final View flPalette;
    public final View btnClear;
    public final View llPalette;
    public final View llToolSetting;
    public final FrameLayout flDevContainer;
    public final TextView tvDevPpt;
    public final TextView tvDevImage;
    public final TextView tvDevMImage;
    public final ComplexRadioGroup rgTool;
    public final ComplexRadioGroup rgOperate;
    public final ComplexRadioGroup rgColor;
    public final ComplexRadioGroup rgSize;
    public final AutoHideTextView tvPage;

    public InkBoardBinding(FrameLayout rootView, TangInkBoardHostView inkBoard, ImageView ivPen, ImageView ivPenSize,
            ImageView ivTool, View flTool, View flPalette, View btnClear, View llPalette, View llToolSetting,
            FrameLayout flDevContainer, TextView tvDevPpt, TextView tvDevImage, TextView tvDevMImage,
            ComplexRadioGroup rgTool, ComplexRadioGroup rgOperate, ComplexRadioGroup rgColor,
            ComplexRadioGroup rgSize, AutoHideTextView tvPage) {
        this.rootView = rootView;
        this.inkBoard = inkBoard;
        this.ivPen = ivPen;
        this.ivPenSize = ivPenSize;
        this.ivTool = ivTool;
        this.flTool = flTool;
        this.flPalette = flPalette;
        this.btnClear = btnClear;
        this.llPalette = llPalette;
        this.llToolSetting = llToolSetting;
        this.flDevContainer = flDevContainer;
        this.tvDevPpt = tvDevPpt;
        this.tvDevImage = tvDevImage;
        this.tvDevMImage = tvDevMImage;
        this.rgTool = rgTool;
        this.rgOperate = rgOperate;
        this.rgColor = rgColor;
        this.rgSize = rgSize;
        this.tvPage = tvPage;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static InkBoardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static InkBoardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.ink_board, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static InkBoardBinding bind(View rootView) {
        int[] ids = {R.id.ink_board, R.id.iv_pen, R.id.iv_pen_size, R.id.iv_tool, R.id.fl_tool, R.id.fl_palette,
                R.id.btn_clear, R.id.ll_palette, R.id.ll_tool_setting, R.id.fl_dev_container, R.id.tv_dev_ppt,
                R.id.tv_dev_image, R.id.tv_dev_m_image, R.id.rg_tool, R.id.rg_operate, R.id.rg_color, R.id.rg_size,
                R.id.tv_page};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                String missingId = rootView.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        return new InkBoardBinding((FrameLayout) rootView, (TangInkBoardHostView) views[0], (ImageView) views[1],
                (ImageView) views[2], (ImageView) views[3], views[4], views[5], views[6], views[7], views[8],
                (FrameLayout) views[9], (TextView) views[10], (TextView) views[11], (TextView) views[12],
                (ComplexRadioGroup) views[13], (ComplexRadioGroup) views[14], (ComplexRadioGroup) views[15],
                (ComplexRadioGroup) views[16], (AutoHideTextView) views[17]);
    }
}
