/*
 * Serializable, mutable code and message pair that falls back to defaults when fields are missing.
 */
package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.Serializable

@Serializable
data class BaseBean(
    var code: Int = 0,
    var message: String = ""
)
