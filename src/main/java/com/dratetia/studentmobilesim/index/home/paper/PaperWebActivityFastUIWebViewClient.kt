/*
 * A WebView client that keeps every link inside the same WebView by loading the target URL itself
 * and reporting the navigation as handled.
 */
package com.dratetia.studentmobilesim.index.home.paper

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class PaperWebActivityFastUIWebViewClient : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        if (request != null) {
            view?.loadUrl(request.url.toString())
            return true
        }
        // With a null request, the WebView's default handling takes over.
        return false
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        view.loadUrl(url)
        return true
    }
}
