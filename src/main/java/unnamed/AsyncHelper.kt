/*
 * Renews the stored session token under a ten second limit, using one API client created for the
 * whole object. awaitWithTimeout wraps refreshToken. While refreshToken runs it counts itself in
 * TokenRefreshState.pendingRefreshes. On exit it decrements that count and wakes the threads
 * waiting on TokenRefreshState.lock.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

object AsyncHelper {

    val apiService = ServiceLocator.create(StudentApi2::class.java)
    val scope = CoroutineScope(Dispatchers.Main)
    val mainHandler = Handler(Looper.getMainLooper())

    // Runs the task with a 10 second limit; on any failure the value collected so far is returned.
    suspend fun awaitWithTimeout(): Any? {
        // The result lives outside the timeout block, so it can still be read after a timeout or
        // an error cuts the block short.
        val holder = ResultHolder()
        try {
            withTimeout(10_000L) { holder.value = refreshToken() }
        } catch (e: Throwable) {
            // A timeout or any other exception is swallowed, but a plain cancellation of the
            // caller is rethrown so that cancellation still propagates.
            if (e is CancellationException && e !is TimeoutCancellationException) throw e
        }
        return holder.value
    }

    // Renews the session with its refresh token; requests wait while this runs. True when renewed.
    private suspend fun refreshToken(): Boolean {
        val token = UserSession.getToken()
        // The count goes up before the request so waiting requests see a refresh in progress, and
        // the finally block undoes it on every exit, including the early false return and
        // exceptions.
        TokenRefreshState.pendingRefreshes.incrementAndGet()
        try {
            val r = StudentApi2.refreshTokenForStudent(apiService, token.stuId, token.stuLoginname ?: "", token.refreshToken).data
            val fresh = r?.data
            // A non-200 code or a missing payload leaves the stored token untouched.
            if (r?.code != 200 || fresh == null) return false
            token.accessToken = fresh.access_token
            token.refreshToken = fresh.refresh_token
            token.expiresIn = fresh.expires_in
            UserSession.saveToken(token)
            return true
        } finally {
            // The decrement and notifyAll happen under the same lock, so a waiter checking the
            // count cannot miss the wake-up.
            synchronized(TokenRefreshState.lock) {
                TokenRefreshState.pendingRefreshes.decrementAndGet()
                (TokenRefreshState.lock as Object).notifyAll()
            }
        }
    }
}
