/*
 * Plain data holders for an assessment response: a list of entries plus success text, a mutable
 * error message and a numeric error code. Each entry pairs the reviewing student with per-type
 * rating details and a date.
 */
package com.dratetia.studentmobilesim.index.home.course.sys.synopsis

data class AssessmentBean(
        val content: List<Content>,
        val success: String,
        var error: String,
        val errorCode: Int
) {
    data class Content(
            val anonymity: String,
            val entityOrField: Boolean,
            val student: Student,
            val syscourseAppraDetailList: List<SyscourseAppraDetail>,
            val syscourseAppraiseDate: String
    ) {
        data class Student(
                val entityOrField: Boolean,
                val stuCnname: String,
                val stuHeadimgUrl: String
        )

        /**
         * One rating line: a fractional level per type id, with optional text that may be null.
         */
        data class SyscourseAppraDetail(
                val syscourseAppraiseLevel: Float,
                val syscourseAppraiseTxt: String?,
                val syscourseAppraiseTypeId: String
        )
    }
}
