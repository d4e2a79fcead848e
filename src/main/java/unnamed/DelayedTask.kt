/*
 * Waits timeoutMs, then, if the key is still in the queue's cache, counts it and flushes the queue
 * when no queue job is active.
 */
package unnamed

import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay

internal suspend fun DelayedTask(
    timeoutMs: Long,
    queue: AnswerUploadQueue,
    pending: PendingKey
) {
    delay(timeoutMs.toDuration(DurationUnit.MILLISECONDS))
    // delay 之后检查：该 key 是否仍在等待确认？
    if (queue.cache.lookup(pending) !is Missing) {
        queue.counter.incrementAndGet()
        val job = queue.job
        if (job == null || !job.isActive) {
            queue.flush()
        }
    }
}
