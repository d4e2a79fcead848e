package com.dratetia.studentmobilesim.data.bean

import androidx.annotation.Keep

/**
 * 获取单个题目实体
 *
 * @param content 内容实体——QuestionAnswerBean.Content
 * @param success 是否获取成功
 * @param error 错误的提示信息
 * @param errorCode 错误的代码编码
 */
@Keep
data class SingleQuestionBean(
    val content: QuestionAnswerBean.Content,
    val success: String,
    val errorCode: Int,
    val error: String
)
