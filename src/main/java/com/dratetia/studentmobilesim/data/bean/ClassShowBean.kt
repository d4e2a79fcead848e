/*
 * Serializable record of Int counters and states for one userId; only userId is read-only, so the
 * other fields can be changed in place.
 */
package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.Serializable

@Serializable
data class ClassShowBean(
    var authorizedNum: Int = 0,
    var awardNum: Int = 0,
    var cameraState: Int = 0,
    var handNum: Int = 0,
    var mikeState: Int = 0,
    val userId: String = "",
    var mikeAuth: Int = 0,
    var cameraAuth: Int = 0,
    var authorizedState: Int = 0,
    var silentState: Int = 0,
    var speakNum: Int = 0
)
