/*
 * Install-result listener that acts only when the type is 1: it notifies the activity of the theme
 * change, shows a toast chosen by the current screen lock key, turns random switching off if it
 * was on, and finishes the activity. Any other type leaves everything untouched.
 */
package unnamed;

import android.widget.Toast;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.util.TransparentActivity;

public class ThemeInstallSuccessListener implements InstallResultListener {

	final TransparentActivity activity;

	public ThemeInstallSuccessListener(TransparentActivity act) {
		activity = act;
	}

	@Override
	public void onResult(int type) {
		if (type == 1) {
			DebugLog.debug("TransparentActivity", "install  theme success");
			TransparentActivity.notifyThemeChanged(activity);
			final String themeId = AppSettings.getInstance(activity)
					.getCurrentScreenlockKey();
			// Keys for which is139 holds get the password-theme message, is138 keys get the
			// pattern-theme message, and all others get the generic one.
			if (ScreenLockHelper.is139(themeId)) {
				Toast.makeText(
						activity.getApplicationContext(),
						activity.getApplicationContext()
								.getString(R.string.applypasswordtheme_text),
						Toast.LENGTH_SHORT).show();
			} else if (ScreenLockHelper.is138(themeId)) {
				Toast.makeText(
						activity.getApplicationContext(),
						activity.getApplicationContext()
								.getString(R.string.applypatterntheme_text),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(
						activity.getApplicationContext(),
						activity.getApplicationContext()
								.getString(R.string.applytheme_text),
						Toast.LENGTH_SHORT).show();
			}

			// Any nonzero mode counts as on; cancelling it shows its own toast.
			if (ScreenLockHelper.getRandomSwitchMode(activity
					.getApplicationContext()) != 0) {
				ScreenLockHelper.cancelRandomSwitch(activity
						.getApplicationContext());
				Toast.makeText(activity.getApplicationContext(),
						R.string.close_random_mode, Toast.LENGTH_SHORT).show();
			}

			activity.finish();
		}
	}

}
