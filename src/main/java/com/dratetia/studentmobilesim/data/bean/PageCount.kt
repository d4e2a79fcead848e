/*
 * Serializable pair of a page total and an end flag.
 */
package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.Serializable

@Serializable
data class PageCount(
    val End: Boolean,
    val PagesCount: Int
)
