package unnamed;

import com.qihoo360.launcher.screenlock.core.WelcomeActivity;

/**
 * A clicked link of the welcome text is loaded in the background and shown in the web view.
 */
public class LinkClickListener {
    final WelcomeActivity activity;

    public LinkClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    public void onLinkClick(String url) {
        if (!WelcomeActivity.isActivityDestroyed(activity)) {
            WelcomeActivity.loadInBackground(activity, url);
        }
    }
}
