/*
 * Receives WeatherFetchThread's replies. Message 219 starts downloading the weather package from
 * the result's URL with its checksum. Message 220 shows a connection-failure toast, unchecks the
 * weather switch and disables weather.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.settings.FloatViewSettingActivity;

public class WeatherMessageHandler extends Handler {
	final FloatViewSettingActivity activity;

	public WeatherMessageHandler(FloatViewSettingActivity activity) {
		super();
        this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 219:
			// Message 219 must carry a non-null DownloadResult in obj, which is how
			// WeatherFetchThread sends it.
			DownloadResult result = (DownloadResult) msg.obj;
			FloatViewSettingActivity.downloadWeather(activity, result.getUrl(), result.getChecksum());
			break;
		case 220:
			// 天气下载失败
			ScreenLockHelper.showToast(activity.getApplicationContext(), R.string.download_checking_connection_failed);
			FloatViewSettingActivity.getWeatherSwitch(activity).setChecked(false);
			ScreenLockHelper.setWeatherEnabled(activity.getApplicationContext(), false);
			break;
		}
	}
}
