package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.Serializable

/**
 * 服务器时间
 */
@Serializable
data class ServerDateBean(
    val time: Long = 0L
)
