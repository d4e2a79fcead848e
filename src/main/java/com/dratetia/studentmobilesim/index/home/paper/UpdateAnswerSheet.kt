/*
 * Calls removeAnswerMark for the question when ansContent is null or empty, otherwise answerMark,
 * each as a javascript: URL.
 */
package com.dratetia.studentmobilesim.index.home.paper

import android.text.TextUtils

private fun PaperWebActivity.updateAnswerSheet(ansContent: String?, quesId: String) {
    if (TextUtils.isEmpty(ansContent)) {
        binding.b.loadUrl("javascript:removeAnswerMark('${quesId}')")
    } else {
        binding.b.loadUrl("javascript:answerMark('${quesId}')")
    }
}
