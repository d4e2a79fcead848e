/*
 * A NestedScrollView whose touch scrolling is switched on and off from outside, and which only
 * scrolls for multi-finger touches or when InkView.InkPenMode is 0. Drags still scroll, but flings
 * carry no momentum. A single child shorter than the view is centred vertically through its top
 * margin.
 */
package com.dratetia.studentmobilesim.custom

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

import androidx.core.widget.NestedScrollView

import com.dratetia.studentmobilesim.custom.ink.InkView

class CtrlScrollView : NestedScrollView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Starts false, so the view does not scroll by touch until enableScroll is called.
     */
    private var isScroll = false

    init {

        overScrollMode = OVER_SCROLL_NEVER
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false

    }

    /**
     * 不能滚动
     */
    fun deEnableScroll() {
        isScroll = false
    }

    /**
     * 可以滚动
     */
    fun enableScroll() {
        isScroll = true
    }


    override fun fling(velocityY: Int) {
        // Passing 0 instead of velocityY means lifting a finger after a drag leaves the content
        // where it stopped.
        super.fling(0)
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {




        if (ev.pointerCount > 1 || InkView.InkPenMode == 0) {
            if (isScroll) {
                onTouchEvent(ev)
            }
        }
        // Always returns false so children keep getting every event; scrolling is driven by
        // feeding the same event to onTouchEvent above.
        return false

    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (childCount > 0) {
            val view = this.getChildAt(0)
            val lp = view.layoutParams as FrameLayout.LayoutParams
            when {
                measuredHeight > view.measuredHeight -> {
                    // Example: view height 1000, child height 600 gives a top margin of 200,
                    // leaving 200 px above and below the child.
                    lp.topMargin = (measuredHeight - view.measuredHeight) / 2
                }
                else -> {
                    lp.topMargin = 0
                }
            }
        }

    }


}
