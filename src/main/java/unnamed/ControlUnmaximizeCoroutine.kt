package unnamed

import android.view.ViewGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The block unMaximize waits for: the restored size and position are applied on the main thread
 * (at once when the caller is already on it) before unMaximize returns.
 */
class ControlUnmaximizeCoroutine(
    private val layoutParams: ViewGroup.MarginLayoutParams,
    private val control: ControlFrameLayout,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Main.immediate) {
            control.layoutParams = layoutParams
        }
    }
}
