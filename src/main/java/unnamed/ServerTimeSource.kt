package unnamed

/** The server-time endpoint, as a view model for screens that sync the clock themselves. */
class ServerTimeSource : BaseRepository() {
    val serverTimeApi = ServiceLocator.create(ServerTimeApi::class.java)
}

/** A server time estimate and the elapsedRealtime it belongs to. */
data class ServerTimeOffset(val serverTime: Long, val startElapsed: Long)
