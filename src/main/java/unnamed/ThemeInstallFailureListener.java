/*
 * Install-result listener that, whatever type it receives, notifies the activity of a theme
 * change, finishes it and shows the back_success toast; the toast uses the application context, so
 * it still shows after finish.
 */
package unnamed;

import android.widget.Toast;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.util.TransparentActivity;

public class ThemeInstallFailureListener implements InstallResultListener {

	final TransparentActivity activity;

	public ThemeInstallFailureListener(TransparentActivity act) {
		activity = act;
	}

	@Override
	public void onResult(int type) {
		DebugLog.debug("TransparentActivity",
				"install failure, reinstall last theme success");
		TransparentActivity.notifyThemeChanged(activity);
		activity.finish();
		Toast.makeText(
				activity.getApplicationContext(),
				activity.getApplicationContext()
						.getString(R.string.back_success), Toast.LENGTH_SHORT)
				.show();
	}
}
