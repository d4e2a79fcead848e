/*
 * Models a response carrying a success value, error text, an error code and a nested record of
 * version and update fields.
 */
package com.dratetia.studentmobilesim.basex

data class AppInfoBean(
    var success: String?,
    val error: String,
    val errorCode: Int,
    var content: Content
) {
    data class Content(
        var appVersion: Int,
        var appUpRemark: String,
        var appBallPath: String,
        var lanEntryVersion: Int,
        val updateMark: Int
    )

}
