/*
 * Restyles the text-style settings row as it is touched. It passes the touch action, the row
 * itself, its title and explain text views and its goto layout to AppSettings.setTabStyle.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.settings.FloatViewSettingActivity;

public class ClockTextStyleTouchListener implements View.OnTouchListener {
	final FloatViewSettingActivity activity;

	public ClockTextStyleTouchListener(FloatViewSettingActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View view, MotionEvent event) {
		AppSettings.setTabStyle(event.getAction(),
				FloatViewSettingActivity.getTextStyleSetting(activity), 
				(TextView) FloatViewSettingActivity.getTextStyleSetting(activity)
					.findViewById(R.id.text_view_style_title_text), 
				(TextView) FloatViewSettingActivity.getTextStyleSetting(activity)
					.findViewById(R.id.text_view_style_explain_text), 
				(LinearLayout) FloatViewSettingActivity.getTextStyleSetting(activity)
					.findViewById(R.id.text_view_style_goto));
		// Returning false leaves the event unconsumed, so the row's click listener still gets the
		// tap after the styling.
		return false;
	}
}
