/*
 * Horizontal scroll view that, with pass-through enabled, neither intercepts nor handles touches,
 * and that sizes itself to its first child plus padding within what the parent allows.
 */
package com.dratetia.studentmobilesim.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PassThroughScrollView extends HorizontalScrollView {
    private boolean passThroughEnabled = false;

    public void setPassThroughEnabled(boolean enabled) {
        this.passThroughEnabled = enabled;
    }

    public PassThroughScrollView(Context context) {
        this(context, null, 0, 6, null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!passThroughEnabled) {
            return super.onInterceptTouchEvent(ev);
        }

        // Not intercepting leaves every event to the touched child.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!passThroughEnabled) {
            return super.onTouchEvent(ev);
        }

        // Returning false declines the gesture, so this view does not scroll while pass-through is
        // on.
        return false;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View child = getChildAt(0);
        if (child != null) {
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            int width = child.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
            int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();

            // resolveSize keeps the wanted size unless the spec limits it. A child of 500 with 20
            // of padding wants 520, gets 400 under an at-most 400 limit, 600 under an exact 600,
            // and 520 when unspecified.
            setMeasuredDimension(
                    resolveSize(width, widthMeasureSpec),
                    resolveSize(height, heightMeasureSpec)
            );
        }
    }

    public PassThroughScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public PassThroughScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PassThroughScrollView(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }


}
