/*
 * Serializable scroll offset and passive flag, both required to decode.
 */
package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.Serializable

@Serializable
data class InfoA(
    val scrollTop: Int,
    val passive: Boolean,
)
