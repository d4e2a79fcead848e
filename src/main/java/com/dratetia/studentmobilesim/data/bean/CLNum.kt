/*
 * Serializable pair of a day string and an Int courseLiveNum; both have defaults, so decoding
 * accepts input that lacks either key.
 */
package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.Serializable

@Serializable
data class CLNum(
    val courseLiveNum: Int = 0,
    val day: String = ""
)
