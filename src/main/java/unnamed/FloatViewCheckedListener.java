/*
 * Reacts to the floating-text switch. It syncs the text switch, shows or hides the text entry and
 * style rows, and saves the enabled status under the activity's text preference key. When turned
 * on it reloads the saved text into the edit box. In both cases it then saves the edit box's
 * current text as the content.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import com.qihoo360.launcher.screenlock.center.settings.FloatViewSettingActivity;

public class FloatViewCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final FloatViewSettingActivity activity;

	public FloatViewCheckedListener(FloatViewSettingActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked == false) {
			// If buttonView is this same switch, CompoundButton ignores setting it to the state it
			// already has, so no second callback follows.
			FloatViewSettingActivity.getTextSwitch(activity).setChecked(false);
			FloatViewSettingActivity.getTextSettingItem(activity).setVisibility(
					View.GONE);
			FloatViewSettingActivity.getTextStyleSetting(activity)
					.setVisibility(View.GONE);
			FloatViewSettings.setStatus(activity.getApplicationContext(),
					FloatViewSettingActivity.getTextPrefKey(activity), false);
			FloatViewSettingActivity.setTextEnabled(activity, false);
		} else {
			FloatViewSettingActivity.getTextSwitch(activity).setChecked(true);
			FloatViewSettingActivity.getTextSettingItem(activity).setVisibility(
					View.VISIBLE);
			FloatViewSettingActivity.getTextStyleSetting(activity).setVisibility(
					View.VISIBLE);

			String content = FloatViewSettings.getContent(
					activity.getApplicationContext(),
					FloatViewSettingActivity.getTextPrefKey(activity), "");
			// Saved text that is only whitespace is shown as an empty box, e.g. "   " becomes "".
			if (content.trim().equals("")) {
				content = "";
			}
			FloatViewSettingActivity.getTextEdit(activity).setText(content);
			FloatViewSettings.setStatus(activity.getApplicationContext(),
					FloatViewSettingActivity.getTextPrefKey(activity), true);
			FloatViewSettingActivity.setTextEnabled(activity, true);
		}
		
		// This runs for both states, so the edit box text is written back whether it was reloaded
		// or left as typed; turning the switch off keeps the text rather than clearing it.
		FloatViewSettings.setContent(activity.getApplicationContext(),
				FloatViewSettingActivity.getTextPrefKey(activity),
				FloatViewSettingActivity.getTextEdit(activity).getText().toString());
	}
}
