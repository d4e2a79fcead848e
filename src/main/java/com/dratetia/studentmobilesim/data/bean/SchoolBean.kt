package com.dratetia.studentmobilesim.data.bean

import androidx.annotation.Keep

/**
 * 获取学校名称和学校logo地址
 *
 * @param success 是否校验成功
 * @param error 错误的描述信息
 * @param errorCode 错误的代码编号
 * @param content 数据实体
 */
@Keep
data class SchoolBean(
    var success: String?,
    var error: String?,
    var errorCode: Int,
    var content: Content
) {
    /**
     * 获取学校名称和学校logo地址
     *
     * @param schoolRemark 学校描述
     * @param mobileHeadimgUrl 学校logo地址
     * @param schoolName 学校名称
     */
    @Keep
    data class Content(var schoolRemark: String?, var mobileHeadimgUrl: String?, var schoolName: String?)
}
