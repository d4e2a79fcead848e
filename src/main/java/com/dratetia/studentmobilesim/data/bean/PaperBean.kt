package com.dratetia.studentmobilesim.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * A paper handed out to the student (homework, exam or test) as the paper lists and the home page
 * show it, and as the answering screens receive it under the "data" extra. Every field has a
 * default, so list rows and the page's hideExample JSON decode with keys missing.
 */
@Serializable
@Parcelize
data class PaperBean(
    /** 发布计划ID */
    val planId: String = "",
    /** 试卷ID */
    val paperId: String = "",
    /** 成卷类型：homework、exam、test */
    val examTypeCode: String = "",
    /** 答题状态：""未答、00已交、01已批、02半批、03已评、06已阅（999为补做，仅本地） */
    var ansStateCode: String? = "",
    /** 答案ID */
    var ansId: String? = null,
    /** 系统课程ID (the course lists set it on the paper they open) */
    var syscourse_id: String? = null,
    /** 教学方案ID: the teaching scheme of a system course's paper */
    val teachSchemeDetailId: String? = null,
    val planName: String = "",
    val planStartTime: String = "",
    val planEndTime: String = "",
    val lessonTypeName: String = "",
    val teacherName: String = "",
    val teacherHeadImg: String = "",
    /** 1 无效，2 过期 */
    val isExpire: Int? = null,
    val whetherShowScore: Boolean = false,
    /** 等第 */
    val ansAssessment: String = "",
    val ansTotalScore: String = "",
    val ansScoreType: String = "",
    val ansScoreGpa: String = "",
    /** "1"：可补做 */
    val resubmitState: String = "",
    /** 被退回重做的时间，未退回时为空 */
    val historyCreatTime: Long? = null,
    /** 考试时长（分钟） */
    var paperExamTime: Int = 0,
    val queryQuesId: String? = null,
    val hideExampleQuesPid: String? = null,
    val flag: String? = null,
    /** 在首页列表中的序号，最后一项为 -1 */
    var index: Int = 0,
) : Parcelable
