/*
 * On any broadcast it receives, logs the activity's current theme info and has the activity show
 * it again. getThemeInfo is called once for the log and once for the display.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.launcher.screenlock.center.center.CenterPreviewActivity;

public class ThemeRefreshReceiver extends BroadcastReceiver {
    final CenterPreviewActivity activity;

    public ThemeRefreshReceiver(CenterPreviewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.debug("CenterPreviewActivity", "JSON: " + CenterPreviewActivity.getThemeInfo(activity));
        activity.showItem(CenterPreviewActivity.getThemeInfo(activity));
    }
}
