package unnamed

import android.os.Handler
import android.os.Looper

object AsyncHelper {

    val apiService = ServiceFactory.create(StudentApi2::class.java)
    val scope = MathUtils.createScope(ControlDispatchers.main)
    val mainHandler = Handler(Looper.getMainLooper())

    // Runs the task with a 10 second limit; on any failure the value collected so far is returned.
    suspend fun awaitWithTimeout(): Any? {
        val holder = ResultHolder()
        try {
            DelayUtils.runWithTimeout(10_000L, ControlUnmaximizeCoroutine(holder, null, 15))
        } catch (e: Throwable) {
        }
        // Null when the task stored nothing before finishing, timing out or failing.
        return holder.value
    }
}
