package com.dratetia.studentmobilesim.index.message

import android.app.Activity
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 分割item: draws a section title above each list position that has one in keys (ContactsFragment:
 * "my teachers" at 0, "my classmates" after the teachers), and keeps the current section's title
 * floating at the top of the list.
 */
class FloatingItemDecoration(activity: Activity) : RecyclerView.ItemDecoration() {
    private var keys: Map<Int, String?> = emptyMap()
    private var mTitleHeight = 0
    private val backgroundPaint = Paint().apply { color = 0xFFF2F2F2.toInt() }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF333333.toInt()
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, activity.resources.displayMetrics)
    }
    private val textPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, activity.resources.displayMetrics)

    fun setmTitleHeight(titleHeight: Int) {
        mTitleHeight = titleHeight
    }

    fun setKeys(keys: HashMap<Int, String?>) {
        this.keys = HashMap(keys)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.set(0, if (keys.containsKey(position)) mTitleHeight else 0, 0, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (keys.containsKey(position)) {
                drawTitle(c, parent, child.top - mTitleHeight, keys[position])
            }
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val first = parent.getChildAt(0) ?: return
        val position = parent.getChildAdapterPosition(first)
        if (position == RecyclerView.NO_POSITION) return
        // The title of the section the first visible row belongs to; pushed up by the next title.
        val section = keys.keys.filter { it <= position }.maxOrNull() ?: return
        var top = 0
        if (keys.containsKey(position + 1) && first.bottom < mTitleHeight) {
            top = first.bottom - mTitleHeight
        }
        drawTitle(c, parent, top, keys[section])
    }

    private fun drawTitle(c: Canvas, parent: RecyclerView, top: Int, title: String?) {
        c.drawRect(parent.paddingLeft.toFloat(), top.toFloat(), (parent.width - parent.paddingRight).toFloat(), (top + mTitleHeight).toFloat(), backgroundPaint)
        val metrics = textPaint.fontMetrics
        val baseline = top + (mTitleHeight - metrics.bottom - metrics.top) / 2
        c.drawText(title ?: "", parent.paddingLeft + textPadding, baseline, textPaint)
    }
}
