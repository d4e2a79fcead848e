/*
 * Holds a teacher's profile as an immutable value that kotlinx.serialization can encode and
 * decode, and that Android can pass between components as a Parcelable.
 */
package com.dratetia.studentmobilesim.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding input that leaves a field out still builds an instance;
 * non-null fields fall back to empty strings.
 */
@Serializable
@Parcelize
data class TeacherInfoBean(
    val schoolName:String? = null,
    val teacherBirthday:String? = null,
    val teacherEmail:String ="",
    val teacherHeadimg:String? = null,
    val teacherId:String = "",
    val teacherLoginName:String ="",
    val teacherPhone:String? = null,
    val teacherRealName:String = "",
    val lessTypeName:String? = null,
    val teacherSex:String? = null,

) : Parcelable
