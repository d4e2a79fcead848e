/*
 * Keeps link navigation inside this WebView: both overloads load the requested URL themselves and
 * return true, so the system does not hand the URL elsewhere.
 */
package com.dratetia.studentmobilesim.index.paper

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class PaperWebViewClient : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return if (request != null) {
            view?.loadUrl(request.url.toString())
            true
        } else false
    }

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        view.loadUrl(url)
        return true
    }
}
