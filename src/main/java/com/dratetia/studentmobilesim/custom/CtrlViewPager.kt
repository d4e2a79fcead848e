/*
 * A ViewPager whose swiping can be turned off with setScanScroll. While the flag is false it
 * neither intercepts nor consumes touches, so they reach the pages' children. Paging is allowed by
 * default.
 */
package com.dratetia.studentmobilesim.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class CtrlViewPager : ViewPager {

    private var isCanScroll = true

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return isCanScroll && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return isCanScroll && super.onTouchEvent(ev)
    }

    fun setScanScroll(isCanScroll: Boolean) {
        this.isCanScroll = isCanScroll
    }
}
