/*
 * Handles a choice in the alignment dialog. The chosen item index is saved as the "weather_align"
 * setting and shown as the matching label, and then the dialog is closed.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo360.launcher.screenlock.center.settings.TextStyleSettingActivity;

/**
 * Dialog listener that stores the chosen alignment and dismisses the dialog.
 *
 */
public class AlignDialogListener implements DialogInterface.OnClickListener {

    final TextStyleSettingActivity activity;

    private AlignDialogListener(TextStyleSettingActivity activity) {
		this.activity = activity;
	}

	/**
	 * The TextStyleReturnClickListener argument is not kept.
	 */
	public AlignDialogListener(TextStyleSettingActivity activity, TextStyleReturnClickListener finishClickListener) {
		this(activity);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        // The index which is both the stored value and the position in alignOptions, so the dialog
        // items must be in the same order as that array.
        FloatViewSettings.setIntValue(activity.getApplicationContext(), "weather_align", which);
        (TextStyleSettingActivity.getWeatherAlignValue(activity)).setText(activity.alignOptions[which]);
        dialog.dismiss();
    }
}
