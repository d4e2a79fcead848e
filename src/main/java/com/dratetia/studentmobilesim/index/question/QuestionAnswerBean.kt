/*
 * Holds one page of question-and-answer results as plain data. The outer class wraps a mutable
 * list of Content entries with success, error code, error message and current-page fields, and
 * each Content carries its own ask, course, book, user and paging values.
 */
package com.dratetia.studentmobilesim.index.question

import java.io.Serializable

/**
 * Only Content implements Serializable, so single entries can go where a Serializable is needed
 * but this wrapper cannot.
 */
data class QuestionAnswerBean(
        val content: MutableList<Content>,
        val success: String,
        val errorCode: Int,
        val error: String,
        val currPage: Int
) {
    /**
     * syscourseAskContent is the only var, so its text can be replaced after construction.
     * sendStudent and student are typed Any, so callers must cast them before use.
     */
    data class Content(
            val ansCount: Int,
            val askFlag: String,
            val bookId: String,
            val bookName: String,
            val childCount: Int,
            val currPage: Int,
            val currentResult: Int,
            val entityOrField: Boolean,
            val fullBookName: String,
            val fullMajorName: String,
            val keyWord: String,
            val lessonTypeCode: String,
            val lessonTypeName: String,
            val orderType: String,
            val pageSize: Int,
            val pageStr: String,
            val photoUrl: String,
            val selectType: String,
            val sendStudent: Any,
            val student: Any,
            var syscourseAskContent: String,
            val syscourseAskDate: String,
            val syscourseAskId: String,
            val syscourseAskIsopen: String,
            val syscourseAskLevel: Int,
            val syscourseAskPid: String,
            val syscourseAskRoot: String,
            val syscourseAskType: String,
            val syscourseId: String,
            val syscourseUser: String,
            val teachSchemeDetailId: String,
            val teacherId: String,
            val toUserName: String,
            val totalPage: Int,
            val totalResult: Int,
            val userName: String,
            val userType: String,
            val syscourseAskLeft: Int,
            val syscourseAskRight: Int
    ):Serializable
}
