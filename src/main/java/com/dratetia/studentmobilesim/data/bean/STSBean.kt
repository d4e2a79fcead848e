/*
 * Holds decoded credentials plus a list of endpoints for kotlinx.serialization; every property has
 * a default, so JSON missing any key still decodes, leaving empty strings, an empty list or zero.
 */
package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.Serializable

@Serializable
data class STSBean(
    val accessId: String = "",
    val accessSecret: String = "",
    val bucketName: String = "",
    val endpoint: String = "",
    val endpointArray: List<EndpointArray> = emptyList(),
    val expiration: String = "",
    val securityToken: String = ""
) {
    /**
     * Delay and pak_loss are its only var properties, so they alone can be updated after decoding;
     * the rest stay fixed.
     */
    @Serializable
    data class EndpointArray(
        val Bucket: String = "",
        val Endpoint: String = "",
        val Id: String = "",
        val Name: String = "",
        var Delay: Float = 0.0F,
        var pak_loss: Int = 0,
        val PingEndPoint: String = "",
    )
}
