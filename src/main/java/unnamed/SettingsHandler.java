/*
 * Handles messages for the floating-view settings screen. Message 216 installs the downloaded
 * weather package. Message 217 reports a failed connection check by turning weather off. Message
 * 300 refreshes the shown city name and the weather style row. Messages are ignored once the
 * activity is finishing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.settings.FloatViewSettingActivity;

public class SettingsHandler extends Handler {
    final FloatViewSettingActivity activity;

	public SettingsHandler(FloatViewSettingActivity activity) {
		super();
        this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Dropping messages after finish keeps a closing screen's views from being updated.
		if (activity.isFinishing()) {
			return;
		}

		switch (msg.what) {
		case 216: {
			FloatViewSettingActivity.installDownloadedWeather(activity);
		}
			break;
		case 217:
			// 检测网络连接失败

			FloatViewSettingActivity.getWeatherSwitch(activity).setChecked(false);
			ScreenLockHelper.setWeatherEnabled(
					activity.getApplicationContext(), false);

			ScreenLockHelper.showToast(activity.getApplicationContext(),
					R.string.download_checking_connection_failed);
			break;
		case 300:
			// 更新城市显示
			String cityName = WeatherUpdater.cityName;
			// A null city name shows the summary prompt and hides the style row; any other name is
			// shown and the row appears.
			if (cityName == null) {
				FloatViewSettingActivity.getWeatherCityText2(activity).setText(
						R.string.screen_lock_weather_city_summary);
				FloatViewSettingActivity.getWeatherStyleSetting(activity).setVisibility(
						View.GONE);
			} else {
				FloatViewSettingActivity.getWeatherCityText2(activity).setText(
						cityName);
				FloatViewSettingActivity.getWeatherStyleSetting(activity).setVisibility(
						View.VISIBLE);
			}
			break;
		}
	}

}
