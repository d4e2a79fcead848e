/*
 * Serializable holder for an image's height and width data plus four mutable floats.
 */
package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding still succeeds when any of these keys is absent.
 */
@Serializable
data class ImgInfo(
    val ImageHeight: ImageHeight = ImageHeight(),
    val ImageWidth: ImageWidth = ImageWidth(),
    var realW: Float = 0f,
    var realH: Float = 0f,
    var top: Float = 0f,
    var bot: Float = 0f,
)
