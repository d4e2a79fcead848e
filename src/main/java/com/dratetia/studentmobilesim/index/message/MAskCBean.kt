/*
 * Plain data holders for one response: an outer envelope carries an optional Content record, and
 * that Content holds a Student plus a list of ChildAsk entries, which themselves reference Student
 * twice. Every class is a Kotlin data class, so equals, hashCode, toString and copy compare or
 * copy all constructor properties. No class declares defaults, so every field must be passed at
 * construction.
 */
package com.dratetia.studentmobilesim.index.message

import android.text.Spanned

/**
 * Only content and success are var and nullable; error and errorCode are val and non-null, so they
 * stay fixed for the object's lifetime.
 */
data class MAskCBean(
    var content: Content?,
    val error: String,
    val errorCode: Int,
    var success: String?
) {
    /**
     * Nearly every field is nullable, but student and txt are not, so a Content cannot be built
     * without both; txt is an Android Spanned, styled text rather than a plain String.
     */
    data class Content(
        var askFlag: String?,
        var childAskList: List<ChildAsk>?,
        var childCount: Int?,
        var currPage: Int?,
        var currentResult: Int?,
        var entityOrField: Boolean?,
        var fullBookName: String?,
        var pageSize: Int?,
        var pageStr: String?,
        var pageView: Int?,
        var student: Student,
        var syscourseAskContent: String?,
        var syscourseAskDate: String?,
        var syscourseAskId: String?,
        var syscourseAskIsopen: String?,
        var syscourseAskLeft: Int?,
        var syscourseAskLevel: Int?,
        var syscourseAskPid: String?,
        var syscourseAskRight: Int?,
        var syscourseAskRoot: String?,
        var syscourseAskType: String?,
        var syscourseId: String?,
        var syscourseUser: String?,
        var teachSchemeDetailId: String?,
        var totalPage: Int?,
        var totalResult: Int?,
        var userType: String?,
        var txt: Spanned
    ) {
        /**
         * The same type fills Content.student and both the sendStudent and student fields of
         * ChildAsk.
         */
        data class Student(
            var currPage: Int?,
            var currentResult: Int?,
            var entityOrField: Boolean?,
            var pageSize: Int?,
            var pageStr: String?,
            var stuCnname: String?,
            var stuHeadimgUrl: String?,
            var stuId: String?,
            var stuLoginname: String?,
            var totalPage: Int?,
            var totalResult: Int?
        )

        /**
         * Unlike Content, syscourseAskContent and syscourseAskId are non-null here, and there is
         * no txt field.
         */
        data class ChildAsk(
            var askFlag: String?,
            var childCount: Int?,
            var currPage: Int?,
            var currentResult: Int?,
            var entityOrField: Boolean?,
            var fullBookName: String?,
            var fullMajorName: String?,
            var pageSize: Int?,
            var pageStr: String?,
            var pageView: Int?,
            var sendStudent: Student,
            var student: Student,
            var syscourseAskContent: String,
            var syscourseAskDate: String?,
            var syscourseAskId: String,
            var syscourseAskIsopen: String?,
            var syscourseAskLeft: Int?,
            var syscourseAskLevel: Int?,
            var syscourseAskPid: String?,
            var syscourseAskRight: Int?,
            var syscourseAskRoot: String?,
            var syscourseAskType: String?,
            var syscourseId: String?,
            var syscourseUser: String?,
            var teachSchemeDetailId: String?,
            var totalPage: Int?,
            var totalResult: Int?,
            var userType: String?
        )
    }
}
