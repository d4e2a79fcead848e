/*
 * Serializable key and value pair; missing fields decode as empty strings.
 */
package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.Serializable

@Serializable
data class WordsBean(
    val entryKey: String = "",
    val entryValue: String = ""
)
