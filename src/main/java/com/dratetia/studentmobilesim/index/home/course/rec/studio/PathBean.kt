/*
 * Data holder pairing success, error and errorCode fields with a content object carrying one
 * courseVideoPath string.
 */
package com.dratetia.studentmobilesim.index.home.course.rec.studio

data class PathBean(
    val success: String,
    val error: String,
    val errorCode: Int,
    val content: Content
) {
    data class Content(
        val courseVideoPath: String
    )
}
