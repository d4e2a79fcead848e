/*
 * Models a teaching-scheme result as a success string and a list of lesson entries, each with a
 * Long start time.
 */
package com.dratetia.studentmobilesim.data.bean

import androidx.annotation.Keep

@Keep
data class TeachSchemeBean(
    val content: List<Content>,
    val success: String
) {
    @Keep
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
