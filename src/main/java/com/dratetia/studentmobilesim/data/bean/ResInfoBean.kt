/*
 * Holds one resource record with its media list, serializable through kotlinx.serialization and
 * parcelable for passing between Android components.
 */
package com.dratetia.studentmobilesim.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding input that lacks a key yields an empty string or list
 * instead of failing.
 */
@Serializable
@Parcelize
data class ResInfoBean(
    val resDesc: String = "",
    val resFileId : String = "",
    val resId : String = "",
    val resKeyword : String = "",
    val resMediaList : List<ResMediaBean> = listOf(),
    val resName : String = "",
    val attachTypeCode : String = "",
    val resPath : String = "",
    val resPathS : String = ""
) : Parcelable
