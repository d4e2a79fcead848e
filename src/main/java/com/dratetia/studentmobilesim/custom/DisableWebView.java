/*
 * WebView whose page runs JavaScript, can autoplay media and cannot read files, and which takes no
 * user touches.
 */
package com.dratetia.studentmobilesim.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@SuppressLint("SetJavaScriptEnabled")
public final class DisableWebView extends WebView {
    public DisableWebView(@NonNull Context context) {
        super(context);
        initWebView();
    }
    public DisableWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public DisableWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    private void initWebView() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAllowFileAccess(false);
        // The user agent becomes the bare string PC instead of the default.
        getSettings().setUserAgentString("PC");
        getSettings().setMediaPlaybackRequiresUserGesture(false);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true without calling the superclass consumes each touch, so the page cannot be
        // scrolled, zoomed or tapped.
        return true;
    }
}
