/*
 * Serializable result pairing string-keyed BlackboardBean lists with a separate upperList.
 */
package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.Serializable

@Serializable
data class ClassActionResult(
    val actions: Map<String, List<BlackboardBean>>,
    val upperList: List<BlackboardBean>
)
