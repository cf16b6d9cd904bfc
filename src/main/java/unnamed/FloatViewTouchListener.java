/*
 * Passes each touch action on the music style row to AppSettings.setTabStyle, together with the
 * row's main text, summary and goto views. It returns false so the row's own click handling still
 * runs.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.FloatViewSettingActivity;

public class FloatViewTouchListener implements View.OnTouchListener {
	final FloatViewSettingActivity activity;

	public FloatViewTouchListener(FloatViewSettingActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View view, MotionEvent event) {
		AppSettings.setTabStyle(event.getAction(), 
				FloatViewSettingActivity.getMusicStyleSetting(activity), 
				FloatViewSettingActivity.getMusicStyleMain(activity), 
				FloatViewSettingActivity.getMusicStyleSummary(activity), 
				FloatViewSettingActivity.getMusicStyleGoto(activity));
		return false;
	}
}
