/*
 * Serializable holder of three counts; any field missing from input decodes as zero.
 */
package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.Serializable

@Serializable
data class CompleteBean(
    val unfinishedNum: Int = 0,
    val totalNum: Int = 0,
    val finishedNum: Int = 0
)
