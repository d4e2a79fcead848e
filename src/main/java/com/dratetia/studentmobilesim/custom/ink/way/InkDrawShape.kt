package com.dratetia.studentmobilesim.custom.ink.way

import android.graphics.Path
import com.dratetia.studentmobilesim.custom.ink.bean.InkPoint
import kotlin.math.hypot

/**
 * The board's segment shape: a band of the given width from one point to the next, closed as a
 * quadrilateral. The pens add round ends themselves (circles of radius width / 2).
 */
class InkDrawShape : InkDrawPolicy {
    override fun drawInk(previous: InkPoint, current: InkPoint, width: Float): Path {
        val path = Path()
        val dx = current.x - previous.x
        val dy = current.y - previous.y
        val length = hypot(dx, dy)
        // Two equal points have no direction, so the band is empty.
        if (length == 0f) return path
        // Unit normal of the segment, scaled to half the width.
        val nx = -dy / length * width / 2f
        val ny = dx / length * width / 2f
        path.moveTo(previous.x + nx, previous.y + ny)
        path.lineTo(current.x + nx, current.y + ny)
        path.lineTo(current.x - nx, current.y - ny)
        path.lineTo(previous.x - nx, previous.y - ny)
        path.close()
        return path
    }
}
