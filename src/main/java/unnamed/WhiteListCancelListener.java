/*
 * Leaves the white-list screen on click without saving, finishing the activity with no result set,
 * unlike the confirm listener.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.DelayLockWhiteListActivity;

public class WhiteListCancelListener implements View.OnClickListener {
	final DelayLockWhiteListActivity activity;

	public WhiteListCancelListener(DelayLockWhiteListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
