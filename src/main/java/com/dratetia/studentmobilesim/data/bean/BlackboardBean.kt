/*
 * Serializable record of one blackboard action, pairing an MqttMsgBean with its action, user and
 * course identifiers.
 */
package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts input missing any key; only actDetail, mmb,
 * action and widgetId can be reassigned.
 */
@Serializable
data class BlackboardBean(
    var actDetail:String = "",
    var mmb:MqttMsgBean = MqttMsgBean(),
    val actTime :String = "",
    var action: String = "",
    val actId :String = "",
    val courseLiveId :String = "",
    val type:String = "",
    val userId : String = "",
    val userType : String = "",
    var widgetId :String = "",

)
