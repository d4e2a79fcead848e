/*
 * Reports the read time for a given answer id, then files a feedback entry with the flag as its
 * remark. Plan, paper and timing values come from the activity. Note that inspectCounts uses the
 * activity's expendTime, not the ansTimeExpend argument.
 */
package com.dratetia.studentmobilesim.index.paper

internal suspend fun PaperWebActivity.recordElapsedTimeCoroutine(
    ansId: String, ansTimeExpend: Int, flag: String
) = this.pagerViewModel.run {
    this.reportPageRead(
        ansId = ansId, ansTimeExpend = ansTimeExpend, examTypeCode = this@recordElapsedTimeCoroutine.paper.examTypeCode
    )

    this.submitFeedback(
        planId = this@recordElapsedTimeCoroutine.paper.planId,
        paperId = this@recordElapsedTimeCoroutine.paper.paperId,
        remark = flag,
        inspectCounts = this@recordElapsedTimeCoroutine.expendTime.toString(),
        ruleExplain = this@recordElapsedTimeCoroutine.realTimeCount.toString()
                + "(" + this@recordElapsedTimeCoroutine.paper.paperExamTime * 60 + ")"
    )
}
