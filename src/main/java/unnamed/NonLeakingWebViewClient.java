package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qihoo360.launcher.screenlock.center.view.NonLeakingWebView;

/**
 * Loads every link inside the NonLeakingWebView itself instead of handing it to another app.
 */
public class NonLeakingWebViewClient extends WebViewClient {
    final NonLeakingWebView webView;

    public NonLeakingWebViewClient(NonLeakingWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
