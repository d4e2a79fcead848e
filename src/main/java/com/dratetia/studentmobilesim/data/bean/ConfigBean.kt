/*
 * Holds MQTT connection settings and OSS credentials as a kotlinx-serializable tree; every field
 * has a default, so missing keys still decode.
 */
package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.Serializable

@Serializable
data class ConfigBean(
    val mqtt: Mqtt = Mqtt(),
    val oss: Oss = Oss()
) {
    @Serializable
    data class Mqtt(
        val mqtt_addr: String = "",
        val mqtt_port: String = "",
        val mqtt_qos: String = "",
        val mqtt_room_topic: String = "",
        val mqtt_ssl: String = ""
    )

    @Serializable
    data class Oss(
        val oss_key: String = "",
        val oss_secret: String = ""
    )
}
