/*
 * Serializable list of teachers, each with an id and real name; defaults let missing keys decode
 * as empty values.
 */
package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.Serializable
import unnamed.BaseBean

@Serializable
data class SystemCourseFilterBean(
    val teacherList: List<Teacher> = listOf()
) {
    @Serializable
    data class Teacher(
        val teacher_id: String = "",
        val teacher_realname: String = ""
    ) : BaseBean()
}
