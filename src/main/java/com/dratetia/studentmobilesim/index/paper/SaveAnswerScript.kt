/*
 * Loads the caller-built script string into the paper web view.
 */
package com.dratetia.studentmobilesim.index.paper

fun PaperWebActivity.loadSaveAnswerScript(jsFunction: String) =
    this.binding.webView.loadUrl(jsFunction)
