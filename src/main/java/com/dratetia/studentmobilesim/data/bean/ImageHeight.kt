/*
 * Wraps one serializable float height; a missing value key decodes as 0.
 */
package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ImageHeight(
    @SerialName("value") val value: Float = 0f,
)
