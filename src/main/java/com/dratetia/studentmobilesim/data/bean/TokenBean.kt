/*
 * Defines a mutable, kotlinx-serializable record that pairs access and refresh tokens and an
 * expiry count with the student's profile and flag fields.
 */
package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding JSON that omits a key still succeeds: tokens, stuId,
 * stuCnname and stuHeadimg become empty strings, expiresIn zero, both flags false, stuEmail empty,
 * languageNameCn "zh", and the remaining nullable fields null.
 */
@Serializable
data class TokenBean(
    var accessToken: String = "",
    var refreshToken: String = "",
    var stuId: String = "",
    var expiresIn: Int = 0,
    var checkPasswordFlag: Boolean = false,
    var certTypeCode: String? = null,
    var certTypeName: String? = null,
    var continentNameCn: String? = null,
    var lanCode: String? = null,
    var languageNameCn: String? = "zh",
    var mobileHeadImgUrl: String? = null,
    var nationCode: String? = null,
    var nationNameCn: String? = null,
    var schoolId: String? = null,
    var schoolName: String? = null,
    var stuBirthday: String? = null,
    var stuCertNumber: String? = null,
    var stuCnname: String = "",
    var stuEmail: String? = "",
    var stuEnname: String? = null,
    var stuHeadimg: String = "",
    var stuLoginname: String? = null,
    var checkLoginFlag: Boolean = false,
)
