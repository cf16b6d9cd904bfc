/*
 * Applies the weather switch. Turning it on enables weather, registers the weather provider with
 * the monitor and shows the city row, plus the style row once a city is known. If weather isn't
 * available, the switch is flipped back off and the user gets either a pending-download toast or
 * the install dialog. Turning it off disables weather and hides both rows.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.settings.FloatViewSettingActivity;

public class WeatherSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final FloatViewSettingActivity activity;

	public WeatherSwitchListener(FloatViewSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton weatherSwitch, boolean isChecked) {
		if (isChecked) {
			if (WeatherSubject.isWeatherAvailable(activity.getApplicationContext())) {
				ScreenLockHelper.setWeatherEnabled(activity.getApplicationContext(), true);
				FloatViewSettingActivity.getWeatherMonitor(activity).register(
						FloatViewSettingActivity.getWeatherProvider(activity));
				FloatViewSettingActivity.getChooseCity(activity).setVisibility(View.VISIBLE);
				// The style row needs a city, so it stays hidden until WeatherUpdater.cityName is
				// non-empty.
				if (StringUtils.isNotEmpty(WeatherUpdater.cityName)) {
					FloatViewSettingActivity.getWeatherStyleSetting(activity).setVisibility(View.VISIBLE);
				}
			} else {
				// The switch is turned back off before any toast or dialog, so weather stays off
				// until the package is available.
				FloatViewSettingActivity.getWeatherSwitch(activity).setChecked(false);
				if (FloatViewSettingActivity.getPendingDownloads(activity).contains("net.renrira.launcher.widget.clockweather")) {
					Toast.makeText(activity, R.string.download_weather_str, Toast.LENGTH_SHORT).show();
				} else {
					FloatViewSettingActivity.showWeatherInstallDialog(activity, FloatViewSettingActivity.getWeatherSwitch(activity), false);
				}
			}
		} else {
			ScreenLockHelper.setWeatherEnabled(activity.getApplicationContext(), false);
			FloatViewSettingActivity.getChooseCity(activity).setVisibility(View.GONE);
			FloatViewSettingActivity.getWeatherStyleSetting(activity).setVisibility(View.GONE);
		}

	}
}
