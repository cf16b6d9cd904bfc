/*
 * Restores the text style defaults on click. The sample shows size 16 in white with shadow index
 * 2, and the size slider, swatch and shadow label are set to match. The three values are saved and
 * the setting is marked unchanged.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.settings.TextStyleSettingActivity;

/**
 * On-click listener for the link to reset values to defaults.
 *
 */
public class ResetDefaultsClickListener implements View.OnClickListener {

    final TextStyleSettingActivity activity;

    public ResetDefaultsClickListener(TextStyleSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        (TextStyleSettingActivity.getWeatherTextSample(activity)).setText(activity.getString(R.string.sample) + "16");
        (TextStyleSettingActivity.getWeatherTextSample(activity)).setTextSize(16);
        (TextStyleSettingActivity.getWeatherTextSample(activity)).setTextColor(Color.WHITE);
        FloatViewSettings.applyShadow(TextStyleSettingActivity.getWeatherTextSample(activity), 2);
        (TextStyleSettingActivity.getTextSizeSeekBar(activity)).setProgress(6);
        (TextStyleSettingActivity.getColorSample(activity)).setBackgroundColor(Color.WHITE);
        (TextStyleSettingActivity.getWeatherShadowValue(activity)).setText(activity.getResources().getStringArray(R.array.text_shadow_array)[2]);
        FloatViewSettings.setIntValue(activity.getApplicationContext(), TextStyleSettingActivity.getTextSizeValue(activity), 16);
        FloatViewSettings.setIntValue(activity.getApplicationContext(), TextStyleSettingActivity.getTextColorValue(activity), Color.WHITE);
        FloatViewSettings.setIntValue(activity.getApplicationContext(), TextStyleSettingActivity.getTextShadowValue(activity), 2);
        // This call comes last for a reason. If the size bar's listener is
        // TextSizeSeekBarListener, setProgress(6) makes it mark the setting changed, and this
        // resets the flag to false.
        FloatViewSettings.setChanged(activity.getApplicationContext(), TextStyleSettingActivity.getSettingName(activity), Boolean.valueOf(false));
    }

}
