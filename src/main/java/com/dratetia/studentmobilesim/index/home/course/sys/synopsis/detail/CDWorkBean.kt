/*
 * Plain data for a response: a success value, error text and code, and a nullable list of Content
 * entries holding paper, answer and paging fields.
 */
package com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail

data class CDWorkBean(var success:String?,var error:String,val errorCode:Int,var content:List<Content>?) {
    /**
     * Only totalResult, menuResourcesId, paperName, paperId, ansId and teachSchemeDetailId are
     * declared non-null.
     */
    data class Content(var ansAssessment:String?,var totalResult:Int,var currPage:Int?,var entityOrField:Boolean?,var totalPage:Int?,var menuResourcesId:String,var videoPlaybackLength:
    String?,var pageSize:Int?,var syscourseMenuId:String?,var videoWherePlayAt:String?,var paperName:String,var currentResult:Int?,var pageStr:String?,var syscourseSortId:String?
                       ,var paperId:String,var stuId:String?,var ansId:String,var teachSchemeDetailId:String,var ansStateCode:String?)
}
