package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.Serializable

/**
 * 用户信息
 */
@Serializable
data class UserInfoBean(val id: String = "",
                        val name: String = "",
                        val userType: String = "",
                        val email: String = "",
                        val headimg: String = "")
