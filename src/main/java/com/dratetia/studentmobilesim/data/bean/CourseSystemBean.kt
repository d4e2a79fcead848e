/*
 * Holds one system course's catalog data (name, cover, description, hours, credit, teacher, study
 * count and average rating) as an immutable value that kotlinx.serialization can encode and
 * decode.
 */
package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding still succeeds when a field is missing from the input
 * and that property takes its default instead.
 */
@Serializable
data class CourseSystemBean (
    val avgLevel           : Float  = 0F,      // 平均课程评级
    val classHours         : Int    = 0,       // 课时
    val credit             : Int    = 0,       // 学分
    val lessonTypeName     : String = "",      // 课程类别
    val studyCount         : Int    = 0,       // 总学习人数
    val syscourseCover     : String = "",      // 课程封面
    val syscourseDesc      : String = "",      // 课程描述
    val syscourseId        : String = "",      // ID
    val syscourseName      : String = "",      // 课程名称
    val teachSchemeDetailId: String = "",
    val teacherRealname    : String = ""       // 教师名称
)
