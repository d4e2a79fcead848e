/*
 * Holds one page of a response: a success flag stored as a string, an error code and message, a
 * list of Content records, and the current page, page size and total page count. Each Content
 * record also carries its own paging fields alongside its data.
 */
package com.dratetia.studentmobilesim.data.bean

import androidx.annotation.Keep

@Keep
data class AsksDetilsBean(
    val success: String,
    val errorCode :Int,
    val error: String,
    val content: List<Content>,
    val currPage :Int,
    val pageSize :Int,
    val totalPage :Int
){
    @Keep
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
        val syscourseAskContent: String,
        val syscourseAskDate: String,
        val syscourseAskId: String,
        val syscourseAskIsopen: String,
        val syscourseAskLeft: Int,
        val syscourseAskLevel: Int,
        val syscourseAskPid: String,
        val syscourseAskRight: Int,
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
        val userType: String
    )
}
