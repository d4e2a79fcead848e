package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.Serializable

/**
 * 视频对应的PPT帧
 */
@Serializable
data class VideoPPTBean(val courseId: String = "",// 课程id
                        val frameId: String = "",// PPT帧id
                        val framePath: String = "",// PPT图片
                        val frameStime: Long = 0L)
