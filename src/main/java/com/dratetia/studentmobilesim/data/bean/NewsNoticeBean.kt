/*
 * Holds one serializable news or notice item whose fields all have defaults, so absent keys can
 * decode.
 */
package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.Serializable

/**
 * Only month and type are var, so they can be changed after decoding.
 */
@Serializable
data class NewsNoticeBean(
    val id: String = "",
    val pcImg: String = "",
    val phoneImg: String = "",
    val publishTime: Long = 0,
    val subtitle: String = "",
    val summary: String = "",
    val title: String = "",
    val viewNum: Int = 0,
    val source: String = "",
    val top: String = "",
    var month: Int? = null,
    var type: String = ""
)
