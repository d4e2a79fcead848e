/*
 * Starts an automatic submission by calling submitCheckCache with 'auto' in the page, then shows a
 * one-button "answer end" dialog whose OK handler does nothing.
 */
package com.dratetia.studentmobilesim.index.home.paper

import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.DialogUtils

internal fun PaperWebActivity.submitAutoAnswer() {
    binding.webView.loadUrl("javascript:submitCheckCache('submitExamPaper', 'auto')")
    DialogUtils().showOneProDialog(
        this,
        AppUtils.getInternationalizationString(2131755446, "tit_answer_end"),
        object : DialogUtils.DialogOneClick {
            override fun onOK() = Unit
        },
        false
    )
}
