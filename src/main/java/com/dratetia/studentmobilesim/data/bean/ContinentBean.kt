/*
 * Holds one serializable nation record of seven strings, each defaulting to empty so keys missing
 * from the input decode without failing.
 */
package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.Serializable

@Serializable
data class ContinentBean(
    val nationCode:String = "",
    val nationDesc:String = "",
    val nationName:String = "",
    val nationNameCn:String = "",
    val nationNameEn:String = "",
    val nationNameShort:String = "",
    val nationPcode:String = ""
)
