package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Sends the answers that could not be saved at once. Each waits its delay, then goes to the server
 * through PaperRepository.parseAnswerParams; on success its cached copy (AnswerCache) is dropped, on
 * failure it is tried again RETRY_DELAY_MS later. A newer answer to the same question replaces the
 * one still waiting.
 */
class AnswerUploadQueue(private val repository: PaperRepository, private val scope: CoroutineScope) {

    private class Entry(val ansId: String, val quesId: String, val answer: String, var dueAt: Long)

    /** Waiting answers by cache key; guarded by itself, as is uploading. */
    private val waiting = LinkedHashMap<String, Entry>()
    private var uploading = 0
    private val wake = Channel<Unit>(Channel.CONFLATED)

    /** The loop sending the waiting answers; null until start(). */
    var uploadJob: Job? = null

    fun start() {
        if (uploadJob?.isActive == true) return
        uploadJob = scope.launch(Dispatchers.IO) {
            while (isActive) {
                val entry = takeDue()
                if (entry == null) {
                    val wait = nextWait()
                    if (wait == null) wake.receive() else withTimeoutOrNull(wait) { wake.receive() }
                } else {
                    upload(entry)
                }
            }
        }
    }

    fun enqueue(delayMs: Long, ansId: String, quesId: String, answer: String) {
        synchronized(waiting) {
            waiting[AnswerCache.buildKey(ansId, quesId)] = Entry(ansId, quesId, answer, System.currentTimeMillis() + delayMs)
        }
        wake.trySend(Unit)
    }

    /**
     * Sends everything still waiting without its delay, and waits until nothing is waiting or being
     * sent. False when that has not happened within timeoutMs.
     */
    suspend fun awaitUploadDone(timeoutMs: Long): Boolean {
        synchronized(waiting) {
            val now = System.currentTimeMillis()
            waiting.values.forEach { it.dueAt = minOf(it.dueAt, now) }
        }
        wake.trySend(Unit)
        return withTimeoutOrNull(timeoutMs) {
            while (!isIdle()) delay(POLL_MS)
            true
        } ?: false
    }

    private fun isIdle(): Boolean = synchronized(waiting) { waiting.isEmpty() && uploading == 0 }

    private fun takeDue(): Entry? = synchronized(waiting) {
        val first = waiting.entries.minByOrNull { it.value.dueAt } ?: return null
        if (first.value.dueAt > System.currentTimeMillis()) return null
        waiting.remove(first.key)
        uploading++
        first.value
    }

    /** Milliseconds until the next answer is due; null when none is waiting. */
    private fun nextWait(): Long? = synchronized(waiting) {
        waiting.values.minOfOrNull { it.dueAt }?.let { maxOf(1L, it - System.currentTimeMillis()) }
    }

    private suspend fun upload(entry: Entry) {
        var saved = false
        try {
            saved = repository.parseAnswerParams(entry.answer).code == 200
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
        } finally {
            synchronized(waiting) {
                uploading--
                val key = AnswerCache.buildKey(entry.ansId, entry.quesId)
                if (!waiting.containsKey(key)) {
                    if (saved) {
                        // A newer answer cached meanwhile stays in the cache.
                        if (AnswerCache.mmkv.getString(key, null) == entry.answer) AnswerCache.remove(entry.ansId, entry.quesId)
                    } else if (uploadJob?.isActive == true) {
                        waiting[key] = Entry(entry.ansId, entry.quesId, entry.answer, System.currentTimeMillis() + RETRY_DELAY_MS)
                    }
                }
            }
        }
    }

    companion object {
        /** A failed answer is sent again after this long. */
        const val RETRY_DELAY_MS = 5000L
        private const val POLL_MS = 50L
    }
}
