/*
 * Gson shape of a learning-goal reply: success flag, error text and content items.
 */
package com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail

//学习目标的内容详情
data class CDTargetBean(
    val content: List<Content>,
    val success: String,
    val error: String
) {
    data class Content(val syscourseMenuTxt: String)
}
