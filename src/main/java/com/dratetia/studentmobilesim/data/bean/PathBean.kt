package com.dratetia.studentmobilesim.data.bean

import androidx.annotation.Keep

/**
 * 课程视频或音频下载地址封装实体
 *
 * @param success 是否获取成功
 * @param error 错误的描述信息
 * @param errorCode 错误的代码编号
 * @param content 数据实体——Content类实体
 */
@Keep
data class PathBean(val success: String, val error: String, val errorCode: Int, val content: Content) {
    /**
     * @param courseVideoPath 课程视频或音频下载地址
     */
    @Keep
    data class Content(val courseVideoPath: String)
}
