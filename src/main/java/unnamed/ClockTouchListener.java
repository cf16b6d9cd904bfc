/*
 * Applies AppSettings.setTabStyle to the choose-city row, its two city text views and the city
 * layout for each touch action. It returns false so the touch still goes on to click handling.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.FloatViewSettingActivity;

public class ClockTouchListener implements View.OnTouchListener {
	final FloatViewSettingActivity activity;

	public ClockTouchListener(FloatViewSettingActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View view, MotionEvent event) {
		AppSettings.setTabStyle(event.getAction(), 
				FloatViewSettingActivity.getChooseCity(activity), 
				FloatViewSettingActivity.getWeatherCityText1(activity), 
				FloatViewSettingActivity.getWeatherCityText2(activity), 
				FloatViewSettingActivity.getCityLayout(activity));
		return false;
	}
}
