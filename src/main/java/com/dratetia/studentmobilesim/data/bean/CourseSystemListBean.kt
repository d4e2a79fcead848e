package com.dratetia.studentmobilesim.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * 学科列表
 */
@Serializable
@Parcelize
data class CourseSystemListBean(
    val avgLevel: Float = 0f,
    val lesson_type_direct_code: String?=null,
    val lesson_type_name: String?=null,
    val syscourse_cover: String?=null,
    val syscourse_id: String="",
    val teach_scheme_detail_id: String="",
    val teacher_realname: String?=null
) : Parcelable
