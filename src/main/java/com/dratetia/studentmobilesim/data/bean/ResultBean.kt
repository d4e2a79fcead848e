/*
 * Serializable generic holder pairing an integer code and message with an optional payload.
 */
package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.Serializable

/**
 * Defaults let decoding succeed when any of the three fields is absent.
 */
@Serializable
data class ResultBean<T>(
    var code: Int = 0,
    var message: String = "",
    var data: T? = null,
)
