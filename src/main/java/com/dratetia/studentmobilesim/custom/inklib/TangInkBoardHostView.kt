package com.dratetia.studentmobilesim.custom.inklib

import android.graphics.RectF
import android.view.MotionEvent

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
