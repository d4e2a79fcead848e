/*
 * Models a teacher lookup result: error text and code, a nullable success string, and content
 * naming a class leader and listing teachers.
 */
package com.dratetia.studentmobilesim.data.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class TeacherBean(
    var content: Content,
    val error: String,
    val errorCode: Int,
    var success: String?
) {
    @Keep
    data class Content(
        var classLeaderId: Any?,
        var classLeaderName: String?,
        var teacher: List<Teacher>?
    ) {
        /**
         * Only Teacher implements Serializable, and teacherId is its only non-null field.
         */
        @Keep
        data class Teacher(
            var lessTypeName: String?,
            var teacherEmail: String?,
            var teacherHeadimg: String?,
            var teacherId: String,
            var teacherRealName: String?
        ): Serializable
    }
}
