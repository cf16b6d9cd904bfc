package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qihoo360.launcher.screenlock.core.WelcomeActivity;

/**
 * Links inside a page shown in the welcome web view load the same way as links of the text.
 */
public class WelcomeWebViewClient extends WebViewClient {
    final WelcomeActivity activity;

    public WelcomeWebViewClient(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        WelcomeActivity.loadInBackground(activity, url);
        return true;
    }
}
