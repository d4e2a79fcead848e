/*
 * Holds one student's profile as a record that kotlinx.serialization can decode and that Android
 * can hand between components as a Parcelable.
 */
package com.dratetia.studentmobilesim.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * When a key is absent, its default applies: stuCnname and stuId become empty strings,
 * languageNameCn becomes "zh", and the rest mostly become null. stuHeadimg is the only var, so it
 * alone can change after construction.
 */
@Serializable
@Parcelize
data class StudentInfoBean (
    val certTypeCode : String? = null,
    val certTypeName : String? = null,
    val continentNameCn : String? = null,
    val lanCode : String? = null,
    val languageNameCn : String? = "zh",
    val mobileHeadImgUrl : String? = null,
    val nationCode : String? = null,
    val nationNameCn : String? = null,
    val schoolId : String? = null,
    val schoolName : String? = null,
    val stuBirthday : String? = null,
    val stuCertNumber : String? = null,
    val stuCnname : String = "",
    val stuEmail : String? = "",
    val stuEnname : String? = null,
    var stuHeadimg : String = "",
    val stuId : String = "",
    val stuLoginname : String? = null
) : Parcelable
