/*
 * Gson target for a reply carrying one question Content with success and error fields.
 */
package com.dratetia.studentmobilesim.index.question

data class SingleQuestionBean(
    val content: QuestionAnswerBean.Content,
    val success: String,
    val errorCode: Int,
    val error: String
)
