/*
 * Touch listener that drags a view around inside its parent by following the finger's raw screen
 * coordinates. On DOWN it stores the offset between the view's position and the touch point. On
 * MOVE it re-applies that offset to the new point, clamps the result so at least handleHeight
 * pixels stay inside the parent, and moves the view with a zero-duration animation.
 */
package com.dratetia.studentmobilesim.utils

import android.view.MotionEvent
import android.view.View

class DragEventListener2(private val handleHeight: Float = 100f) : View.OnTouchListener {
    private var xCoOrdinate = 0f
    private var yCoOrdinate = 0f
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Storing the offset keeps the grabbed point under the finger instead of snapping
                // the view's corner to it.
                this.xCoOrdinate = v.x - event.rawX
                this.yCoOrdinate = v.y - event.rawY
            }

            MotionEvent.ACTION_MOVE -> {
                // The cast requires the view's parent to be a View, since the parent's size bounds
                // the drag.
                val parent = v.parent as View
                val parentWidth = parent.width.toFloat()
                val parentHeight = parent.height.toFloat()
                val calX = event.rawX + this.xCoOrdinate
                val calY = event.rawY + this.yCoOrdinate
                // The view may slide left until only handleHeight remains visible, e.g. width 300
                // and handle 100 give a minimum x of -200.
                val limitViewWidth = v.width - handleHeight

                // 至少保留 handleHeight 大小的区域在父布局内
                val sX = calX.coerceIn(-limitViewWidth, parentWidth - handleHeight)
                // Vertically the top edge cannot go above the parent, e.g. parent height 800 and
                // handle 100 allow y from 0 to 700.
                val sY = calY.coerceIn(0f, parentHeight - handleHeight)

                v.animate()
                    .x(sX)
                    .y(sY)
                    .setDuration(0).start()
            }
        }
        // Returning true consumes every touch event, so the view does not also receive clicks.
        return true
    }
}
