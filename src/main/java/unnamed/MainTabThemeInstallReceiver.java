/*
 * Handles a theme install broadcast: it reads the theme_data string and theme_update type from the
 * intent extras, looks the theme up in ThemeDataPool and hands it to the main tab activity's
 * status helper.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo360.launcher.screenlock.center.main.MainTabActivity;

import org.json.JSONObject;

/**
 * 解锁壁纸安装监视广播处理类
 *
 */
public class MainTabThemeInstallReceiver extends BroadcastReceiver{
    final MainTabActivity activity;
    public MainTabThemeInstallReceiver(MainTabActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onReceive(Context context, Intent intent) {
        Bundle args = intent.getExtras();
        String themeData = args.getString("theme_data");
        int operationType = args.getInt("theme_update");
        DebugLog.debug("MainTabActivity", "InstallThemeReceiver");
        JSONObject themeItem = ThemeDataPool.getItem(themeData);
        // An unknown theme is ignored; types 1, 2 and 3 are passed unchanged to installTheme, and
        // any other type does nothing.
        if (themeItem != null) {
            if (operationType == 1) {
                MainTabActivity.getStatusHelper(activity).installTheme(themeItem, 1);
            } else if (operationType == 2) {
                MainTabActivity.getStatusHelper(activity).installTheme(themeItem, 2);
            } else if (operationType == 3) {
                MainTabActivity.getStatusHelper(activity).installTheme(themeItem, 3);
            }
        }
	}
}
