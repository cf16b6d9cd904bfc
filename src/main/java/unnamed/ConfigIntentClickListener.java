/*
 * Starts the weather monitor's launch intent for a result when clicked, and does nothing if the
 * monitor returns no intent.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.FloatViewSettingActivity;

public class ConfigIntentClickListener implements View.OnClickListener {
    final FloatViewSettingActivity activity;

    public ConfigIntentClickListener(FloatViewSettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
		Intent intent = FloatViewSettingActivity.getWeatherMonitor(activity).getLaunchIntent();
		if (intent != null) {
            // The result comes back under request code 221.
            activity.startActivityForResult(intent,
					221);
		}
	}
}
