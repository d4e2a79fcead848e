/*
 * Models a response with a success string, error text, error code and a list of content entries,
 * each of which may carry media records. The nesting runs from the response to its Content items
 * to each item's MediaRes list. All three classes are Serializable, so a whole response can be
 * written as one object graph.
 */
package com.dratetia.studentmobilesim.data.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class CDSysBean(
    var success: String?,
    var error: String,
    val errorCode: Int,
    val content: List<Content>,
) : Serializable {

    /**
     * Content mixes paging fields with resource and video fields. Because resMediaList is
     * nullable, code reading media must handle null as well as an empty list.
     */
    @Keep
    data class Content(
        var menuResourcesDate: String?,
        var courseId: String?,
        var courseName: String?,
        var courseStageCode: String?,
        var coverPath: String?,
        var currPage: Int?,
        var currentResult: Int?,
        var entityOrField: Boolean?,
        var menuResourcesId: String,
        var pageSize: Int?,
        var pageStr: String?,
        var syscourseMenuId: String,
        var syscourseSortId: String?,
        var teacherHeadimgUrl: String?,
        var teacherRealname: String?,
        var totalPage: Int?,
        var totalResult: Int?,
        var videoPlaybackLength: Int,
        var videoLength: Int,
        var videoWherePlayAt: Int,
        var attachFileTypeCode: String?,
        var transcodeState: String?,
        var attachTypeCode: String?,
        var resAddTime: String?,
        var resCover: String?,
        var resCoverS: String?,
        var resId: String?,
        var resName: String?,
        var resPath: String?,
        var resMediaList: List<MediaRes>?,
        var resSize: Long,
    ) : Serializable

    /**
     * The generated equals and hashCode cover all eleven constructor properties, including the
     * mutable resMediaState and resMediaTag.
     */
    @Keep
    data class MediaRes(
        val resFileId: String,
        val resId: String,
        val resMediaCreate: Long,
        val resMediaErrorInfo: String,
        val resMediaId: String,
        val resMediaOriginalUrl: String,
        var resMediaState: String,
        var resMediaTag: String,
        val resMediaType: String,
        val resMediaUpdate: Long,
        val resMediaUrl: String,
    ) : Serializable {
    }

}
