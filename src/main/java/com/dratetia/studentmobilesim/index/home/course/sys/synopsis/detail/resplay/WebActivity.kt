/*
 * Shows a web page whose URL and optional title come from the launching intent, with JavaScript on
 * and a JsMethod object exposed to the page.
 */
package com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail.resplay

import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseActivity

/**
 *  加载普通网页
 */
class WebActivity : BaseActivity() {
    private var pagerUrl: String = ""
    private lateinit var faceObj: JsMethod

    override fun getLayoutId(): Int {
        return R.layout.activity_web
    }

    override fun fastUI() {
        val title = intent.getStringExtra("title")
        // A missing or empty title hides the top bar instead of showing an action bar with no
        // text.
        if (TextUtils.isEmpty(title)) {
            findViewById<View>(R.id.inc_top).visibility = View.GONE
        } else {
            initActionBar(title!!)
        }
        pagerUrl = intent.getStringExtra("url") ?: ""

        // These named interfaces are removed before JavaScript is enabled, so page script cannot
        // reach objects under those names.
        findViewById<WebView>(R.id.mWebView).removeJavascriptInterface("searchBoxJavaBridge_")
        findViewById<WebView>(R.id.mWebView).removeJavascriptInterface("accessibility")
        findViewById<WebView>(R.id.mWebView).removeJavascriptInterface("accessibilityTraversal")


        findViewById<WebView>(R.id.mWebView).settings.apply {
            javaScriptEnabled = true
            allowFileAccess = false
        }

        // Kept in a field and registered as TCE_ANDROID_JS, so page script calls its exposed
        // methods through that name.
        faceObj = JsMethod(this)
        findViewById<WebView>(R.id.mWebView).addJavascriptInterface(faceObj, "TCE_ANDROID_JS")
        findViewById<WebView>(R.id.mWebView).loadUrl(pagerUrl)
    }
}
