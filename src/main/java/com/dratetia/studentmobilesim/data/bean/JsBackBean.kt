/*
 * Serializable set of string identifiers; each has a default, so absent keys still decode.
 */
package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.Serializable

@Serializable
data class JsBackBean(
    val index: String = "",
    val quesId: String = "",
    val ansId: String = "",
    val paperId: String = "",
    val planId: String = ""
)
