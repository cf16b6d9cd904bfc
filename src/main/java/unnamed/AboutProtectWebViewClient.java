/*
 * Forces page text to black each time a page in SettingAboutProtectActivity finishes loading.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qihoo360.launcher.screenlock.center.settings.SettingAboutProtectActivity;

public class AboutProtectWebViewClient extends WebViewClient {

    final SettingAboutProtectActivity activity;

    public AboutProtectWebViewClient(SettingAboutProtectActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // A javascript: URL runs the script in the loaded page and sets the body text color. This
        // takes effect only when JavaScript is enabled on that web view.
        activity.getWebView(activity).loadUrl(
                "javascript:document.body.style.color='black';");
    }

}
