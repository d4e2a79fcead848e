/*
 * A floating panel that shows a fixed test image with an ink board layered over it, plus a title
 * bar with a close button and a corner resize handle. Touches on the title bar move the panel by
 * changing its margins inside its parent, and touches on the handle change its width and height.
 * After each size change, and once after initView, syncContentBoxAndInk gives the image-and-ink
 * box the panel's width and a 600:338 height and centres it vertically. On a later post it then
 * passes the content and viewport sizes to the ink board. Dragging and resizing share the same
 * touch-down fields.
 */
package com.dratetia.studentmobilesim.index.dev;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetia.studentmobilesim.R;
import androidx.core.math.MathUtils;

import com.dratetia.studentmobilesim.custom.inklib.TangInkBoardHostView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DevImageInkControl extends FrameLayout {

    public static final float DEFAULT_IMAGE_HEIGHT = 338.0F;
    public static final float DEFAULT_IMAGE_WIDTH = 600.0F;
    public static final Companion Companion = new Companion();
    private final FrameLayout contentBox;
    private final FrameLayout titleBar;
    private final TextView titleText;
    private final TextView closeButton;
    private final TextView zoomHandle;
    private final ImageView imageView;
    private final TangInkBoardHostView inkView;

    private String controlId = "";
    private String userId = "";
    private String userName = "";
    private Function0<Unit> onClose;
    /**
     * First non-zero panel size, recorded once by onSizeChanged or by a resize touch-down. Half of
     * it is the smallest size a resize allows, and its width is a fallback content width before
     * the panel has been laid out.
     */
    private int originalWidth;
    private int originalHeight;

    /**
     * Screen coordinates at touch-down, written by both the drag and the resize handlers. Raw
     * coordinates are used because the panel moves or grows during the gesture, so view-relative
     * coordinates would drift.
     */
    private float downRawX;
    private float downRawY;
    private int downWidth;
    private int downHeight;
    private int downLeft;
    private int downTop;

    // 取代XML
    public DevImageInkControl(Context context) {
        // Children are added in drawing order: the image, then the ink board above it inside
        // contentBox, then the title bar and resize handle above the content. Being clickable lets
        // the panel take touches that land outside its children.
        super(context);
        contentBox = new FrameLayout(context);
        titleBar = new FrameLayout(context);
        titleText = new TextView(context);
        closeButton = new TextView(context);
        zoomHandle = new TextView(context);
        imageView = new ImageView(context);
        inkView = new TangInkBoardHostView(context);

        setBackgroundColor(Color.parseColor("#1A1A1A"));
        setClickable(true);
        setClipToPadding(false);

        addView(contentBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.drawable.dev_control_test_image);
        contentBox.addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        inkView.setLocalOnly(true);
        inkView.setAuthCtrl(true);
        inkView.setBackgroundColor(0);
        contentBox.addView(inkView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        titleBar.setBackgroundColor(Color.parseColor("#99000000"));
        titleBar.setOnTouchListener((view, event) -> handleDragTouch(this, view, event));
        addView(titleBar, new LayoutParams(-1, dp(28), 48));

        titleText.setText("Dev 图片测试");
        titleText.setTextColor(-1);
        titleText.setTextSize(14.0f);
        titleText.setGravity(Gravity.CENTER_VERTICAL);
        // The right padding keeps the title clear of the 36dp close button placed at the end of
        // the bar.
        titleText.setPadding(dp(10), 0, dp(42), 0);
        titleBar.addView(titleText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        closeButton.setText("×");
        closeButton.setTextColor(-1);
        closeButton.setTextSize(20.0f);
        closeButton.setGravity(Gravity.CENTER);
        closeButton.setOnClickListener(view -> handleCloseTap(this, view));
        titleBar.addView(closeButton, new LayoutParams(dp(36), -1, 8388613));

        zoomHandle.setText("⌟");
        zoomHandle.setTextColor(-1);
        zoomHandle.setTextSize(24.0f);
        zoomHandle.setGravity(Gravity.CENTER);
        zoomHandle.setBackgroundColor(Color.parseColor("#99000000"));
        zoomHandle.setOnTouchListener((view, event) -> handleZoomTouch(this, view, event));
        addView(zoomHandle, new LayoutParams(dp(34), dp(34), 8388693));
    }

    private static final boolean handleDragTouch(DevImageInkControl control, View view, MotionEvent motionEvent) {
        return control.handleDrag(motionEvent);
    }

    /**
     * Does nothing if no callback was set. The panel does not remove or hide itself here.
     */
    private static final void handleCloseTap(DevImageInkControl control, View view) {
        Function0<Unit> onClose = control.onClose;
        if (onClose != null) {
            onClose.invoke();
        }
    }

    private static final boolean handleZoomTouch(DevImageInkControl control, View view, MotionEvent motionEvent) {
        return control.handleZoom(motionEvent);
    }

    /**
     * Never returns less than 1. For example, width 1 gives 0 from heightForWidth and becomes 1.
     */
    private final int calcContentHeight(int width) {
        int height = Companion.heightForWidth(width);
        return height >= 1 ? height : 1;
    }

    /**
     * Uses the laid-out width first, then the recorded original width, and the constant 3840 only
     * when neither exists yet.
     */
    private final int calcContentWidth() {
        int width = getWidth();
        if (width > 0) {
            return width;
        }
        if (originalWidth > 0) {
            return originalWidth;
        }
        // 尚无尺寸时的回退宽度
        return 3840;
    }

    /**
     * Truncates toward zero. For example, at density 2.75, dp(28) gives 77 pixels.
     */
    private final int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /**
     * Moves the panel by rewriting its margins, so it needs MarginLayoutParams from its parent. If
     * the parent gives other params, every event is consumed and nothing moves. All actions return
     * true, so the title bar keeps receiving the gesture.
     */
    private final boolean handleDrag(MotionEvent motionEvent) {
        int action = motionEvent.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Stops the parent from taking over the gesture, such as by scrolling. This is
                // released on UP or CANCEL.
                getParent().requestDisallowInterceptTouchEvent(true);
                downRawX = motionEvent.getRawX();
                downRawY = motionEvent.getRawY();
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                MarginLayoutParams params = layoutParams instanceof MarginLayoutParams
                        ? (MarginLayoutParams) layoutParams : null;
                if (params == null) {
                    return true;
                }
                downLeft = params.leftMargin;
                downTop = params.topMargin;
                return true;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;

            case MotionEvent.ACTION_MOVE: {
                ViewParent parent = getParent();
                View parentView = parent instanceof View ? (View) parent : null;
                if (parentView == null) {
                    return true;
                }
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                MarginLayoutParams params = layoutParams instanceof MarginLayoutParams
                        ? (MarginLayoutParams) layoutParams : null;
                if (params == null) {
                    return true;
                }
                // New margin is the touch-down margin plus the finger's movement. It is clamped so
                // the panel stays inside the parent, and the upper limit is floored at 0 when the
                // panel is larger than the parent. Example: parent 1000 wide, panel 600, downLeft
                // 300, finger +250 gives 550, which is clamped to 400.
                int left = downLeft + (int) (motionEvent.getRawX() - downRawX);
                int top = downTop + (int) (motionEvent.getRawY() - downRawY);
                int maxLeft = parentView.getWidth() - getWidth();
                params.leftMargin = MathUtils.clamp(left, 0, maxLeft < 0 ? 0 : maxLeft);
                int maxTop = parentView.getHeight() - getHeight();
                params.topMargin = MathUtils.clamp(top, 0, maxTop < 0 ? 0 : maxTop);
                setLayoutParams(params);
                return true;
            }
        }

        return true;
    }

    /**
     * Resizes the panel from its top-left corner by changing the width and height in its layout
     * params. Content and ink sizes are synced through posted calls, so they read the new size
     * after layout.
     */
    private final boolean handleZoom(MotionEvent motionEvent) {
        int action = motionEvent.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                downRawX = motionEvent.getRawX();
                downRawY = motionEvent.getRawY();
                downWidth = getWidth();
                downHeight = getHeight();
                // Makes sure a minimum-size basis exists even if onSizeChanged has not recorded
                // one yet.
                if (originalWidth <= 0 || originalHeight <= 0) {
                    originalWidth = getWidth();
                    originalHeight = getHeight();
                }
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                // Posted so the final sync runs after the last layout pass has applied the new
                // size.
                post(() -> runZoomSyncEnd(this));
                return true;

            case MotionEvent.ACTION_MOVE: {
                ViewParent parent = getParent();
                View parentView = parent instanceof View ? (View) parent : null;
                if (parentView == null) {
                    return true;
                }
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                MarginLayoutParams params = layoutParams instanceof MarginLayoutParams
                        ? (MarginLayoutParams) layoutParams : null;
                if (params == null) {
                    return true;
                }
                // Minimum is half the original size. Example: original 600x338, left margin 200,
                // parent 1000 wide. The width range is 300 to 800, so a +300 drag from 600 gives
                // 800. Height is only floored at 169 and has no upper limit.
                int minWidth = (originalWidth > 0 ? originalWidth : downWidth) / 2;
                int minHeight = (originalHeight > 0 ? originalHeight : downHeight) / 2;
                int availableWidth = parentView.getWidth() - params.leftMargin;
                // If the space to the right is less than the minimum, the minimum wins, so clamp
                // always gets a valid range.
                int maxWidth = availableWidth < minWidth ? minWidth : availableWidth;
                params.width = MathUtils.clamp(downWidth + (int) (motionEvent.getRawX() - downRawX), minWidth, maxWidth);
                int newHeight = downHeight + (int) (motionEvent.getRawY() - downRawY);
                params.height = newHeight >= minHeight ? newHeight : minHeight;
                setLayoutParams(params);
                post(() -> runZoomSyncMove(this));
                return true;
            }
        }
        return true;
    }

    private static final void runZoomSyncMove(DevImageInkControl control) {
        control.syncContentBoxAndInk();
    }

    private static final void runZoomSyncEnd(DevImageInkControl control) {
        control.syncContentBoxAndInk();
    }

    /**
     * Prefers contentBox's laid-out size, and computes it from the panel width when contentBox has
     * not been laid out. The viewport height passed to the ink board is the larger of the panel
     * height and the content height. Example: content 600x338 in a 600x400 panel passes 600, 338
     * and 400.
     */
    private final void initInkSize() {
        int contentWidth = contentBox.getWidth();
        if (contentWidth <= 0) {
            contentWidth = calcContentWidth();
        }
        int contentHeight = contentBox.getHeight();
        if (contentHeight <= 0) {
            contentHeight = calcContentHeight(contentWidth);
        }
        TangInkBoardHostView localTangInkBoardHostView = inkView;
        float mHeight = contentHeight;
        float viewHeight = getHeight();
        localTangInkBoardHostView.syncCalibratedScrollViewport(contentWidth, mHeight, viewHeight < mHeight ? mHeight : viewHeight, null, 0.0f, 0);
        inkView.calcBotScrollY();
    }

    private static final void runInitInkSize(DevImageInkControl control) {
        control.initInkSize();
    }

    private static final void runSyncOnInit(DevImageInkControl control) {
        control.syncContentBoxAndInk();
    }

    /**
     * Gives contentBox the panel's width and the matching 600:338 height. The top margin centres
     * it when the panel is taller, for example panel 600x400 gives height 338 and top margin 31.
     * When the panel is shorter, the margin stays 0 and the content runs past the bottom.
     */
    private final void updateContentBoxLayout() {
        int earlyWidth = calcContentWidth();
        int earlyHeight = calcContentHeight(earlyWidth);

        // The cast holds because contentBox was added with this FrameLayout's LayoutParams in the
        // constructor.
        LayoutParams earlyParams = (LayoutParams) contentBox.getLayoutParams();

        int early7 = 0;

        if (getHeight() > earlyHeight) {

            early7 = ((getHeight() - earlyHeight) / 2);

        }

        // Skips setLayoutParams when nothing changed, so repeated syncs do not request another
        // layout.
        if (earlyParams.width == earlyWidth && earlyParams.height == earlyHeight && earlyParams.topMargin == early7) {
            return;
        }
        earlyParams.width = earlyWidth;
        earlyParams.height = earlyHeight;
        earlyParams.topMargin = early7;
        earlyParams.leftMargin = 0;
        contentBox.setLayoutParams(earlyParams);
    }

    /**
     * The ink sizing is posted on contentBox, so it runs after contentBox has been laid out with
     * the params just set.
     */
    private final void syncContentBoxAndInk() {
        updateContentBoxLayout();
        contentBox.post(() -> runInitInkSize(this));

    }

    public final void clearInk() {
        inkView.clearEvent();
    }

    public final void deleteSelected(String eventId) {
        inkView.deleteEvent(eventId);
    }

    public final Function0<Unit> getOnClose() {
        return onClose;
    }

    /**
     * Call after construction. The image scene is set to the fixed 600x338 size, and the posted
     * sync waits until the panel has been laid out.
     */
    public final void initView(String controlId, String userId, String userName) {
        this.controlId = controlId;
        this.userId = userId;
        this.userName = userName;
        inkView.initView(controlId, userId, userName);
        inkView.initImageOverlayScene(DEFAULT_IMAGE_WIDTH, DEFAULT_IMAGE_HEIGHT, 1);
        post(() -> runSyncOnInit(this));
    }

    /**
     * Reacts only to a real change to a positive size. The first such size becomes the original
     * size used for the resize minimum.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0 && (w != oldw || h != oldh)) {
            if (originalWidth <= 0 || originalHeight <= 0) {
                originalWidth = w;
                originalHeight = h;
            }
            syncContentBoxAndInk();
        }
    }

    public final void setOnClose(Function0<Unit> callback) {
        onClose = callback;
    }


    /**
     * Hides or shows only the title bar and the resize handle. While they are hidden, the panel
     * cannot be dragged, resized or closed from its own controls.
     */
    public final void setToolVisible(boolean visible) {
        int localVisibility;
        if (visible) {
            localVisibility = 0;
        } else {
            localVisibility = 8;
        }
        titleBar.setVisibility(localVisibility);
        zoomHandle.setVisibility(localVisibility);
    }


    /**
     * Converts between width and height at the fixed 600:338 ratio of the default image,
     * truncating the result.
     */
    public static final class Companion {
        private Companion() {
        }


        /**
         * Example: width 600 gives 338, and width 1200 gives 676.
         */
        public static final int heightForWidth(int width) {
            return (int) ((width * DEFAULT_IMAGE_HEIGHT) / DEFAULT_IMAGE_WIDTH);
        }

        /**
         * Example: height 338 gives 600, and height 169 gives 300.
         */
        public static final int widthForHeight(int height) {
            return (int) ((height * DEFAULT_IMAGE_WIDTH) / DEFAULT_IMAGE_HEIGHT);
        }
    }
}
