/*
 * Dialog button listener that only dismisses the dialog, whichever button was pressed; it changes
 * no setting and never uses the stored activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo360.launcher.screenlock.center.settings.FloatViewSettingActivity;

public class WeatherSdcardMissingListener implements DialogInterface.OnClickListener {
	final FloatViewSettingActivity activity;

	public WeatherSdcardMissingListener(FloatViewSettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
