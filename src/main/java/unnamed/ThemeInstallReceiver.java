/*
 * Broadcast receiver tied to one activity that handles two actions. Install looks up the theme
 * JSON in ThemeDataPool by the theme_data extra and passes it to the activity's theme manager with
 * the theme_update extra as the type. Cancel applies the random switch, notifies the theme change
 * and finishes the activity. Other actions are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo360.launcher.screenlock.util.TransparentActivity;

import org.json.JSONObject;

public class ThemeInstallReceiver extends BroadcastReceiver {

	final TransparentActivity activity;

	public ThemeInstallReceiver(TransparentActivity act) {
		super();
		activity = act;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();

		if ("com.qihoo360.launcher.screenlock.intent.action.install_theme".equals(action)) {
			final Bundle extra = intent.getExtras();
			final String key = extra
					.getString("theme_data");
			final int type = extra
					.getInt("theme_update");

			final JSONObject theme = ThemeDataPool.getItem(key);
			if (theme != null) {
				// Only types 1, 2 and 3 reach the manager, each passed on unchanged; an unknown
				// key or any other type does nothing.
				if (type == 1) {
					final ThemeInstallAction manager = TransparentActivity.getThemeManager(activity);
					manager.installTheme(theme, 1);
				} else if (type == 2) {
					final ThemeInstallAction manager = TransparentActivity.getThemeManager(activity);
					manager.installTheme(theme, 2);
				} else if (type == 3) {
					final ThemeInstallAction manager = TransparentActivity.getThemeManager(activity);
					manager.installTheme(theme, 3);
				}
			}
		} else if ("com.qihoo360.launcher.screenlock.intent.action.cancel_install_theme"
				.equals(action)) {
			ScreenLockHelper.applyRandomSwitch(context);

			TransparentActivity.notifyThemeChanged(activity);
			activity.finish();
		}
	}
}
