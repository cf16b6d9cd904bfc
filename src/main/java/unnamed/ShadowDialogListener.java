/*
 * Handles a choice in the text shadow dialog. The item index is saved as the shadow level, applied
 * to the sample text and shown as the matching label, and then the dialog is closed.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.settings.TextStyleSettingActivity;

/**
 * Dialog listener that applies the chosen text shadow and dismisses the dialog.
 *
 */
public class ShadowDialogListener implements DialogInterface.OnClickListener {

    final TextStyleSettingActivity activity;

    private ShadowDialogListener(TextStyleSettingActivity activity) {
		this.activity = activity;
	}

	/**
	 * The TextStyleReturnClickListener argument is not kept.
	 */
	public ShadowDialogListener(TextStyleSettingActivity activity, TextStyleReturnClickListener finishClickListener) {
		this(activity);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        // The index which is the stored value, the level passed to applyShadow and the position in
        // text_shadow_array, so the dialog items must follow that array's order.
        FloatViewSettings.setIntValue(activity.getApplicationContext(), TextStyleSettingActivity.getTextShadowValue(activity), which);
    	FloatViewSettings.applyShadow(TextStyleSettingActivity.getWeatherTextSample(activity), which);
        (TextStyleSettingActivity.getWeatherShadowValue(activity)).setText(activity.getResources().getStringArray(R.array.text_shadow_array)[which]);
        dialog.dismiss();
    }

}
