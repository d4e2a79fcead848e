/*
 * Gson target for teaching-scheme entries: lesson type codes and name, teacher name,
 * schemeStartTime as Long, plus success.
 */
package com.dratetia.studentmobilesim.index.question

data class TeachSchemeBean(
    val content: List<Content>,
    val success: String
) {
    data class Content(
        val lessonTypeCode: String,
        val lessonTypeDirectCode: String,
        val lessonTypeName: String,
        val lessonTypePropertyCode: String,
        val schemeStartTime: Long,
        val teachSchemeDetail: String,
        val teacherName: String
    )
}
