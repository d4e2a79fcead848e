/*
 * Holds one course's data as nested data classes: a top-level object carries status fields, a
 * course summary and a list of menu entries, and each entry may hold its own list of entries.
 */
package com.dratetia.studentmobilesim.index.home.course.sys

data class SysBean(
    val courseMenuList: List<CourseMenu>,
    val success: String,
    var error:String,
    val errorCode:Int,
    val sysCourse: SysCourse
) {
    /**
     * The my-prefixed fields are var, and myMenuList may be null, so an entry can carry child
     * entries of its own type or none.
     */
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
        var myToggle:Boolean,
        var myPostion:Int,
        var myMenuList:List<CourseMenu>?
    )

    /**
     * syscourseId and teachSchemeDetailId are the only mutable fields here.
     */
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
