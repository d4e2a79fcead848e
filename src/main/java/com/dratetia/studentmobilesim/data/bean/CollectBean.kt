/*
 * Serializable wrapper for one liveCollectId, which becomes an empty string when absent.
 */
package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.Serializable

@Serializable
data class CollectBean(
    val liveCollectId:String = ""
)
