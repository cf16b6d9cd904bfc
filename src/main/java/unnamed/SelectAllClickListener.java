/*
 * Toggles the select-all checkbox and applies the new state to every AppItem and list row. It then
 * sets the activity's checked count to the total or to zero.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.settings.DelayLockWhiteListActivity;

public class SelectAllClickListener implements View.OnClickListener {
	final DelayLockWhiteListActivity activity;

	public SelectAllClickListener(DelayLockWhiteListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// With 3 of 10 apps checked, the box shows the select_part icon while unchecked. It is
		// switched back to the single_choice icon, and the toggle below turns it on so every item
		// becomes checked.
		if (DelayLockWhiteListActivity.getCheckedCount(activity) > 0
				&& DelayLockWhiteListActivity.getCheckedCount(activity) < DelayLockWhiteListActivity
						.getCount(activity)) {
			DelayLockWhiteListActivity.getSelectAllView(activity).setCheckMarkDrawable(
					R.drawable.single_choice);
		}

		DelayLockWhiteListActivity.getSelectAllView(activity).toggle();

		if (DelayLockWhiteListActivity.getSelectAllView(activity).isChecked()) {
			for (int i = 0; i < DelayLockWhiteListActivity.getCount(activity); i++) {
				((AppItem) DelayLockWhiteListActivity.getItems(activity).get(i)).setChecked(true);
				DelayLockWhiteListActivity.getWhiteListView(activity).setItemChecked(i, true);
			}

			// The count is set straight to the total instead of being recounted, which keeps it in
			// step with the flags just written.
			DelayLockWhiteListActivity.setCheckedCount(activity, 
					DelayLockWhiteListActivity.getCount(activity));

		} else {
			for (int i = 0; i < DelayLockWhiteListActivity.getCount(activity); i++) {
				((AppItem) DelayLockWhiteListActivity.getItems(activity).get(i)).setChecked(false);
				DelayLockWhiteListActivity.getWhiteListView(activity).setItemChecked(i, false);
			}
			DelayLockWhiteListActivity.setCheckedCount(activity, 0);
		}
	}
}
