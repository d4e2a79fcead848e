package com.dratetia.studentmobilesim.utils.mqtt

import com.dratetia.studentmobilesim.data.bean.MqttMsgBean
import unnamed.ControlCallbacks

/**
 * The live class's MQTT channel as the rest of the app sees it: the controls that receive messages,
 * registered by handle, the connection and subscription state, sending, and the block that holds
 * incoming messages back until the classroom has replayed its history.
 *
 * The connection itself is MqttServerPack's: start() opens one for the class stored in MMKV
 * (course_room_id, mqtt_serverUri, mqtt_port, mqtt_topic, mqtt_qos) and stop() closes it. Without
 * one, connectState stays false and sendMessage has no channel to send on, so nothing is sent.
 */
object MqttServer {
    val controlMap: HashMap<String, ControlCallbacks> = HashMap()

    @Volatile
    private var pack: MqttServerPack? = null

    /** True while the broker connection is up. */
    val connectState: Boolean
        get() = pack?.connectState ?: false

    /** True once the class's topic is subscribed. */
    val subscribeState: Boolean
        get() = pack?.subscribeState ?: false

    /** Connects as userId (the user's own messages are not routed back) and subscribes the class's topic. */
    fun start(userId: String) {
        stop()
        val channel = MqttServerPack()
        channel.controlMap = controlMap
        channel.userId = userId
        channel.initMqtt("tcp://" + channel.serverUri + ":" + channel.port)
        channel.start()
        pack = channel
    }

    fun sendMessage(msg: MqttMsgBean) {
        pack?.sendMessage(msg)
    }

    /** Releases the messages that arrived while the history was loading. */
    fun passBlock() {
        pack?.passBlock()
    }

    fun stop() {
        pack?.stop()
        pack = null
    }
}
