/*
 * Models a response envelope whose content is a nullable string instead of a nested record.
 */
package com.dratetia.studentmobilesim.basex

data class BaseBean(
    val success: String,
    val error: String,
    val errorCode: Int,
    val content: String?
)
