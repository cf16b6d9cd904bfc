/*
 * Dismiss handler that, for any message code, logs the code, notifies the held activity of a theme
 * change and then finishes it.
 */
package unnamed;

import android.util.Log;

import com.qihoo360.launcher.screenlock.util.TransparentActivity;

public class ActivityCloseListener extends DismissHandler {

	final TransparentActivity activity;

	public ActivityCloseListener(TransparentActivity act,
			ProgressDialogManager pdm) {
		super(pdm);
		activity = act;
	}

	@Override
	public void onMessageCode(int msgCode) {
		Log.e("zzz", "Close Activity. state = " + msgCode);
		TransparentActivity.notifyThemeChanged(activity);
		activity.finish();
	}
}
