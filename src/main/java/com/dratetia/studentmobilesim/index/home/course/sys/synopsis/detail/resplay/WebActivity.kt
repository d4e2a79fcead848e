package com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail.resplay

import android.text.TextUtils
import android.view.View
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseActivity
import kotlinx.android.synthetic.main.activity_web.*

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
        if (TextUtils.isEmpty(title)) {
            inc_top.visibility = View.GONE
        } else {
            initActionBar(title)
        }
        pagerUrl = intent.getStringExtra("url") ?: ""

        mWebView.removeJavascriptInterface("searchBoxJavaBridge_")
        mWebView.removeJavascriptInterface("accessibility")
        mWebView.removeJavascriptInterface("accessibilityTraversal")


        mWebView.settings.apply {
            javaScriptEnabled = true
            allowFileAccess = false
        }

        faceObj = JsMethod(this)
        mWebView.addJavascriptInterface(faceObj, "TCE_ANDROID_JS")
        mWebView.loadUrl(pagerUrl)
    }
}
