/*
 * Holds an assessment response as nested data classes: each Content pairs a Student with a list of
 * per-type detail entries, next to success, error and errorCode status fields, and only error can
 * be reassigned.
 */
package com.dratetia.studentmobilesim.data.bean

import androidx.annotation.Keep

@Keep
data class AssessmentBean(
    val content: List<Content>,
    val success: String,
    var error: String,
    val errorCode: Int,
) {
    @Keep
    data class Content(
        val anonymity: String,
        val entityOrField: Boolean,
        val student: Student,
        val syscourseAppraDetailList: List<SyscourseAppraDetail>,
        val syscourseAppraiseDate: String,
    ) {
        @Keep
        data class Student(
            val entityOrField: Boolean,
            val stuCnname: String,
            val stuHeadimgUrl: String,
        )

        /**
         * syscourseAppraiseTxt is the only nullable field in these classes, so a detail may carry
         * a level without text.
         */
        @Keep
        data class SyscourseAppraDetail(
            val syscourseAppraiseLevel: Float,
            val syscourseAppraiseTxt: String?,
            val syscourseAppraiseTypeId: String,
        )
    }
}
