/*
 * Describes a response: success and error text, a numeric error code, and a list of resource
 * entries with paging counters, name, path, size, cover, transcode state and an optional media
 * list.
 */
package com.dratetia.studentmobilesim.data.bean

import androidx.annotation.Keep

/**
 * Kept from removal when the code is minified at build time.
 */
@Keep
data class CDResBean(
    var success: String?,
    var error: String,
    val errorCode: Int,
    var content: List<Content>
) {
    /**
     * Paging fields repeat on each entry, and resMediaList reuses CDSysBean.MediaRes.
     */
    @Keep
    data class Content(
        var attachFileTypeCode: String?,
        var attachTypeCode: String?,
        var currPage: Int?,
        var currentResult: Int,
        var entityOrField: Boolean?,
        var menuResourcesId: String,
        var pageSize: Int?,
        var pageStr: String?,
        var menuResourcesDate: String?,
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
        var transcodeState: String,
        var resMediaList: List<CDSysBean.MediaRes>?,
        var videoWherePlayAt: String?
    )
}
