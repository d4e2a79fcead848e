/*
 * Mirrors ContinentBean field for field: a serializable seven-string nation record whose empty
 * defaults let absent keys decode.
 */
package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.Serializable

@Serializable
data class CountryBean(
    val nationCode:String = "",
    val nationDesc:String = "",
    val nationName:String = "",
    val nationNameCn:String = "",
    val nationNameEn:String = "",
    val nationNameShort:String = "",
    val nationPcode:String = ""
)
