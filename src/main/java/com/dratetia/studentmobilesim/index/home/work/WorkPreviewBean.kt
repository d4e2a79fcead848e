/*
 * Immutable data holders for a work preview reply: a status envelope (success, error, errorCode)
 * wrapping one Content, which holds the answer sheet's state, a countdown and an optional list of
 * paper sections.
 */
package com.dratetia.studentmobilesim.index.home.work

data class WorkPreviewBean(
		val success: String,
		val error: String,
		val errorCode: Int,
		val content: Content
) {
    /**
     * Content is the payload a View receives through finishData; paperStruList is nullable, so any
     * reader of it must handle a missing section list.
     */
    data class Content(
            val ansId: String,//答案id
            val ansQuesNum: Int,
            val ansShow: String,//成绩是否可以查看 0=不可以;1=可以
            val ansStateCode: String,//答卷状态状态 0=未下发；1=续答 ；2=可进入考试；3=未提交可重新考试；4=提交不可再考；5=结束可查成绩(主观题评分完成可查看成绩和试卷) 6=结束未阅(主观题机阅)
            val countDown: Long,//倒计时，单位秒
            val countQues: Int,
            val paperStruList: List<PaperStru>?,
            val paperStruNum: Int,
    		val historyStateCode: String,//答卷状态状态 0=未下发；1=续答 ；2=可进入考试；3=未提交可重新考试；4=提交不可再考；5=结束可查成绩(主观题评分完成可查看成绩和试卷) 6=结束未阅(主观题机阅)
			val historyCreatTime: String,
			val historyNote: String,
			val totalScore: Double
    ){
        /**
         * One section of the paper, with its own question count, total score and sequence number
         * alongside the ids that tie it to the paper.
         */
        data class PaperStru(
                val flag: Boolean,
                /*试卷]*/
                val paperId: String,
                val paperStruId: String,
                val paperStruLevel: Int,
                val paperStruName: String,
                val paperStruPid: String,
                val paperStruPname: String,
                val paperStruQuesNum: Int,
                val paperStruRoot: String,
                val paperStruSequence: Int,
                val paperStruTotalScore: Double,
                /*partScore	试卷分数	Integer	假*/
                val partScore: Int

        )
    }
}
