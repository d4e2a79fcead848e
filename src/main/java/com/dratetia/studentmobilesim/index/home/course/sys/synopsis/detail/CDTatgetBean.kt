/*
 * Plain data holder pairing a success value and a non-null error string with an optional list of
 * Content records.
 */
package com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail

data class CDTatgetBean(
    var success: String?,
    var error: String,
    var content: List<Content>?
) {
    /**
     * Every field is nullable, so callers must null-check each one, including the paging counts,
     * videoWherePlayAt and videoPlaybackLength.
     */
    data class Content(
        var totalResult: Int?,
        var videoWherePlayAt: String?,
        var currPage: Int?,
        var entityOrField: Boolean?,
        var totalPage: Int?,
        var currentResult: Int?,
        var menuResourcesId: String?,
        var pageStr: String?,
        var videoPlaybackLength: String?,
        var pageSize: Int?,
        var syscourseSortId: String?,
        var syscourseMenuId: String?
    )
}
