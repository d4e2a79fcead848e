/*
 * Holds one student-side course payload: the course's menu entries, the course details and status
 * fields. @Keep stops code shrinkers from removing or renaming these classes and their fields.
 */
package com.dratetia.studentmobilesim.data.bean

import androidx.annotation.Keep

/**
 *  : 学生端课程封装实体
 */

@Keep
data class SysBean(
    val courseMenuList: List<CourseMenu>,
    val success: String,
    var error: String,
    val errorCode: Int,
    val sysCourse: SysCourse
) {
    /**
     * One menu entry. The three my-prefixed fields are var, so they can change after construction.
     * They are also in the constructor, so equals and hashCode include them.
     */
    @Keep
    data class CourseMenu(
        val courseCompletion: String,
        val syscourseId: String,
        val syscourseMenuId: String,
        val syscourseMenuLeft: Int,
        val syscourseMenuLevel: Int,
        val syscourseMenuName: String,
        val syscourseMenuPid: String,
        val syscourseMenuRight: Int,
        val syscourseMenuRoot: String,
        var myToggle: Boolean,
        var myPostion: Int,
        var myMenuList: List<CourseMenu>?/*子目录*/
    )

    /**
     * Course details. Only syscourseId and teachSchemeDetailId are var and can be reassigned in
     * place.
     */
    @Keep
    data class SysCourse(
        val avgLevel: Float,
        val syscourseCover: String,
        val bookName: String,
        val classHours: String,
        val credit: String,
        val lessonTypeName: String,
        val studyCount: Int,
        val syscourseDesc: String,
        var syscourseId: String,
        val syscourseName: String,
        var teachSchemeDetailId: String,
        val teacherRealname: String
    )
}
