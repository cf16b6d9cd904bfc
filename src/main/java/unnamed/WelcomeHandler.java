package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qihoo360.launcher.screenlock.center.view.NonLeakingWebView;
import com.qihoo360.launcher.screenlock.core.WelcomeActivity;

/**
 * Message 1 from LoadThread: closes the progress dialog and shows the loaded page in the web view
 * in place of the welcome text (Back shows the text again).
 */
public class WelcomeHandler extends Handler {
    final WelcomeActivity activity;

    public WelcomeHandler(WelcomeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1 || WelcomeActivity.isActivityDestroyed(activity)) {
            return;
        }
        DialogUtils.dismissDialog(WelcomeActivity.getProgressDialog(activity), activity);
        NonLeakingWebView webView = WelcomeActivity.getWebView(activity);
        if (msg.obj != null && webView != null) {
            webView.loadDataWithBaseURL(LoadThread.ASSET_PREFIX + "html/", (String) msg.obj, "text/html", "utf-8", null);
            webView.setVisibility(View.VISIBLE);
            WelcomeActivity.getScrollText(activity).setVisibility(View.GONE);
        }
    }
}
