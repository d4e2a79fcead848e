/*
 * Holds a teacher response: nullable status strings, an integer error code and a nested Content
 * carrying the teacher's profile.
 */
package com.dratetia.studentmobilesim.data.bean

import androidx.annotation.Keep

@Keep
data class TeactherBean(
    var success: String?,
    var error: String?,
    val errorCode: Int,
    var content: Content
)  {
    /**
     * Only teacherId is declared non-nullable; all other profile fields may be null.
     */
    @Keep
    data class Content(
        var teacherId: String,
        var teacherRealName: String?,
        var teacherLoginName: String?,
        var teacherBirthday: String?,
        var teacherHeadimg: String?,
        var teacherEmail: String?,
        var teacherSex: String?,
        var teacherPhone: String?
    )
}
