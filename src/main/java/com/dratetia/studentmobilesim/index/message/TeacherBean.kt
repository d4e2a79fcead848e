/*
 * Data classes for a teacher-list response: a wrapper with error fields around a Content that
 * holds the class leader's id and name and a nullable list of Teacher entries.
 */
package com.dratetia.studentmobilesim.index.message

import java.io.Serializable

/**
 * 获取老师列表
 */

data class TeacherBean(
        var content: Content,
        val error: String,
        val errorCode: Int,
        var success: String?
) {

    data class Content(
            //班主任id
            var classLeaderId: Any?,
            //班主任名字
            var classLeaderName: String?,
            //老师列表
            var teacher: List<Teacher>?) {

        /**
         * Teacher is Serializable, so an instance can be passed whole where Java serialization is
         * used; teacherId is its only non-nullable field.
         */
        data class Teacher(
                // 学科类型
                var lessTypeName: String?,
                // 老师邮件
                var teacherEmail: String?,
                // 老师的头像
                var teacherHeadimg: String?,
                // 教师等Id
                var teacherId: String,
                // 老师名字
                var teacherRealName: String?):Serializable
    }

}
