/*
 * Models a paged work-list response: paging counters, error fields and an optional list of
 * entries.
 */
package com.dratetia.studentmobilesim.index.home.work

data class WorkBean (
    val success:String,
    val pageSize:Int,
    val currPage:Int,
    val error:String,
    val errorCode:Int,
    val totalPage:Int,
    val content:List<Content>?
        ){
    /**
     * One work entry. Its paperId, planId and planName match the arguments QuestionPresenter.start
     * takes, and the plan start and end times may be null.
     */
    data class Content(
        val ansAssessment:String,
        val ansStateCode:String,
        val createTime:String,
        val planStartTime:String?,
        val planEndTime:String?,
        val isExpire:Int,
        val paperId:String,
        val planId:String,
        val planName:String,
        val teacherHeadImg:String,
        val teacherName:String
            ){

    }
}
