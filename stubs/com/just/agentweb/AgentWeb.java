// Stand-in for AgentWeb (com.just.agentweb), which no registry here serves: the members the question
// pages call. It puts a platform WebView in the given parent, loads the page, and passes script
// calls, bridge objects, progress and the end of the page's life to that WebView.
package com.just.agentweb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public final class AgentWeb {
    private final WebView webView;
    private final ProgressBar indicator;

    private AgentWeb(WebView webView, ProgressBar indicator) {
        this.webView = webView;
        this.indicator = indicator;
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public WebCreator getWebCreator() {
        return new WebCreator(webView);
    }

    public IndicatorController getIndicatorController() {
        return new IndicatorController(indicator);
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return new JsAccessEntrace(webView);
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return new JsInterfaceHolder(webView);
    }

    public IUrlLoader getUrlLoader() {
        return new IUrlLoader(webView);
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle(webView);
    }

    public static final class AgentBuilder {
        private final Activity activity;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams lp) {
            return new IndicatorBuilder(activity, parent, lp);
        }
    }

    public static final class IndicatorBuilder {
        private final Activity activity;
        private final ViewGroup parent;
        private final ViewGroup.LayoutParams lp;

        IndicatorBuilder(Activity activity, ViewGroup parent, ViewGroup.LayoutParams lp) {
            this.activity = activity;
            this.parent = parent;
            this.lp = lp;
        }

        public CommonBuilder useDefaultIndicator(int color) {
            return new CommonBuilder(activity, parent, lp);
        }

        /** The default indicator in its default colour. */
        public CommonBuilder useDefaultIndicator() {
            return new CommonBuilder(activity, parent, lp);
        }
    }

    public static final class CommonBuilder {
        private final Activity activity;
        private final ViewGroup parent;
        private final ViewGroup.LayoutParams lp;

        CommonBuilder(Activity activity, ViewGroup parent, ViewGroup.LayoutParams lp) {
            this.activity = activity;
            this.parent = parent;
            this.lp = lp;
        }

        @SuppressLint("SetJavaScriptEnabled")
        public PreAgentWeb createAgentWeb() {
            WebView webView = new WebView(activity);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setWebViewClient(new WebViewClient());
            parent.addView(webView, lp);
            ProgressBar indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setMax(100);
            parent.addView(indicator, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new PreAgentWeb(new AgentWeb(webView, indicator));
        }
    }

    public static final class PreAgentWeb {
        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            return this;
        }

        /** An empty address loads nothing; the page comes later through getUrlLoader(). */
        public AgentWeb go(String url) {
            if (!TextUtils.isEmpty(url)) agentWeb.webView.loadUrl(url);
            return agentWeb;
        }
    }

    public static final class WebCreator {
        private final WebView webView;

        WebCreator(WebView webView) {
            this.webView = webView;
        }

        public WebView getWebView() {
            return webView;
        }
    }

    public static final class IndicatorController {
        private final ProgressBar indicator;

        IndicatorController(ProgressBar indicator) {
            this.indicator = indicator;
        }

        /** The bar follows the page's progress and hides at 100. */
        public void progress(WebView view, int newProgress) {
            indicator.setProgress(newProgress);
            indicator.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
    }

    public static final class JsAccessEntrace {
        private final WebView webView;

        JsAccessEntrace(WebView webView) {
            this.webView = webView;
        }

        /** Runs the script in the page; the callback gets its result. */
        public void callJs(String js, ValueCallback<String> callback) {
            webView.evaluateJavascript(js, callback);
        }

        /** Calls the page's function with the given arguments as quoted strings. */
        public void quickCallJs(String method, String... params) {
            StringBuilder sb = new StringBuilder("javascript:").append(method).append("(");
            for (int i = 0; i < params.length; i++) {
                if (i > 0) sb.append(",");
                sb.append("'").append(params[i]).append("'");
            }
            webView.loadUrl(sb.append(")").toString());
        }
    }

    public static final class JsInterfaceHolder {
        private final WebView webView;

        JsInterfaceHolder(WebView webView) {
            this.webView = webView;
        }

        @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
        public JsInterfaceHolder addJavaObject(String name, Object object) {
            webView.addJavascriptInterface(object, name);
            return this;
        }
    }

    public static final class IUrlLoader {
        private final WebView webView;

        IUrlLoader(WebView webView) {
            this.webView = webView;
        }

        public void loadUrl(String url) {
            webView.loadUrl(url);
        }
    }

    public static final class WebLifeCycle {
        private final WebView webView;

        WebLifeCycle(WebView webView) {
            this.webView = webView;
        }

        public void onDestroy() {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) parent.removeView(webView);
            webView.destroy();
        }
    }
}
