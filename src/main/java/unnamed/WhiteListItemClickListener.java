/*
 * Toggles the tapped app's checked flag and adjusts the activity's checked count. It updates the
 * select-all checkbox icon and state only when the count reaches an edge.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.settings.DelayLockWhiteListActivity;

public class WhiteListItemClickListener implements AdapterView.OnItemClickListener {
	final DelayLockWhiteListActivity activity;

	public WhiteListItemClickListener(DelayLockWhiteListActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		AppItem item = (AppItem) DelayLockWhiteListActivity.getItems(activity).get(
				position);
		// When unchecking: at zero the box shows the single_choice icon, unchecked. At the total
		// minus one, meaning the list has just left all-checked, it shows the select_part icon,
		// unchecked. Other counts leave the box as it is.
		if (item.isChecked()) {
			item.setChecked(false);

			DelayLockWhiteListActivity.decrementCheckedCount(activity);
			if (DelayLockWhiteListActivity.getCheckedCount(activity) == 0) {

				DelayLockWhiteListActivity.getSelectAllView(activity).setCheckMarkDrawable(
						R.drawable.single_choice);
				DelayLockWhiteListActivity.getSelectAllView(activity).setChecked(false);
			} else if (DelayLockWhiteListActivity.getCheckedCount(activity) == DelayLockWhiteListActivity
					.getCount(activity) - 1) {
				DelayLockWhiteListActivity.getSelectAllView(activity).setCheckMarkDrawable(
						R.drawable.select_part);
				DelayLockWhiteListActivity.getSelectAllView(activity).setChecked(false);
			}
		} else {
			item.setChecked(true);
			// When checking: reaching the total shows the single_choice icon, checked, and
			// reaching 1 shows the select_part icon. With 5 apps, checking the fifth turns
			// select-all on. With 1 app, a count of 1 equals the total, so the first branch wins.
			DelayLockWhiteListActivity.incrementCheckedCount(activity);

			if (DelayLockWhiteListActivity.getCheckedCount(activity) == DelayLockWhiteListActivity
					.getCount(activity)) {
				DelayLockWhiteListActivity.getSelectAllView(activity).setCheckMarkDrawable(
						R.drawable.single_choice);
				DelayLockWhiteListActivity.getSelectAllView(activity).setChecked(true);
			} else if (DelayLockWhiteListActivity.getCheckedCount(activity) == 1) {
				DelayLockWhiteListActivity.getSelectAllView(activity).setCheckMarkDrawable(
						R.drawable.select_part);
				DelayLockWhiteListActivity.getSelectAllView(activity).setChecked(false);
			}
		}
	}
}
