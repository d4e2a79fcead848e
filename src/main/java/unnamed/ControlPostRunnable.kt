package unnamed

import android.view.ViewGroup

/**
 * Posted by ControlFrameLayout to apply new layout params on the main thread: kind 0 after
 * maximize, kind 1 after unMaximize.
 */
class ControlPostRunnable(
    private val control: ControlFrameLayout,
    private val layoutParams: ViewGroup.MarginLayoutParams,
    private val kind: Int,
) : Runnable {
    override fun run() {
        control.layoutParams = layoutParams
    }
}
