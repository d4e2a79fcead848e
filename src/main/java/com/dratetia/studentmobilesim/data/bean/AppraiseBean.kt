/*
 * Models a paged course appraisal record decoded with kotlinx.serialization. The outer object
 * carries paging counters and identifiers, one nested Student and a list of detail rows, and each
 * detail row repeats the syscourseAppraiseId field.
 */
package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding tolerates omitted fields: a missing student becomes an
 * empty Student and a missing detail list becomes an empty list.
 */
@Serializable
data class AppraiseBean(
    val anonymity: String = "",
    val currPage: Int = 0,
    val currentResult: Int = 0,
    val pageSize: Int = 0,
    val pageStr: String = "",
    val stuId: String = "",
    val student: Student = Student(),
    val syscourseAppraDetailList: List<SyscourseAppraDetail> = emptyList(),
    val syscourseAppraiseDate: String = "",
    val syscourseAppraiseDateTime: String = "",
    val syscourseAppraiseId: String = "",
    val syscourseId: String = "",
    val teachSchemeDetailId: String = "",
    val totalPage: Int = 0,
    val totalResult: Int = 0
) {
    /**
     * Serialized as its own object under the student key, with all three fields defaulting to
     * empty strings.
     */
    @Serializable
    data class Student(
        val stuCnname: String = "",
        val stuHeadimgUrl: String = "",
        val stuId: String = ""
    )

    /**
     * syscourseAppraiseLevel is a Float, so fractional levels decode, and it falls back to 0 when
     * absent.
     */
    @Serializable
    data class SyscourseAppraDetail(
        val syscourseAppraiseDetailId: String = "",
        val syscourseAppraiseId: String = "",
        val syscourseAppraiseLevel: Float = 0F,
        val syscourseAppraiseTxt: String = "",
        val syscourseAppraiseTypeId: String = ""
    )
}
