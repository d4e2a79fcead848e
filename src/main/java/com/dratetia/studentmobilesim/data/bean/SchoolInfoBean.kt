package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.Serializable

/**
 * 学校基础信息。
 */

@Serializable
data class SchoolInfoBean(
    val schoolRemark: String? = null,
    val mobileHeadimgUrl: String? = null,
    val schoolName: String? = null
)
