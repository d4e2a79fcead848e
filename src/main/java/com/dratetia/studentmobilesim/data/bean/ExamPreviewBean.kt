/*
 * Exam preview response: status fields around a non-null content that holds paper, plan, timing
 * and answer data and a list of paper sections.
 */
package com.dratetia.studentmobilesim.data.bean

import androidx.annotation.Keep

/**
 *
 * 考试预览数据
 *
 *
 */
@Keep
data class ExamPreviewBean(
    val success: String,
    val error: String,
    val errorCode: Int,
    val content: Content
) {
    /**
     * All fields are non-null; countDown alone is a Long among the time fields.
     */
    @Keep
    data class Content(
        val ansId: String,
        val ansQuesNum: Int,
        val ansShow: String,
        val ansStateCode: String,
        val countDown: Long,
        val countQues: Int,
        val examTimeExpend: Int,
        val examTimeLength: Int,
        val isContainListen: Boolean,
        val paperExamTime: Int,
        val paperName: String,
        val paperStruList: List<PaperStru>,
        val paperStruNum: Int,
        val planName: String,
        val totalScore: Double
    ) {
        /**
         * One paper section; its total score is a Double but partScore is an Int.
         */
        @Keep
        data class PaperStru(
            val paperStruLevel: Int,
            val paperStruName: String,
            val paperStruQuesNum: Int,
            val paperStruTotalScore: Double,
            val partScore: Int
        )
    }
}
