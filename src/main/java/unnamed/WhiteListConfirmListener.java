/*
 * Saves the white-list selection and closes the screen with result 102. The delay-lock state
 * becomes 1 when every app is checked, 2 when some are and 0 when none are. The checked package
 * names are saved as a comma-terminated list.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.DelayLockWhiteListActivity;

public class WhiteListConfirmListener implements View.OnClickListener {
	final DelayLockWhiteListActivity activity;

	public WhiteListConfirmListener(DelayLockWhiteListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {

		/*
		 * 设置白名单
		 */
		if (DelayLockWhiteListActivity.getItems(activity) != null) {
			// For example, 10 apps with all 10 checked gives state 1, and 10 apps with 3 checked
			// gives state 2.
			if (DelayLockWhiteListActivity.getCheckedCount(activity) > 0) {

				if (DelayLockWhiteListActivity.getCheckedCount(activity) == DelayLockWhiteListActivity
						.getCount(activity)) {
					ScreenLockHelper.setDelayLockState(
							activity.getApplicationContext(), 1);
				} else {
					ScreenLockHelper.setDelayLockState(
							activity.getApplicationContext(), 2);
				}

				StringBuffer buffer = new StringBuffer();
				for (int i = 0; i < DelayLockWhiteListActivity
						.getCount(activity); i++) {
					AppItem item = (AppItem) DelayLockWhiteListActivity.getItems(activity).get(
							i);
					if (item.isChecked()) {
						// Each name ends with a comma, e.g. "com.a,com.b,", which is the form the
						// loader matches as name plus comma.
						buffer.append(item.getPackageName()).append(",");
					}
				}

				ScreenLockHelper.setDelayLockAppList(
						activity.getApplicationContext(), buffer.toString());

			} else if (DelayLockWhiteListActivity.getCheckedCount(activity) == 0) {
				ScreenLockHelper.setDelayLockState(
						activity.getApplicationContext(), 0);

				ScreenLockHelper.setDelayLockAppList(
						activity.getApplicationContext(), "");
			}

		}

		// Result 102 is set even when no list was loaded and nothing was saved.
		activity.setResult(102);
		activity.finish();
	}
}
