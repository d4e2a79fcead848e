package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.Serializable

/**
 * 教学方案信息，包含教学大纲详情，字段缺省时取默认值
 */
@Serializable
data class SchemeBean(
    val lessonTypeCode: String = "",
    val lessonTypeDirectCode: String = "",
    val lessonTypeName: String = "",
    val lessonTypePropertyCode: String = "",
    val schemeStartTime: Long = 0L,
    val teachSchemeDetail: String = "",
    val teacherName: String = ""
)
