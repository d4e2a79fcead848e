/*
 * Holds a response envelope whose content is a list of resource records, each also carrying paging
 * fields; as data classes, both get value-based equals, hashCode, copy and toString.
 */
package com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail

/**
 * Only success may be null here, and errorCode is the one read-only field.
 */
data class CDResBean(
    var success: String?,
    var error:String,
    val errorCode: Int,
    var content: List<Content>
) {
    /**
     * currentResult, menuResourcesId, resCover, resName, resPath and resSize are non-nullable;
     * every other field may be null.
     */
    data class Content(
        var attachFileTypeCode: String?,
        var attachTypeCode: String?,
        var currPage: Int?,
        var currentResult: Int,
        var entityOrField: Boolean?,
        var menuResourcesId:String,
        var pageSize: Int?,
        var pageStr: String?,
        var resAddTime: String?,
        var resCover: String,
        var resCoverS: String?,
        var resId: String?,
        var resName: String,
        var resPath: String,
        var resSize: Long,
        var syscourseMenuId: String?,
        var syscourseSortId: String?,
        var totalPage: Int?,
        var totalResult: Int?,
        var videoPlaybackLength: String?,
        var videoWherePlayAt: String?
    )
}
