/*
 * Serializable holder for access and refresh tokens with expiry.
 */
package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.Serializable

@Serializable
data class RefreshTokenBean(
    val access_token: String = "",
    val refresh_token: String = "",
    val expires_in: Int = 0,
)
