/*
 * Holds a response envelope of status fields plus an optional list of records, each carrying
 * paging counters, identifiers, answer state and video playback values.
 */
package com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail

data class CDExamBean(
    var success: String?,
    var error: String,
    val errorCode: Int,
    var content: List<Content>?
) {
    /**
     * Every property is nullable, so callers must null-check each value, paging counts included,
     * before using it.
     */
    data class Content(
        var totalResult: Int?,
        var currPage: Int?,
        var entityOrField: Boolean?,
        var stuId: String?,
        var totalPage: Int?,
        var menuResourcesId: String?,
        var videoPlaybackLength:String?,
        var pageSize: Int?,
        var ansId: String?,
        var syscourseMenuId: String?,
        var teachSchemeDetailId: String?,
        var ansStateCode: String?,
        var videoWherePlayAt: String?,
        var paperName: String?,
        var currentResult: Int?,
        var pageStr: String?,
        var syscourseSortId: String?,
        var paperId: String?
    )
}
