package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.Serializable

/**
 * 裁断Bean
 *
 * @property judgmentResults 裁断结果
 */
@Serializable
data class JudgmentBean(
    val judgmentResults: Int = 0
)
