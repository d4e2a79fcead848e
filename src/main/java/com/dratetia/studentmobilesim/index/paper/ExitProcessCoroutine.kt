/*
 * Closes an exam page on exit. It stops the face loop first. If a countdown exists, it reports
 * elapsed time and an exit feedback entry, checks whether the paper is still valid, and cancels
 * the timer and any pending upload job. It then finishes the activity.
 */
package com.dratetia.studentmobilesim.index.paper

internal suspend fun PaperWebActivity.exitProcessCoroutine() {
    //!!!监控关闭
    this.faceObj.quitLoop()

    // The timer is set to null further down, so a second pass returns here without reporting or
    // finishing again.
    if (this.countDownTimer == null)
        return

    // A negative expendTime skips the read report and the feedback, but the cleanup below still
    // runs.
    if (this.expendTime >= 0) {
        this.saveTimeJob?.cancel()

        this.pagerViewModel.reportPageRead(
            ansId = this.eAnsId,
            ansTimeExpend = this.expendTime,
            examTypeCode = this.paper.examTypeCode
        )

        this.pagerViewModel.submitFeedback(
            planId = this.paper.planId,
            paperId = this.paper.paperId,
            remark = "退出试卷",
            inspectCounts = this.expendTime.toString(),
            ruleExplain = this.realTimeCount.toString() +
                    "(" + this.paper.paperExamTime * 60 + ")"
        )
    }

    this.pagerViewModel.isPaperValid(this.eAnsId)

    this.countDownTimer?.cancel()
    this.countDownTimer = null

    // answerUploadQueue is lateinit and may not have been set up yet
    val queue = try {
        this.answerUploadQueue
    } catch (e: UninitializedPropertyAccessException) {
        null
    }
    queue?.let {
        it.uploadJob?.cancel()
        it.uploadJob = null
    }
    this.finish()
}
