/*
 * Serializable record holding a language's code, description and name as plain strings.
 */
package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.Serializable

@Serializable
data class APPLanguageBean(
    val languageCode: String = "",
    val languageDesc: String = "",
    val languageName: String = ""
)
