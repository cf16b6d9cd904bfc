/*
 * Applies the text size slider. Each change sets the sample text's size and label, saves the size
 * and marks the setting changed.
 */
package unnamed;

import android.widget.SeekBar;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.settings.TextStyleSettingActivity;

/**
 * On-change listener for the text size slider.
 *
 */
public class TextSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final TextStyleSettingActivity activity;
    public TextSizeSeekBarListener(TextStyleSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        // the slider starts at text size 10
        int textSize = progress + 10;
        // Progress 0 gives size 10, and progress 6 gives 16, shown as the sample string followed
        // by "16".
        TextStyleSettingActivity.getWeatherTextSample(activity).setTextSize(textSize);
        TextStyleSettingActivity.getWeatherTextSample(activity).setText(activity.getString(R.string.sample) + textSize);
        FloatViewSettings.setIntValue(activity.getApplicationContext(), TextStyleSettingActivity.getTextSizeValue(activity), textSize);
        // fromUser is not checked, so progress set from code is also saved and marked as changed.
        FloatViewSettings.setChanged(activity.getApplicationContext(), TextStyleSettingActivity.getSettingName(activity), Boolean.valueOf(true));
    }
    
}
