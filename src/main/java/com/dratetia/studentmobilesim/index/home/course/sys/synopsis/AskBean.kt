/*
 * Models a paged response holding question entries, each with its asking Student and an optional
 * list of ChildAsk entries that name both a sending and a receiving Student. Everything is plain
 * data with only Kotlin's generated data-class members, so equality compares every constructor
 * field, including the nested lists, and copy is shallow.
 */
package com.dratetia.studentmobilesim.index.home.course.sys.synopsis

/**
 * Paging fields sit beside content; only error and errorCode are non-null, so code that reads the
 * other fields must handle null.
 */
data class AskBean(
    var success: String?,
    var error: String,
    val errorCode: Int,
    var content: List<Content>?,
    var pageSize: Int?,
    var currPage: Int?,
    var totalPage: Int?,
    var keyWord: String?
) {
    /**
     * syscourseAskId is the only non-null field here, and student or childAskList may be null.
     * childCount is a separate value, and nothing here keeps it equal to the list size.
     */
    data class Content(
        var askFlag: String?,
        var childAskList: List<ChildAsk>?,
        var childCount: Int?,
        var currPage: Int?,
        var currentResult: Int?,
        var entityOrField: Boolean?,
        var fullBookName: String?,
        var fullMajorName: String?,
        var pageSize: Int?,
        var pageStr: String?,
        var pageView: Int?,
        var student: Student?,
        var syscourseAskContent: String?,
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
    ) {
        /**
         * Every Student field is nullable, including stuId.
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
         * Unlike Content, this class also makes sendStudent, student and syscourseAskContent
         * non-null. It holds no child list of its own, so the nesting goes only one level deep.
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
