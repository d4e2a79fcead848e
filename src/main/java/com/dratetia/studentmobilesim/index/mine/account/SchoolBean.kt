/*
 * Response wrapper with success, error and errorCode, plus a Content holding the school's name,
 * remark and mobile avatar URL, all nullable.
 */
package com.dratetia.studentmobilesim.index.mine.account

/**
 * 学校变量
 */

data class SchoolBean(var success: String?,
                      var error: String?,
                      var errorCode: Int,
                      var content: Content) {
    data class Content(
            //学校内容
            var schoolRemark: String?,
            //头像路径
            var mobileHeadimgUrl: String?,
            //学校名字
            var schoolName: String?)
}
