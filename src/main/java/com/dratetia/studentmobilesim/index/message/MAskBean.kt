/*
 * Describes a paged result as data classes: a top-level bean holding status, error fields and
 * paging counters, with a nested Content type for each list entry.
 */
package com.dratetia.studentmobilesim.index.message

/**
 * Only error and errorCode are read-only; content is nullable, so callers must handle null as well
 * as an empty list.
 */
data class MAskBean(
    var success: String?,
    val error: String,
    val errorCode: Int,
    var content: List<Content>?,
    var currPage: Int,
    var pageSize: Int,
    var totalPage: Int
) {
    /**
     * Every property is nullable except syscourseAskLeft and syscourseAskRight, so each instance
     * always carries those two integers.
     */
    data class Content(
        var askFlag: String?,
        var childCount: Int?,
        var currPage: Int?,
        var currentResult: Int?,
        var entityOrField: Boolean?,
        var fullBookName: String?,
        var pageSize: Int?,
        var pageStr: String?,
        var pageView: Int?,
        var syscourseAskContent: String?,
        var syscourseAskDate: String?,
        var syscourseAskId: String?,
        var syscourseAskIsopen: String?,
        var syscourseAskLeft: Int,
        var syscourseAskLevel: Int?,
        var syscourseAskPid: String?,
        var syscourseAskRight: Int,
        var syscourseAskRoot: String?,
        var syscourseAskType: String?,
        var syscourseId: String?,
        var syscourseUser: String?,
        var teachSchemeDetailId: String?,
        var totalPage: Int?,
        var totalResult: Int?,
        var userType: String?
    )
}
