/*
 * Wraps one serializable record whose JSON keys match its property names, so kotlinx.serialization
 * maps the used, scroll and total measures directly.
 */
package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only index has no default, so decoding fails without it, while any other absent key becomes zero
 * or an empty name.
 */
@Serializable
data class ExcelBean(
    @SerialName("index") val index: String,
    @SerialName("name") val name: String = "",
    @SerialName("usedCol") val usedCol: Int = 0,
    @SerialName("usedHeight") val usedHeight: Double = 0.0,
    @SerialName("usedRow") val usedRow: Int = 0,
    @SerialName("usedWidth") val usedWidth: Double = 0.0,
    @SerialName("scrollCol") val scrollCol: Int = 0,
    @SerialName("scrollLeft") val scrollLeft: Int = 0,
    @SerialName("scrollRow") val scrollRow: Int = 0,
    @SerialName("scrollTop") val scrollTop: Int = 0,
    @SerialName("totalHeight") val totalHeight: Int = 0,
    @SerialName("totalWidth") val totalWidth: Int = 0,
)
