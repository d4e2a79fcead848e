package com.dratetia.studentmobilesim.utils.mqtt

import com.dratetia.studentmobilesim.data.bean.MqttMsgBean
import unnamed.ControlCallbacks

/**
 * The live class's MQTT channel as the rest of the app sees it: the controls that receive messages,
 * registered by handle, the connection state, and sending.
 *
 * Only the members that the compiled code uses so far are here. The connection itself is
 * MqttServerPack's job, and it is not attached yet: until the classroom connects one,
 * connectState stays false and sendMessage has no channel to send on, so nothing is sent.
 */
object MqttServer {
    val controlMap: HashMap<String, ControlCallbacks> = HashMap()

    /** True while the broker connection is up. */
    @Volatile
    var connectState: Boolean = false

    @Suppress("UNUSED_PARAMETER")
    fun sendMessage(msg: MqttMsgBean) {
        // No channel is attached yet (see the class comment), so there is nothing to send on.
    }
}
