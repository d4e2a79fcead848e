/*
 * Gives one shared initializer to each registered listener, then clears the listeners and sets the
 * start flag under the lock. It then packs the error value's hash, the awaited exit code and the
 * value itself into a Snapshot.
 */
package unnamed

class ListenerDispatchContinuation(
    private val scope: ChannelOwner,
    private val holder: ListenerHolder
) {
    suspend fun run(): Snapshot {
        val lock = LockFactory.create()
        val started = BooleanHolder()
        val error = ErrorHolder()
        error.value = scope.acquire(true).value

        val initializer = DataStoreInitializer(lock, started, error, scope)

        holder.listeners?.let { listeners ->
            for (listener in listeners) {
                listener.invoke(initializer)
            }
        }

        // The listeners are cleared after dispatch, so a later run finds none to invoke.
        holder.listeners = null

        lock.lock()
        try {
            started.value = true
        } finally {
            lock.unlock(null)
        }

        val value = error.value
        // A null error value gives a hash of 0.
        val resultHash = value?.hashCode() ?: 0
        // This suspends until the scope's awaiter completes, and the result must be a Number.
        val exitCode = (scope.awaiter().await() as Number).toInt()
        return Snapshot(resultHash, exitCode, value)
    }
}
