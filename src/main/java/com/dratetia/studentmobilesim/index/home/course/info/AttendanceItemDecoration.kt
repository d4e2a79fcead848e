/*
 * Adds a fixed 50-pixel gap below each item of the RecyclerView it decorates, keeping the offsets
 * the base class gives the other sides.
 */
package com.dratetia.studentmobilesim.index.home.course.info

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class AttendanceItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.bottom = 50
    }
}
