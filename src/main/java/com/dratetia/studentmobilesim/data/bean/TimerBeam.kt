/*
 * Serializable record pairing an answer id with optional exam time strings.
 */
package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.Serializable

@Serializable
data class TimerBeam(
    val ansId: String,
    val examTimeLength: String? =null,
    val examTimeExpend: String? =null
)
