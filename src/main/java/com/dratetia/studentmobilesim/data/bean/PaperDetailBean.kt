/*
 * Holds one paper's answer record as a kotlinx.serialization model, with a nested list of
 * structure entries for the paper; every property has a default, so fields missing from the input
 * decode to those defaults.
 */
package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.Serializable

/**
 * ansStateCode is the only var, so it can change after decoding; paperStruList is nullable, so an
 * explicit null stays null, while an absent field gives an empty list.
 */
@Serializable
data class PaperDetailBean(
    val ansId: String? = null,
    val ansQuesNum: Int = 0,
    val ansShow: String = "",
    var ansStateCode: String? = null,
    val autoRead: Int = 0,
    val countQues: Int = 0,
    val countDown: Int = 0,
    val examTypeCode: String = "",
    val isContainListen: Boolean = false,
    val isShowExampleButton: String = "",
    val paperExamTime: String = "",
    val paperStruList: List<PaperStruBean>? = emptyList(),
    val paperStruNum: Int = 0,
    val planHideType: String = "",
    val resubmitState: String = "",
    val stuId: String = "",
    val totalScore: Float = 0f,
    val historyStateCode: String = "",
    val historyCreatTime: String = "",
    val historyNote: String = "",
) {
    /**
     * Entries sit in one flat list; paperStruPid, paperStruLevel and paperStruSequence are plain
     * values here, and nothing in this class links or orders entries by them.
     */
    @Serializable
    data class PaperStruBean(
        val flag: Boolean = false,
        val paperId: String = "",
        val paperStruId: String = "",
        val paperStruLevel: Int = 0,
        val paperStruName: String = "",
        val paperStruPid: String = "",
        val paperStruPname: String = "",
        val paperStruQuesNum: Int = 0,
        val paperStruRoot: String = "",
        val paperStruSequence: Int = 0,
        val paperStruTotalScore: Double = 0.0,
        val partScore: Int = 0
    )
}
