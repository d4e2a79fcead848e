package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.Serializable

/** The published app version: number, release note, download link and the words version. */
@Serializable
data class AppInfoBean(
    var appVersion: Int = 0,
    var appUpRemark: String = "",
    var appBallPath: String = "",
    var lanEntryVersion: Int = 0,
    val updateMark: Int = 0
)
