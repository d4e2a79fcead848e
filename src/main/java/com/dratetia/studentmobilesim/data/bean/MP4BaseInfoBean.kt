package com.dratetia.studentmobilesim.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 *  ClassDescription：MP4课程基本信息
 */
@Serializable
@Parcelize
data class MP4BaseInfoBean(
    /** 教学方案详情ID */
    var teachSchemeDetailId: String = "",
    /** 课程目录资源ID */
    var menuResourcesId: String = "",
    /**目录Id*/
    var syscourseMenuId: String = "",
    /** 课程ID */
    var sysCourseId: String = "",
    /** 视频已经观看的位置 */
    var videoWherePlayAt: Int = 0,
    /** 课程在列表中的index下标 */
    var pos: Int = 0,
    /** 视频名称 */
    var name: String = "",
    /** 视频路径 */
    var path: String = "",
    /** 媒体资源List */
    var resMediaList: List<ResMediaBean>? = null,
    /** 资源文件ID */
    var resFileId: String = "",
    /** 资源ID */
    var resId: String = "",
    /** 视频播放记录Id */
    var sysCourseVideoRecordId: String? = null
) : Parcelable
