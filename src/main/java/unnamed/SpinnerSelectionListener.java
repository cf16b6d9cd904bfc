/*
 * Saves the string in options at the selected spinner position under key.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo360.launcher.screenlock.center.settings.SettingThemeActivity;

import java.util.ArrayList;

/**
 * On-select listener for Spinners.
 *
 */
public class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    private String key;
    private ArrayList options;
    final SettingThemeActivity activity;

    public SpinnerSelectionListener(SettingThemeActivity activity, String key, ArrayList options) {
        this.activity = activity;
        this.key = key;
        this.options = options;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // The position indexes options directly, so options must match the adapter's item order
        // and be at least as long.
        ParameterStore.saveParameterSafely(key, (String) options.get(position));
    }

    /**
     * Clearing the selection leaves the last saved value in place.
     */
    @Override
    public void onNothingSelected(AdapterView parent) {}

}
