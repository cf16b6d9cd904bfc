/*
 * Opens TextStyleSettingActivity for the text view's style. It passes the name "text", a localized
 * title and the preference key names for size, color and shadow.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.settings.FloatViewSettingActivity;
import com.qihoo360.launcher.screenlock.center.settings.TextStyleSettingActivity;

public class ClockTextStyleClickListener implements View.OnClickListener {
	final FloatViewSettingActivity activity;

	public ClockTextStyleClickListener(FloatViewSettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		// The extras carry preference key names, not the current size, color or shadow values.
		Intent intent = new Intent(activity, TextStyleSettingActivity.class);
		intent.putExtra("name", "text");
		intent.putExtra("title", activity.getString(R.string.setting_text_view));
		intent.putExtra("textSize", "text_view_text_size");
		intent.putExtra("textColor", "text_view_text_color");
		intent.putExtra("textShadow", "text_view_text_shadow");
		activity.startActivity(intent);
	}
}
