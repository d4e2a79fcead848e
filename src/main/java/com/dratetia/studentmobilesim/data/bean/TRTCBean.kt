/*
 * Serializable pair of an integer app id and a user signature.
 */
package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.Serializable

@Serializable
data class TRTCBean(
    val appid: Int = 0,
    val userSig: String = ""
)
