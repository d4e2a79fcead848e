/*
 * Serializable message record; every field has a default, so absent keys still decode.
 */
package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.Serializable

/**
 * Only headImgUrl and userName are var, so they can be reassigned after decoding.
 */
@Serializable
data class TopMsgBean(
    val courseLiveId: String = "",
    val deleted: Int = 0,
    val msgContent: String = "",
    val msgId: String = "",
    val msgTime: Long = 0,
    val stick: Int = 0,
    val userId: String?= null,
    var headImgUrl: String = "",
    val userType: String = "",
    var userName: String = "",
)
