package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.launcher.screenlock.core.WelcomeActivity;

/**
 * Reads a linked page of the welcome text (an asset under file:///android_asset/) off the UI
 * thread and hands it to the activity's handler as message 1 (obj = the page, null on failure).
 */
public class LoadThread extends Thread {
    static final String ASSET_PREFIX = "file:///android_asset/";
    final WelcomeActivity activity;
    final String url;

    public LoadThread(WelcomeActivity activity, String url) {
        super();
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        String path = url.startsWith(ASSET_PREFIX) ? url.substring(ASSET_PREFIX.length()) : url;
        String content = activity.readAsset(path);
        Handler handler = WelcomeActivity.getHandler(activity);
        if (handler != null) {
            Message.obtain(handler, 1, content).sendToTarget();
        }
    }
}
