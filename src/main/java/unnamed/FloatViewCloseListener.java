/*
 * Closes the floating-view settings screen on click by finishing the activity, with no result set
 * and nothing saved here.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.FloatViewSettingActivity;

public class FloatViewCloseListener implements View.OnClickListener {
	final FloatViewSettingActivity activity;

	public FloatViewCloseListener(FloatViewSettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
