package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.Serializable

/**
 * 语言Bean
 *
 * @property lanCode 语言代码
 * @property lanName 语言名称
 * @property lanNameCn 中文语言名称
 * @property lanNameEn 英文语言名称
 * @property lanNameShort 语言名称(缩写)
 */
@Serializable
data class LanguageBean(
    val lanCode: String = "",
    val lanName: String = "",
    val lanNameCn: String = "",
    val lanNameEn: String = "",
    val lanNameShort: String = ""
)
