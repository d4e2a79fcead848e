package com.dratetia.studentmobilesim.utils

/**
 * 一个播放地址：清晰度代码（FHD/HD/SD/FD/AUDIO，本地或单一地址为空）、显示名、地址。
 * data class：switchDefinition 用 indexOf 按值查找。
 */
data class MediaUrl(
    val code: String,
    val name: String,
    val url: String
)
