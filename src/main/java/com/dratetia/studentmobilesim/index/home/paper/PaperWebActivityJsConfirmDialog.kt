/*
 * Resolves a JavaScript confirm dialog: button one confirms, while button two or dismissal
 * cancels. A null result makes every callback do nothing.
 */
package com.dratetia.studentmobilesim.index.home.paper

import android.webkit.JsResult

import com.dratetia.studentmobilesim.utils.DialogUtils

class PaperWebActivityJsConfirmDialog(private val result: JsResult?) :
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
