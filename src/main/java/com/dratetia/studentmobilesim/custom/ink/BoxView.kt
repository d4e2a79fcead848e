/*
 * A FrameLayout whose onInterceptTouchEvent always returns false, so touch sequences pass on to
 * its children and are never taken over by this container.
 */
package com.dratetia.studentmobilesim.custom.ink

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class BoxView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(
    context,
    attrs,
    defStyleAttr
) {

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }

}
