/*
 * Runs a token check on the given result under a 10000L limit and, if it throws, posts a toast to
 * the main handler, ending the trace on every exit path.
 */
package unnamed

import com.dratetia.studentmobilesim.data.bean.TokenBean

class DelayedPostContinuation(
    private val result: TokenBean
) {
    suspend fun run() {
        try {
            DelayUtils.runWithTimeout(10000L, TokenCheckBlock(result))
        } catch (error: Throwable) {
            try {
                AsyncHelper.mainHandler.post(ToastRunnable(9))
            } catch (inner: Throwable) {
                // Ends the trace before rethrowing so it still closes when posting the toast
                // fails.
                TaskTracker.endTrace()
                throw inner
            }
        }
        TaskTracker.endTrace()
    }
}
