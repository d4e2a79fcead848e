package unnamed

/** A server time estimate and the elapsedRealtime it belongs to. */
data class ServerTimeBean(val serverTime: Long, val startElapsed: Long)
