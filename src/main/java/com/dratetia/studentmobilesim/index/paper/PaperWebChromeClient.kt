/*
 * Sends the page's JavaScript confirm and prompt dialogs to the activity's own dialog, then
 * settles each JsResult according to the button pressed. It also shows load progress on the
 * activity's progress bar and hands fullscreen custom views to the activity.
 */
package com.dratetia.studentmobilesim.index.paper

import android.view.View
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView

class PaperWebChromeClient internal constructor(private val activity: PaperWebActivity) :
    WebChromeClient() {

    override fun onJsConfirm(  // 網頁觸發 JavaScript Confirm 對話框時回調
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        // Returns the value from showJsDialog. When that value is true, the result must later be
        // confirmed or cancelled by one of the two lambdas, or the page's confirm call keeps
        // waiting.
        return activity.showJsDialog(
            message,
            { confirmJsConfirm(result) },
            { cancelJsConfirm(result) }
        )
    }
    //** 上述方法接受 4 个参数：“view” 是 WebView 控件；"url" 为触发 Confirm 的 URL；"message" 则是 Confirm 的文本信息；"result" 是 WebView 的结果，用于通知用户的选择。 */

    override fun onJsPrompt( //  处理网页中 JavaScript Prompt 对话框的请求
        view: WebView?,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: JsPromptResult?
    ): Boolean {
        // defaultValue is never used, and confirmJsPrompt calls confirm() with no string, so no
        // entered text is passed back to the page.
        return activity.showJsDialog(
            message,
            { confirmJsPrompt(result) },
            { cancelJsPrompt(result) }
        )
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        // The bar shows only for 1 to 99. Both 0 and 100 hide it, so a finished load at 100
        // removes the bar.
        if (newProgress in 1..99) {
            activity.binding.progressBar.visibility = View.VISIBLE
            activity.binding.progressBar.progress = newProgress
        } else {
            activity.binding.progressBar.visibility = View.GONE
        }
    }

    /**
     * Fullscreen content and its callback are passed unchanged to the activity.
     */
    override fun onShowCustomView(view: View, callback: CustomViewCallback?) {
        activity.handleShowCustomView(view, callback)
    }

    override fun onHideCustomView() {
        activity.handleHideCustomView()
    }

    /**
     * Each helper uses a safe call, so a null result is ignored instead of throwing.
     */
    companion object {
        fun confirmJsPrompt(result: JsPromptResult?) {
            result?.confirm()
        }

        fun cancelJsPrompt(result: JsPromptResult?) {
            result?.cancel()
        }

        fun confirmJsConfirm(result: JsResult?) {
            result?.confirm()
        }

        fun cancelJsConfirm(result: JsResult?) {
            result?.cancel()
        }
    }
}
