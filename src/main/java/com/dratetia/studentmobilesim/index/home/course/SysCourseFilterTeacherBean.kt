/*
 * Gson-mapped response that holds the teacher list. Each teacher's teacher_id and teacher_realname
 * map to id and name, next to the success, error and errorCode status fields.
 */
package com.dratetia.studentmobilesim.index.home.course

import com.google.gson.annotations.SerializedName

class SysCourseFilterTeacherBean(
    val content: Content,
    val success: String,
    val error: String,
    val errorCode: Int
) {
    class Content(
        @SerializedName(value = "teacherList")
        val list: List<Item>
    ) {
        class Item(@SerializedName("teacher_id")
                   val id: String,
                   @SerializedName("teacher_realname")
                   val name: String
        )
    }
}
