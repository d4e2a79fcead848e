/*
 * Periodically measures the TCP connect time to an MQTT broker and an API server and posts the
 * results on the EventBus. Each round reads the targets afresh from MmkvStore and ServiceLocator,
 * connects to all of them concurrently and folds the results by target name into one
 * NetworkLatencyInfo. The only shared state is pingJob: bindShowNetSpeed starts the loop after
 * cancelling any earlier one, and unbindShowNetSpeed stops it.
 */
package com.dratetia.studentmobilesim.utils

import com.dratetia.studentmobilesim.data.bean.MessageEvent
import com.dratetia.studentmobilesim.utils.mqtt.MqttServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URL
import org.greenrobot.eventbus.EventBus
import unnamed.MmkvStore
import unnamed.ServiceLocator

object NetWorkListenerUtils {
    /**
     * Holds the single running ping loop, so a later bind replaces it instead of starting a second
     * one.
     */
    private var pingJob: Job? = null
    private const val UNREACHABLE_LATENCY = 999L

    /**
     * Ping 目标信息
     * @param name 目标名称（用于区分延迟结果）
     * @param host 主机地址
     * @param port 端口号
     * @param isMqtt 是否为 MQTT 连接（用于状态同步）
     */
    private data class PingTarget(
        val name: String,
        val host: String,
        val port: Int,
        val isMqtt: Boolean = false
    )

    /**
     * 网络延迟信息
     * @param mqttLatency MQTT 连接延迟（毫秒，999表示不可达）
     * @param apiLatency API 服务器延迟（毫秒，999表示不可达）
     */
    data class NetworkLatencyInfo(
        val mqttLatency: Long = UNREACHABLE_LATENCY,
        val apiLatency: Long = UNREACHABLE_LATENCY
    )

    /**
     * 从各模块动态获取需要 Ping 的目标列表
     */
    private fun getPingTargets(): List<PingTarget> = buildList {
        // --- MQTT 连接目标 ---
        val mqttHost = MmkvStore.getString("mqtt_serverUri", "")
        val mqttPort = MmkvStore.getString("mqtt_port", "0").toInt()
        /**
         * The port is stored as a string, so the default "0" means no port is configured and the
         * MQTT target is skipped.
         */
        if (mqttHost.isNotEmpty() && mqttPort > 0) {
            add(PingTarget("mqtt", mqttHost, mqttPort, isMqtt = true))
        }

        // --- API 服务器目标 ---
        val baseUrl = ServiceLocator.baseUrl
        if (baseUrl.isNotEmpty()) {
            try {
                val url = URL(baseUrl)
                val host = url.host
                val port = when {
                    url.port != -1 -> url.port
                    url.protocol == "https" -> 443
                    url.protocol == "http" -> 80
                    else -> 80
                }
                if (host.isNotEmpty()) {
                    add(PingTarget("api", host, port))
                }
            } catch (e: Exception) {
                // URL 解析失败，静默忽略
            }
        }
    }

    /**
     * 并发 Ping 所有目标，返回详细的延迟信息
     */
    private suspend fun pingAllTargets(): NetworkLatencyInfo {
        val targets = getPingTargets()
        if (targets.isEmpty()) return NetworkLatencyInfo()

        // The coroutineScope returns only after every async has finished. pingTarget catches its
        // own exceptions, so one unreachable host does not cancel the others.
        val results = coroutineScope {
            targets.map { target ->
                async {
                    target.name to pingTarget(target)
                }
            }.awaitAll().toMap()
        }

        // A target that was not configured this round has no map entry and reports 999.
        return NetworkLatencyInfo(
            mqttLatency = results["mqtt"] ?: UNREACHABLE_LATENCY,
            apiLatency = results["api"] ?: UNREACHABLE_LATENCY
        )
    }

    /**
     * Ping 单个目标
     * @return 延迟毫秒数，不可达时返回 999
     */
    private fun pingTarget(target: PingTarget): Long {
        return try {
            val startTime = System.currentTimeMillis()
            // connect performs a blocking TCP connect bounded by the unreachable latency, so the
            // value is connect time only; use closes the socket right after.
            val endTime = Socket().use {
                // A connect that takes longer than 999 ms throws and is reported as 999, so
                // reported values never exceed that bound.
                it.connect(InetSocketAddress(target.host, target.port), UNREACHABLE_LATENCY.toInt())
                System.currentTimeMillis()
            }
            // For example, a connect that finishes 40 ms after startTime yields 40.
            endTime - startTime
        } catch (e: Exception) {
            // 连接失败，MQTT 目标未连接时通知连接丢失
            if (target.isMqtt && !MqttServer.connectState) {
                EventBus.getDefault().post(MessageEvent(Constant.INTERNT_MQTT_LOST))
            }
            UNREACHABLE_LATENCY
        }
    }

    private fun sendLatencyInfo(info: NetworkLatencyInfo) {
        // The latency object is attached as data so that subscribers to INTERNT_SPEED_INFO receive
        // both values together.
        EventBus.getDefault().post(MessageEvent(Constant.INTERNT_SPEED_INFO).apply {
            data = info
        })
    }

    /**
     * 开始定时 Ping（每次 Ping 完成后间隔 1 秒，循环执行）
     */
    fun CoroutineScope.bindShowNetSpeed() {
        pingJob?.cancel()
        pingJob = launch(Dispatchers.IO) {
            // The first round starts one second after binding.
            delay(1000)
            while (true) {
                if (isActive) {
                    val latencyInfo = pingAllTargets()
                    // 所有 ping 完成后发送延迟信息
                    sendLatencyInfo(latencyInfo)
                    // The pause is counted from the end of a round, so the period is the round
                    // time plus one second.
                    val nextDelay = 1_000L
                    delay(nextDelay)
                } else {
                    return@launch
                }
            }
        }
    }

    fun unbindShowNetSpeed() {
        pingJob?.cancel()
        // Clearing the reference lets a later bind start fresh without cancelling a stale job.
        pingJob = null
    }
}
