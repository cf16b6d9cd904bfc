/*
 * WebView built on the application context instead of the given context. Each constructor installs
 * a NonLeakingWebViewClient that holds this view.
 */
package com.qihoo360.launcher.screenlock.center.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import unnamed.NonLeakingWebViewClient;

public class NonLeakingWebView extends WebView {

    public NonLeakingWebView(Context context) {
        // Only this single-argument constructor turns on JavaScript and sets inside-overlay
        // scrollbars. The XML constructors keep WebView defaults for both.
        super(context.getApplicationContext());
        setWebViewClient(new NonLeakingWebViewClient(this));
        getSettings().setJavaScriptEnabled(true);
        setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
    }

    public NonLeakingWebView(Context context, AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
        setWebViewClient(new NonLeakingWebViewClient(this));
    }

    public NonLeakingWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context.getApplicationContext(), attrs, defStyle);
        setWebViewClient(new NonLeakingWebViewClient(this));
    }

}
