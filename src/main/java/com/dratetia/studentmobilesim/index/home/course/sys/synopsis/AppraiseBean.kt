/*
 * Holds one page of course appraisals and their average rating, with each appraisal nesting its
 * student and its per-type rating details; all types are plain data classes with no logic of their
 * own.
 */
package com.dratetia.studentmobilesim.index.home.course.sys.synopsis

/**
 * Only error and errorCode are non-null here, so callers must null-check content before iterating
 * it.
 */
data class AppraiseBean(var success:String?,var content: List<Content>?,var error: String,val errorCode:Int, var pageSize: Int?, var currPage: Int?, var totalPage: Int?, var avgAppra:Double?) {

    /**
     * Unlike the other fields, stuId and student are non-null.
     */
    data class Content(var anonymity: String?, var currPage: Int?, var currentResult: Int?, var entityOrField: Boolean?, var pageSize: Int?, var pageStr: String?, var stuId: String, var student: Student, var syscourseAppraDetailList: List<SyscourseAppraDetail>?, var syscourseAppraiseDate: String?, var syscourseAppraiseId: String?, var syscourseAppraiseTxt: String?, var syscourseId: String?, var totalPage: Int?, var totalResult: Int?) {
        data class Student(var currPage: Int?, var currentResult: Int?, var entityOrField: Boolean?, var pageSize: Int?, var pageStr: String?, var stuCnname: String?, var stuHeadimgUrl: String?, var stuId: String?, var totalPage: Int?, var totalResult: Int?)
        /**
         * syscourseAppraiseLevel is a non-null Float, but the type it rates may be null.
         */
        data class SyscourseAppraDetail(var syscourseAppraiseDetailId: String?, var syscourseAppraiseId: String?, var syscourseAppraiseLevel: Float, var syscourseAppraiseType: SyscourseAppraiseType?, var syscourseAppraiseTypeId: String?) {
            data class SyscourseAppraiseType(var syscourseAppraiseTypeId: String?, var syscourseAppraiseTypeName: String?)
        }
    }
}
