package com.dratetia.studentmobilesim.custom.inklib

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

import com.dratetia.studentmobilesim.custom.ink.InkView
import com.dratetia.studentmobilesim.custom.ink.clearEvent
import com.dratetia.studentmobilesim.custom.ink.deleteEvent

import unnamed.Bounds
import unnamed.BoardToolMode
import unnamed.CenterPoint

private fun centerXCompat(t: Bounds): Float {
    return (t.left + t.right) / 2f
}

private fun centerYCompat(t: Bounds): Float {
    return (t.top + t.bottom) / 2f
}


private fun isShapeTool(v: BoardToolMode): Boolean {
    return v == BoardToolMode.Line || v == BoardToolMode.Rectangle || v == BoardToolMode.Ellipse
}

private fun toBoardToolMode(i: Int): BoardToolMode {
    return when (i) {
        0 -> BoardToolMode.Cursor
        1 -> BoardToolMode.Select
        // Codes 2, 3, 7 and any unmapped code all fall back to Pen.
        2, 3, 7 -> BoardToolMode.Pen
        6 -> BoardToolMode.Line
        4 -> BoardToolMode.Rectangle
        5 -> BoardToolMode.Ellipse
        else -> BoardToolMode.Pen
    }
}

private fun toInstructType(v: BoardToolMode): String {
    return when (v) {
        BoardToolMode.Line -> "line"
        BoardToolMode.Rectangle -> "rectangle"
        BoardToolMode.Ellipse -> "ellipse"
        else -> "ink"
    }
}

private fun toRectF(t: Bounds): RectF = RectF(t.left, t.top, t.right, t.bottom)

/**
 * Averages at most the first two pointers, skipping the pointer whose index equals integer.
 * Pointers at (0,0) and (100,50) give (50,25).
 */
private fun twoFingerPanCenter(event: MotionEvent, integer: Int? = null): CenterPoint {
    var sx = 0f
    var sy = 0f
    var count = 0
    for (i in 0 until event.pointerCount) {
        if (integer != null && i == integer) continue
        sx += event.getX(i)
        sy += event.getY(i)
        count += 1
        if (count == 2) break
    }
    // With no pointers counted, dividing by 1 returns (0,0) instead of NaN.
    val denom = if (count < 1) 1 else count
    return CenterPoint(sx / denom, sy / denom)
}

/**
 * The ink board as the live and developer controls use it: a FrameLayout holding one InkView,
 * which does the drawing, the MQTT messages and the history. The scene calls size the board, the
 * viewport calls set its scroll range and page, and the static tool state is InkView's.
 */
class TangInkBoardHostView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface InkViewScrollListener : InkView.InkViewScrollListener

    private val inkView = InkView(context)

    init {
        addView(inkView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    var inkViewScrollListener: InkViewScrollListener? = null
        @JvmName("setInkViewScrollListenerValue")
        set(value) {
            field = value
            inkView.inkViewScrollListener = value
        }

    fun setInkViewScrollListener(listener: InkViewScrollListener?) {
        inkViewScrollListener = listener
    }

    fun initView(cId: String, uId: String, uName: String) {
        inkView.initView(cId, uId, uName)
    }

    /** Whether this user may draw (the teacher's operate right). */
    fun setAuthCtrl(authCtrl: Boolean) {
        inkView.authCtrl = authCtrl
    }

    /** A board of this device only: drawn without an MQTT connection, nothing sent. */
    fun setLocalOnly(localOnly: Boolean) {
        inkView.localOnly = localOnly
    }

    /** A whiteboard of pages pages of width x height board pixels, scrolled page to page. */
    fun initWhiteboardScene(width: Number, height: Number, pages: Int) {
        initScene(width, height, pages)
    }

    /** Ink over an image (or a column of page images) of width x height per page. */
    fun initImageOverlayScene(width: Number, height: Number, pages: Int) {
        initScene(width, height, pages)
    }

    /** Ink over a paged document (slides) of width x height per page. */
    fun initPagedDocumentScene(width: Number, height: Number, pages: Int) {
        initScene(width, height, pages)
    }

    // Every scene call sizes the board again (a document's page count or slide size can arrive
    // late); the strokes already drawn stay.
    private fun initScene(width: Number, height: Number, pages: Int) {
        inkView.prepare = false
        inkView.initSize(width.toFloat(), height.toFloat(), pages.coerceAtLeast(1))
    }

    /**
     * Scroll range for content of height contentHeight shown in this view, starting at top (board
     * pixels) on page pageIndex (0-based); scrollY, when given, is the new scroll position.
     */
    fun syncCalibratedScrollViewport(
        width: Number,
        contentHeight: Number,
        layoutHeight: Number,
        scrollY: Float?,
        top: Float,
        pageIndex: Int
    ) {
        inkView.adjustScroll(scrollY, top.toInt(), contentHeight.toInt(), pageIndex + 1)
    }

    /** Shows page pageIndex (0-based) of a paged scene, with no scrolling inside the page. */
    fun syncPagedNoScrollViewport(width: Int, height: Int, pageIndex: Int) {
        val pageTop = pageIndex * inkView.inkHeight
        inkView.adjustScroll(pageTop.toFloat(), pageTop, Int.MAX_VALUE, pageIndex + 1)
    }

    fun calcBotScrollY() {
        inkView.calcBotScrollY()
    }

    fun clearEvent() {
        inkView.clearEvent()
    }

    fun deleteEvent(uId: String) {
        inkView.deleteEvent(uId)
    }

    companion object {
        /** The tool of every board (InkView.InkMode codes). */
        var inkPenMode: Int
            get() = InkView.InkPenMode
            set(value) {
                InkView.InkPenMode = value
            }

        var mColorStr: String
            get() = InkView.mColorStr
            set(value) {
                InkView.mColorStr = value
            }

        /** Pen size level, 1 to 5. */
        var mSize: Int
            get() = InkView.mSize
            set(value) {
                InkView.mSize = value
            }
    }
}
