/*
 * Broadcast receiver for the main center. It reads a theme id and a status from the intent extras,
 * looks the theme up in the shared pool, and asks the activity's status helper to install it with
 * that status.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo360.launcher.screenlock.center.main.MainScreenLockCenterActivity;

import org.json.JSONObject;

public class MainCenterThemeInstallReceiver extends BroadcastReceiver {
    public MainCenterThemeInstallReceiver(MainScreenLockCenterActivity a) {
        this.activity = a;
    }

    final MainScreenLockCenterActivity activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        String id = extras.getString("theme_data");
        int status = extras.getInt("theme_update");
        DebugLog.debug("ExtendActivity", "InstallThemeReceiver");
        JSONObject theme = ThemeDataPool.getItem(id);
        // Themes missing from the pool are skipped. Only statuses 1, 2 and 3 reach installTheme,
        // each passed unchanged, so the status 0 that getInt returns for a missing extra does
        // nothing.
        if (theme != null) {
            if (status == 1) {
                MainScreenLockCenterActivity.getStatusHelper(activity).installTheme(theme, 1);
            } else {
                if (status == 2) {
                    MainScreenLockCenterActivity.getStatusHelper(activity).installTheme(theme, 2);
                } else {
                    if (status == 3) {
                        MainScreenLockCenterActivity.getStatusHelper(activity).installTheme(theme, 3);
                    }
                }
            }
        }
    }
}
