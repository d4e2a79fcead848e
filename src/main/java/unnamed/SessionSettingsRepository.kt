/*
 * Caches a SessionConfig in an atomic reference that three paths fill: a coroutine launched at
 * construction stores the store's first value, getConfig does a blocking read when the cache is
 * still empty, and updateConfigValues sets it after writing the store. isExpired reads the cached
 * config and compares its age against the clock.
 */
package unnamed

import android.util.Log
import java.io.IOException
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class SessionSettingsRepository(
    scope: CoroutineContext,
    val clock: Clock,
    val configStore: ConfigStore
) {

    val configRef = AtomicReference<SessionConfig?>(null)

    init {
        CoroutineScope(scope).launch {
            updateConfigValues(configStore.data.first())
        }
    }

    fun getConfig(): SessionConfig {
        if (configRef.get() == null) {
            val config = runBlocking(UiDispatcherHolder.dispatcher) { configStore.data.first() }
            // compareAndSet keeps any config that the launched coroutine or updateConfigValues set
            // in the meantime, so the blocking read never overwrites a value already cached.
            configRef.compareAndSet(null, config)
        }

        return configRef.get()!!
    }

    fun isExpired(): Boolean {
        val lastUpdated = getConfig().lastUpdated
        val ttlSeconds = getConfig().ttlSeconds

        // A missing lastUpdated or ttlSeconds counts as expired. Example: now 10000 ms, lastUpdated
        // 9000 ms and ttlSeconds 2 give 1000 < 2000, so not expired.
        if (lastUpdated != null && ttlSeconds != null) {
            if (clock.now().toEpochMilliseconds() - lastUpdated < ttlSeconds * 1000L) {
                return false
            }
        }

        return true
    }

    suspend fun updateConfigValues(config: SessionConfig) {
        try {
            configStore.update { config }
            // The cache changes only after the store write succeeds; on IOException the cache
            // keeps its old value and the failure is only logged.
            configRef.set(config)
        } catch (ex: IOException) {
            Log.w("FirebaseSessions", "Failed to update config values: $ex")
        }
    }
}
