/*
 * Holds a page of work and exam entries, as a list of nested Content values, with the page number
 * and the success, error and errorCode status fields.
 */
package com.dratetia.studentmobilesim.data.bean

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class and its members.
 */
@Keep
data class WorkExamBean(
    val content: List<Content>,
    val success: String,
    val currPage: Int,
    val error: String,
    val errorCode: Int
){
    /**
     * Only ansStateCode and isExpire can change after construction, and historyCreatTime may be
     * null.
     */
    @Keep
    data class Content(
        val ansScoreType: String,
        val ansScoreGpa: String,
        val ansAssessment: String,
        var ansStateCode: String,
        val ansTotalScore: String,
        val createTime: String,
        val examTypeCode: String,
        var isExpire: Int,
        val lessonTypeName: String,
        val paperId: String,
        val planEndTime: String,
        val planId: String,
        val planName: String,
        val planSourceType: String,
        val planStartTime: String,
        val sysCourseId: String,
        val sysCourseName: String,
        val historyCreatTime: Long?,
        val whetherShowScore: Boolean,
        val teacherHeadImg: String,
        val teacherName: String,
        val resubmitState: String
    )
}
