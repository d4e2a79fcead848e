/*
 * Holds a course detail result: the status fields success, error and errorCode, plus a list of
 * Content entries. Each Content describes one resource, with its course and chapter ids, paging
 * counts, video length and playback position, and file name, path and size. Only Content
 * implements Serializable; the outer class does not.
 */
package com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail

import java.io.Serializable

/**
 * 课程详情
 */
data class CDSysBean(
    var success: String?,
    var error: String,
    val errorCode: Int,
    val content: List<Content>
) {
    /**
     * menuResourcesId, syscourseMenuId, the three video Int fields and resSize must be non-null;
     * every other field accepts null.
     */
    data class Content(
        var menuResourcesDate: String?,
        var courseId: String?,
        //课程名称
        var courseName: String?,
        var courseStageCode: String?,
        //封面图片
        var coverPath: String?,
        var currPage: Int?,
        var currentResult: Int?,
        var entityOrField: Boolean?,
        //章节目录 ID
        var menuResourcesId: String,
        var pageSize: Int?,
        var pageStr: String?,
        //课程目录ID
        var syscourseMenuId: String,
        var syscourseSortId: String?,
        //老师头像
        var teacherHeadimgUrl: String?,
        var teacherRealname: String?,
        var totalPage: Int?,
        var totalResult: Int?,
        var videoPlaybackLength: Int,
        var videoLength: Int,
        var videoWherePlayAt: Int,
        var attachFileTypeCode: String?,
        var attachTypeCode: String?,
        var resAddTime: String?,
        var resCover: String?,
        var resCoverS: String?,
        //资源id
        var resId: String?,
        //名称
        var resName: String?,
        //资源路径
        var resPath: String?,
        var resSize: Long
    ) :Serializable
}
