package unnamed

import android.view.ViewGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Applies new layout params to a control (a replayed "optPath" drag or zoom) and waits until the
 * layout pass they request has run. Runs on the main dispatcher.
 */
class ControlLayoutCoroutine(
    private val control: ControlFrameLayout,
    private val layoutParams: ViewGroup.MarginLayoutParams,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        var waiting = true
        control.layoutParams = layoutParams
        // The posted runnable clears the flag, and the loop checks it every 10 ms.
        control.post { waiting = false }
        while (waiting) {
            delay(10L)
        }
    }
}
