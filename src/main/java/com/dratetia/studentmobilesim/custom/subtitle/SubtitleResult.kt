/*
 * Subtitle text plus nextChangeTime, which defaults to -1.
 */
package com.dratetia.studentmobilesim.custom.subtitle

data class SubtitleResult(
    val subtitle: String,
    val nextChangeTime: Long = -1
)
