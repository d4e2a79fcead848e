/*
 * Resolves a JavaScript prompt: button one confirms without passing any text back, while button
 * two or dismissal cancels. Either way the prompt is always resolved.
 */
package com.dratetia.studentmobilesim.index.home.paper

import android.webkit.JsPromptResult

import com.dratetia.studentmobilesim.utils.DialogUtils

class PaperWebActivityJsPromptDialog(private val result: JsPromptResult?) :
    DialogUtils.DialogClick {

    override fun onbtn1() {
        result?.confirm()
    }

    override fun onbtn2() {
        result?.cancel()
    }

    override fun onCancel() {
        result?.cancel()
    }
}
