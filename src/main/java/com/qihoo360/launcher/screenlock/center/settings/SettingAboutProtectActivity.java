/*
 * Displays the page whose URI arrives in the "extra_uri_for_webview" intent extra, in a WebView
 * created in code and added to the layout's scroll container. The title defaults to the protection
 * caption and is replaced when the URI matches the license or Q&A asset, and the WebView is
 * destroyed and dropped in onDestroy.
 */
package com.qihoo360.launcher.screenlock.center.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.view.ApplicationBar;
import com.qihoo360.launcher.screenlock.center.view.NonLeakingWebView;

import unnamed.AboutProtectCloseListener;
import unnamed.AboutProtectWebViewClient;
import unnamed.AppSettings;
import unnamed.DebugLog;
import unnamed.PageType;

public class SettingAboutProtectActivity extends Activity {

    private WebView webView;
    private ApplicationBar actionBar;
    private AppSettings settings;

    public static WebView getWebView(SettingAboutProtectActivity activity) {
        return activity.webView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_about_protect);

        // The WebView is built with this activity as its context and added to the scroll container
        // in code rather than inflated from the layout.
        webView = new NonLeakingWebView(this);
        ViewGroup scroll = (ViewGroup) findViewById(R.id.scroll);
        scroll.addView(webView);

        actionBar = (ApplicationBar) findViewById(R.id.appliationbar_main);
        actionBar.configureMode(PageType.SETTING, getString(R.string.setting_about_protect));

        Intent intent = getIntent();
        String uri = intent.getStringExtra("extra_uri_for_webview");
        // Exact string comparison, so any other URI, or no URI at all, keeps the default title set
        // above.
        if ("file:///android_asset/html/software_license_agreement.html".equals(uri)) {
            actionBar.configureMode(PageType.SETTING, getString(R.string.setting_about_protocol));
        } else if ("file:///android_asset/html/qa.html".equals(uri)) {
            actionBar.configureMode(PageType.SETTING, getString(R.string.setting_about_help));
        }
        actionBar.setReturnListener(new AboutProtectCloseListener(this));

        // With no URI extra, no client is set and nothing is loaded, leaving an empty WebView.
        if (uri != null) {
            webView.setWebViewClient(new AboutProtectWebViewClient(this));
            webView.loadUrl(uri);
        }
        settings = AppSettings.getInstance(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.debug("SettingAboutProtect", "onResume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroyed after super.onDestroy and then set to null, so getWebView returns null from
        // then on.
        webView.destroy();
        webView = null;
    }

}
