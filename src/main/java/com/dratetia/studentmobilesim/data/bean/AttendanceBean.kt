/*
 * Serializable attendance record whose join time, exit time and length each default to zero when
 * absent from input.
 */
package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.Serializable

@Serializable
data class AttendanceBean(
    val exitTime: Long = 0,
    val joinTime: Long = 0,
    val timeLength: Int = 0
)
