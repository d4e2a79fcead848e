package unnamed

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class DataStoreInitializer<T>(@JvmField val dataStore: Mutex,
                              @JvmField val initializerApi: BooleanHolder,
                              @JvmField val initializer: ErrorHolder,
                              @JvmField val scope: ChannelOwner) {
    suspend fun updateData(transform: suspend (t: T) -> T): T {
        // The lock serializes transforms so that each one sees the latest data.
        dataStore.withLock {
            if (initializerApi.value) {
                // This path is usable only until initializerApi.value turns true.
                throw IllegalStateException(
                    "InitializerApi.updateData should not be called after initialization is complete."
                )
            }

            val curData = initializer.value as T
            val transformed = transform(curData)

            // Nothing is written when the data did not change
            if (transformed != initializer.value) {
                // Write transformed value
                scope.push(transformed, correctType = false)

                // Only update the held data after it has been written.
                initializer.value = transformed
            }
            return initializer.value as T
        }
    }
}
