/*
 * Estimates the current server time from a single request. Elapsed realtime is read before and
 * after the call. The sample is discarded if the server returns a non-positive time or the round
 * trip exceeds 2 seconds. Otherwise half the round trip is added to the server time, assuming
 * equal latency each way.
 */
package unnamed

import android.os.SystemClock

import com.dratetia.studentmobilesim.data.bean.ResultBean
import com.dratetia.studentmobilesim.data.bean.ServerDateBean

suspend fun getServerTime(owner: StudentRepository2): ServerTimeBean? {
    val t1 = SystemClock.elapsedRealtime()
    val response = owner.apiService.getServerTime() as ApiResponse<*>
    val resultBean = response.body as ResultBean<*>
    val sd: ServerDateBean = resultBean.data as ServerDateBean
    val serverMs = sd.time

    val t2 = SystemClock.elapsedRealtime()
    val rtt = t2 - t1
    if (serverMs <= 0 || rtt > 2000L) {
        return null
    }

    // For example, serverMs 1,000,000 with rtt 300 gives 1,000,150, paired with t2 as its
    // elapsed-realtime reference.
    val estimatedServerAtT2 = serverMs + rtt / 2
    return ServerTimeBean(estimatedServerAtT2, t2)
}

/**
 * Same estimate as getServerTime, but reads from ServerTimeSource's API and returns a
 * ServerTimeOffset.
 */
suspend fun syncServerTime(owner: ServerTimeSource): ServerTimeOffset? {
    val t1 = SystemClock.elapsedRealtime()
    val response = owner.serverTimeApi.fetchServerTime()
    val sd = (response.body as ResultBean<*>).data as ServerDateBean
    val serverMs = sd.time

    val t2 = SystemClock.elapsedRealtime()

    val rtt = t2 - t1
    if (serverMs <= 0 || rtt > 2000L) {
        return null
    }

    val estimatedServerAtT2 = serverMs + rtt / 2
    return ServerTimeOffset(estimatedServerAtT2, t2)
}
