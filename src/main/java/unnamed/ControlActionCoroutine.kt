package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * The window actions ControlFrameLayout runs in a coroutine: kind 1 closes the window (a "close"
 * message), kind 2 brings it to the front ("upper"), kind 3 toggles maximize (its maximize button).
 */
class ControlActionCoroutine(
    private val control: ControlFrameLayout,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            1 -> control.close()
            2 -> control.bringToFront()
            else -> control.toggleMaxEvent()
        }
    }
}
