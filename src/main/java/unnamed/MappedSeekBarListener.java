/*
 * Maps a seek bar position to a stored value and a display label through two maps keyed by the
 * Integer progress. It saves the value under key when the user drags.
 */
package unnamed;

import android.widget.SeekBar;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.center.settings.SettingThemeActivity;

import java.util.HashMap;

/**
 * Listener for seek bars with custom scaling.
 *
 */
public class MappedSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    private String key;
    private TextView valueView;
    private HashMap valueMap;
    private HashMap labelMap;
    final SettingThemeActivity activity;

    public MappedSeekBarListener(SettingThemeActivity activity, HashMap valueMap, HashMap labelMap, TextView valueView, String key) {
        this.activity = activity;
        this.valueMap = valueMap;
        this.labelMap = labelMap;
        this.valueView = valueView;
        this.key = key;
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        // Only user changes are shown and saved, so a setProgress call from code changes neither
        // the label nor the setting.
        if (fromUser) {
            // A progress with no entry in a map yields null from that map.
            valueView.setText((CharSequence) labelMap.get(Integer.valueOf(progress)));
            ParameterStore.saveParameterSafely(key, (String) valueMap.get(Integer.valueOf(progress)));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {}

}
