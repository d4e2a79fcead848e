/*
 * Serializable snapshot of page width, scroll state, zoom, client height, window width, current
 * page and page count.
 */
package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails if any key is missing.
 */
@Serializable
data class Info(
    val PageWidth: Float,
    val ScrollHeight: Float,
    val ScrollTop: Float,
    val zoomScale: Float,
    val ClientHeight: Float,
    val winWidth: Float,
    val currentPage: Int,
    val pageCount: PageCount
)
