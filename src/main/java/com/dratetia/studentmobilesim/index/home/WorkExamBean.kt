package com.dratetia.studentmobilesim.index.home

/**
 * Holds one page of work and exam items, with currPage as its page number. success is a String,
 * not a Boolean, so it must be compared as text.
 */
data class WorkExamBean(
    val content: List<Content>,
    val success: String,
    val currPage: Int,
    val error: String,
    val errorCode: Int
) {
    /**
     * Only ansStateCode and isExpire are var, so these two can change after parsing.
     * historyCreatTime is the only nullable field.
     */
    data class Content(
        val ansScoreType: String,
        val ansScoreGpa: String,
        val ansAssessment: String,//作业是否批阅，1、已批阅；0、未批阅
        var ansStateCode: String,//用来标记考试状态-1、未提交 ；1、待提交 ；2、已提交；3、关闭
        val ansTotalScore: String,//考试成绩综评,批阅后的分数获取：直接取值，不做转换 0优秀 1良好 2及格 3继续努力
        val createTime: String,
        val examTypeCode: String,//隐藏域：考试类型：0、模拟考试 1、阶段测验 2、期中考试 3、单元测验 4、期末考试 5、作业 6、其他考试
        var isExpire: Int,//标记是否过期考试，手机端不应参与计算
        val lessonTypeName: String,
        val paperId: String,//隐藏域：考试试卷编号
        val planEndTime: String,//隐藏域：考试计划结束时间
        val planId: String,//隐藏域：考试计划编号
        val planName: String,//考试名称
        val planSourceType: String,//隐藏域：考试来源类型 0、任务后加入，1、任务前设置
        val planStartTime: String,//计划开始时间
        val sysCourseId: String,//隐藏域：课程编号
        val sysCourseName: String,//系统课程名称
        val historyCreatTime: Long?,
        val whetherShowScore: Boolean,//是否显示分数(答案分析设置)，手机端不应参与计算
        val teacherHeadImg: String,//批阅老师头像
        val teacherName: String,//批阅老师姓名
        val resubmitState: String//1 可以重新截图 0不可以重新截图
    )
}
