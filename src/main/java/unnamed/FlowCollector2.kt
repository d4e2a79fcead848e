/*
 * Forwards flow values in one of three ways chosen by index. Index 0 unwraps store states into
 * values and rethrows read errors. Index 1 makes the data store read again unless its cached state
 * is final. Any other index records an update event on a handler and resets the handler once
 * before handling the event.
 */
package unnamed

/**
 * Collector shared by several call sites; [index] selects the body that runs.
 */
class ForwardingCollector(private val target: Any?, private val index: Int) : FlowCollector<Any?> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (index) {
            0 -> {
                val downstream = target as FlowCollector<Any?>
                // Only DataState reaches downstream, and FinalState or UninitializedState here
                // fails with IllegalStateException.
                when (val state = value as StoreState) {
                    is ReadErrorState -> throw state.error
                    is DataState -> downstream.emit(state.value)
                    is FinalState, is UninitializedState -> error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                }
            }
            1 -> {
                val dataStore = target as FileDataStore
                // The passed value is ignored; only the cache's current state decides whether a
                // read happens.
                if (dataStore.cache.currentState() !is FinalState) {
                    dataStore.readState(true)
                }
            }
            else -> {
                val event = value as UpdateEvent
                val handler = target as UpdateHandler
                handler.lastEvent = event
                // Clearing the flag before reset means only the first event after it is set
                // triggers a reset.
                if (handler.needsReset) {
                    handler.needsReset = false
                    handler.reset()
                }
                handler.handle(event.payload.key, UpdateReason.GENERAL)
            }
        }
    }
}
