/*
 * Opens TextStyleSettingActivity for the weather text. It passes the name "weather", a localized
 * title and the preference key names for size, color and shadow.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.settings.FloatViewSettingActivity;
import com.qihoo360.launcher.screenlock.center.settings.TextStyleSettingActivity;

public class WeatherTextStyleClickListener implements View.OnClickListener {
	final FloatViewSettingActivity activity;

	public WeatherTextStyleClickListener(FloatViewSettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		// The extras match those for the text view and differ only in name, title and key prefix.
		Intent intent = new Intent(activity, TextStyleSettingActivity.class);
		intent.putExtra("name", "weather");
		intent.putExtra("title", activity.getString(R.string.setting_weather));
		intent.putExtra("textSize", "weather_text_size");
		intent.putExtra("textColor", "weather_text_color");
		intent.putExtra("textShadow", "weather_text_shadow");
		activity.startActivity(intent);
	}
}
