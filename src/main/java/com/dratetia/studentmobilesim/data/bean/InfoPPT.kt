/*
 * Serializable slide state with geometry and zoom as doubles; no field has a default, so decoding
 * requires all of them.
 */
package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.Serializable

@Serializable
data class InfoPPT(
    val clickCount: Int,
    val curPage: Int,
    val slideHeight: Double,
    val slideLeft: Double,
    val slideRatio: Double,
    val slideTop: Double,
    val slideWidth: Double,
    val slideZoom: Double,
    val type: String,
)
