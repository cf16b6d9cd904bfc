/*
 * Shows a seek bar's progress as a percent and saves it as a fraction under key, for user changes
 * only.
 */
package unnamed;

import android.widget.SeekBar;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.center.settings.SettingThemeActivity;

/**
 * On-change listener for percentage-scaled parameters.
 *
 */
public class PercentSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    private String key;
    private TextView valueView;
    final SettingThemeActivity activity;

    public PercentSeekBarListener(SettingThemeActivity activity, TextView valueView, String key) {
        this.activity = activity;
        this.valueView = valueView;
        this.key = key;
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        if (fromUser) {
            valueView.setText(progress + "%");
            // Dividing by 100.0F turns progress 75 into "0.75" and progress 100 into "1.0", while
            // the label shows "75%" or "100%".
            ParameterStore.saveParameterSafely(key, String.valueOf(progress / 100.0F));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {}
}
