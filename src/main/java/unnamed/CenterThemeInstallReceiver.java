/*
 * Broadcast receiver for the preview activity that handles two actions. install_theme looks up the
 * theme JSON in ThemeDataPool by the "theme_data" extra and asks the activity's button bar to
 * install it with update type 1, 2 or 3. cancel_install_theme reapplies random switching. All
 * other actions are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo360.launcher.screenlock.center.center.CenterPreviewActivity;

import org.json.JSONObject;

public class CenterThemeInstallReceiver extends BroadcastReceiver {
    final CenterPreviewActivity activity;

    public CenterThemeInstallReceiver(CenterPreviewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.qihoo360.launcher.screenlock.intent.action.install_theme".equals(action)) {
            Bundle extra = intent.getExtras();
            String tag = extra.getString("theme_data");
            // getInt yields 0 when the extra is absent. Neither 0 nor any value outside 1 to 3
            // matches a branch, so no install starts.
            int type = extra.getInt("theme_update");
            JSONObject data = ThemeDataPool.getItem(tag);
            // An unknown tag gives no data, and the broadcast is dropped without feedback.
            if (null != data) {
                if (1 == type) {
                    CenterPreviewActivity.getButtonBar(activity).installTheme(data, 1);
                } else if (2 == type) {
                    CenterPreviewActivity.getButtonBar(activity).installTheme(data, 2);
                } else if (3 == type) {
                    CenterPreviewActivity.getButtonBar(activity).installTheme(data, 3);
                }
            }
            return;
        } else if ("com.qihoo360.launcher.screenlock.intent.action.cancel_install_theme".equals(action)) {
            // Cancelling an install turns random switching back on, undoing the cancel that
            // ApplyThemeCallback performs after a successful apply.
            ScreenLockHelper.applyRandomSwitch(context);
            return;
        } else {
            return;
        }
    }
}
