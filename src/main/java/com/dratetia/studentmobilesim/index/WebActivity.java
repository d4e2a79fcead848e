/*
 * Shows the page from the "url" extra in a WebView, with a toolbar titled by the "title" extra or
 * no app bar when the title is empty. fastUI configures the view before loading: it removes three
 * named JavaScript interfaces, enables JavaScript, disables file access, and exposes a JsMethod
 * bridge as "TCE_ANDROID_JS". A WebChromeClient drives the progress bar. The page is requested
 * with extra headers carrying the current access token and a fixed client id.
 */
package com.dratetia.studentmobilesim.index;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;
import com.google.android.material.appbar.AppBarLayout;
import com.dratetia.studentmobilesim.index.home.course.system.synopsis.detail.resplay.JsMethod;

import java.util.HashMap;

import unnamed.BaseActivity;
import kotlin.jvm.internal.Intrinsics;

import unnamed.ToolbarBinding;
import unnamed.UserSession;
import unnamed.WebBinding;

public final class WebActivity extends BaseActivity<WebBinding>
{
    /**
     * JavaScript bridge created in fastUI and null before it runs.
     */
    private JsMethod faceObj;
    /**
     * Starts as "" and is reset to "" when the extra is missing, so it is never null when loaded.
     */
    private String pagerUrl;
    
    public WebActivity() {
        this.pagerUrl = "";
    }
    
    @Override
    public void fastUI() {
        final String stringExtra = this.getIntent().getStringExtra("title");
        // A missing or empty title hides the app bar instead of showing a blank toolbar.
        if (TextUtils.isEmpty((CharSequence)stringExtra)) {
            ((AppBarLayout)this.getBinding().toolbar.appBar).setVisibility(View.GONE);
        }
        else {
            this.initActionBar(stringExtra);
        }
        this.pagerUrl = this.getIntent().getStringExtra("url");
        if (this.pagerUrl == null) {
            this.pagerUrl = "";
        }
        this.getBinding().webView.removeJavascriptInterface("searchBoxJavaBridge_");
        this.getBinding().webView.removeJavascriptInterface("accessibility");
        this.getBinding().webView.removeJavascriptInterface("accessibilityTraversal");
        final WebSettings settings = this.getBinding().webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        this.faceObj = new JsMethod(this);
        final WebView webView = this.getBinding().webView;
        final JsMethod faceObj = this.faceObj;
        if (faceObj == null) {
            Intrinsics.throwUninitializedPropertyAccessException("faceObj");
            throw null;
        }
        webView.addJavascriptInterface((Object)faceObj, "TCE_ANDROID_JS");
        this.getBinding().webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(final WebView view, final int n) {
                super.onProgressChanged(view, n);
                // Progress 1–99 shows the bar with that value. Both 0 and 100 hide it, so it
                // disappears when loading completes.
                if (1 <= n && n < 100) {
                    WebActivity.this.getBinding().progressBar.setVisibility(View.VISIBLE);
                    WebActivity.this.getBinding().progressBar.setProgress(n);
                }
                else {
                    WebActivity.this.getBinding().progressBar.setVisibility(View.GONE);
                }
            }
        });
        // Passed to loadUrl as additional HTTP headers, so they go with this load request. The
        // authorization entry is the session's current access token.
        final HashMap<String, String> preEnvs = new HashMap<>();
        preEnvs.put("authorization", UserSession.getToken().getAccessToken());
        preEnvs.put("clientId", "Android_stu");
        this.getBinding().webView.loadUrl(this.pagerUrl, preEnvs);
    }
    
    @Override
    public WebBinding getLayoutView() {
        final View view = this.getLayoutInflater().inflate(R.layout.web, null, false);
        // id tracks the view being looked up, so the exception names the first one missing. The
        // toolbar is an included layout bound with ToolbarBinding.bind. The root is a
        // LinearLayout.
        int id = R.id.toolbar;
        final View toolbarView = ViewBindings.findChildViewById(view, R.id.toolbar);
        if (toolbarView != null) {
            final ToolbarBinding toolbar = ToolbarBinding.bind(toolbarView);
            id = R.id.web_view;
            final WebView webView = (WebView) ViewBindings.findChildViewById(view, R.id.web_view);
            if (webView != null) {
                id = R.id.progress_bar;
                final ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progress_bar);
                if (progressBar != null) {
                    return new WebBinding((LinearLayout) view, toolbar, webView, progressBar);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
