/*
 * Runs a one-off integer animation that reports each interpolated value to a caller-supplied
 * listener.
 */
package com.dratetia.studentmobilesim.utils

import android.animation.ValueAnimator

class AnimatorUtils {
    /**
     * 创建ValueAnimator 回调
     */
    fun startValueAnimator(
        start: Int,
        end: Int, duration: Long,
        listener: ValueAnimator.AnimatorUpdateListener
    ) {
        val valueAnimator =
            ValueAnimator.ofInt(start, end)
        valueAnimator.setDuration(duration)
        valueAnimator.addUpdateListener(listener)
        // The animator is neither returned nor stored, so callers cannot cancel it.
        valueAnimator.start()
    }
}
