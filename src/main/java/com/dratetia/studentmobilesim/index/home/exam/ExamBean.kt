/*
 * Holds one page of exam records, with paging counts and error fields at the top level and the
 * entries themselves in content.
 */
package com.dratetia.studentmobilesim.index.home.exam

data class ExamBean(
    var success: String?,
    var error: String,
    val errorCode: Int,
    var pageSize: Int?,
    var currPage: Int?,
    var totalPage: Int?,
    var content: List<ExamBean.Content>?
) {
    /**
     * One exam entry; ansTotalScore is its only non-nullable field, so every entry must supply it.
     */
    data class Content(
        var ansAssessment: String?,
        var ansStateCode: String?,
        var ansTotalScore: String,
        var createTime: String?,
        val planStartTime: String?,
        val planEndTime: String?,
        var isExpire: Int?,
        var paperId: String?,
        var planId: String?,
        var planName: String?,
        var teacherHeadImg: String?,
        var teacherName: String?
    )
}
