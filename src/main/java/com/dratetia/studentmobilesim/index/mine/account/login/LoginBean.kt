/*
 * Models a login response: a token, success and error strings, an integer error code and a nested
 * Content of student identifiers.
 */
package com.dratetia.studentmobilesim.index.mine.account.login

data class LoginBean(
    var tokenCode: String,
    var success: String,
    var error: String?,
    val errorCode: Int,
    var content: Content
) {
    data class Content(
        var stuId: String?,
        var openId: String?,
        var schoolToc: String?,
        var stuCnName: String?,
        var mobileHeadimgUrl: String?
    )
}
