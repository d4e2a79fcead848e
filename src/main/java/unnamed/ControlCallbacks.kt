package unnamed

import com.dratetia.studentmobilesim.data.bean.MqttMsgBean

/**
 * A receiver of the live class's MQTT messages, registered in MqttServer.controlMap under its
 * controlId (the message handle): the ink board, the teacher-opened controls and the classroom.
 */
interface ControlCallbacks {
    var controlId: String

    /** Queues a message received for this control. */
    fun addQueue(mmb: MqttMsgBean)

    /** Registers this control in MqttServer.controlMap under controlId. */
    fun binding()

    /** Sends a message of this control to the class. */
    fun sendMsg(msg: MqttMsgBean)
}
