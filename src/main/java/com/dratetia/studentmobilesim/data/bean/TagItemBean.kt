/*
 * Serializable tag holding a title and an integer code, both defaulted.
 */
package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.Serializable

@Serializable
data class TagItemBean(
    val title: String = "",
    val code: Int = 0
)
