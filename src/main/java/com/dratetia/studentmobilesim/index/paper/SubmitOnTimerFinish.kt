/*
 * Stops periodic time saving and, in exam mode, waits until the full time is recorded. It then
 * asks the page to auto-submit and calls isPaperValid.
 */
package com.dratetia.studentmobilesim.index.paper

/** 計時結束時自動提交試卷 */
internal suspend fun PaperWebActivity.submitOnTimerFinish(isExamMode: Boolean, allTime: Int) {
    saveTimeJob?.cancel()  // 取消定時保存時間異步任务（如果存在）
    if (isExamMode) {
        recordElapsedTimeAsync(ansTimeExpend = allTime, ansId = eAnsId, flag = "自动提交")
            .join()
    }
    binding.webView.loadUrl(PaperWebActivity.jsCall("submitCheckCache", "submitExamPaper", "auto"))  // 提交試卷

    pagerViewModel.isPaperValid(eAnsId)
}
