/*
 * Holds one page of course results: status fields, paging counters and a nullable, reassignable
 * list of course entries.
 */
package com.dratetia.studentmobilesim.index.home.course

data class CourseBean(
    val success: String,
    val error: String,
    val errorCode: Int,
    val pageSize: Int,
    val currPage: Int,
    val totalPage: Int,
    var content: List<Content>?
) {
    /**
     * One course entry, in which every field is a non-null String.
     */
    data class Content(
        val courseCover: String,
        val courseId: String,
        val courseName: String,
        val courseStage: String,
        val createTime: String,
        val teacherHeadimgUrl: String,
        val teacherName: String
    )
}
