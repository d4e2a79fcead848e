package com.dratetia.studentmobilesim.data.bean

import androidx.annotation.Keep

/**
 * 登录实体
 *
 * @param tokenCode 登录状态标识码
 * @param success 是否登录
 * @param error 错误信息
 * @param errorCode 错误code
 * @param content 内容
 */
@Keep
data class LoginBean(
    var tokenCode: String, var success: String, var error: String?, val errorCode: Int,
    var content: Content
) {
    /**
     * @param stuId 学生id
     * @param openId openId
     * @param schoolToc 学校toc
     * @param stuCnName 学生中文名字
     * @param mobileHeadimgUrl 头像地址
     */
    @Keep
    data class Content(
        var stuId: String?, var openId: String?,
        var schoolToc: String?, var stuCnName: String?, var mobileHeadimgUrl: String?
    )
}
