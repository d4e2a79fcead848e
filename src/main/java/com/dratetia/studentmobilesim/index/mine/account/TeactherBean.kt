/*
 * Models a response with nullable success and error strings, an integer error code and a non-null
 * teacher Content.
 */
package com.dratetia.studentmobilesim.index.mine.account

data class TeactherBean(
    var success: String?,
    var error: String?,
    val errorCode: Int,
    var content: Content
){
    /**
     * Only teacherId is non-nullable, so callers must null-check every other profile field.
     */
    data class Content(
        var teacherId:String,
        var teacherRealName:String?,
        var teacherLoginName:String?,
        var teacherBirthday:String?,
        var teacherHeadimg:String?,
        var teacherEmail:String?,
        var teacherSex:String?,
        var teacherPhone:String?
    )
}
