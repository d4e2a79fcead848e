/*
 * Serializable record of a course subtitle and its language names; defaults on every field let
 * decoding succeed when keys are absent.
 */
package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.Serializable

@Serializable
data class SubtitleBean(
    val courseId: String = "",
    val creatTime: Long = 0,
    val filePath: String = "",
    val language: Language = Language(),
    val subtitleId: String = "",
    val updateTime: Long = 0
) {
    /**
     * Encoded as a nested object under the language key.
     */
    @Serializable
    data class Language(
        val langCode: String = "",
        val langNameCn: String = "",
        val langNameForeign: String = ""
    )
}
