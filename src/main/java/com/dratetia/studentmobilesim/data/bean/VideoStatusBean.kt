/*
 * Serializable holder for a video's play status, course video paths and version, and resource
 * media, name and path.
 */
package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so absent fields decode as empty strings or null lists.
 */
@Serializable
data class VideoStatusBean(
    val playStatus: String = "",
    val courseVideoPath: String = "",
    val courseVersion: String = "",
    val courseVideoPathList: List<ResMediaBean>? = null,
    val resMediaList: List<ResMediaBean>? = null,
    val resName: String = "",
    val resPath: String = ""
)
