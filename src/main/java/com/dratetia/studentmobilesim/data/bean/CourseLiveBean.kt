package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.Serializable

/**
 * A live course (one lesson of a course, or an open course). Only the fields that the compiled
 * code reads so far are here; the course screens add theirs as they come into the build.
 */
@Serializable
data class CourseLiveBean(
    val teacherId: String = "",
)
