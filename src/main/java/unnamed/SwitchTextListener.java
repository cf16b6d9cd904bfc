/*
 * Saves a switch's state under key as "1" when checked or "0" when not. When a status view is
 * given, it also shows onText or offText there.
 */
package unnamed;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.center.settings.SettingThemeActivity;

/**
 * On-change listener for boolean Switches.
 *
 */
public class SwitchTextListener implements CompoundButton.OnCheckedChangeListener {

    private String key;
    private TextView statusView;
    private String onText;
    private String offText;
    final SettingThemeActivity activity;

    public SwitchTextListener(SettingThemeActivity activity, String key, String onText, String offText, TextView statusView) {
        this.activity = activity;
        this.key = key;
        this.onText = onText;
        this.offText = offText;
        this.statusView = statusView;
    }

    @Override
    public void onCheckedChanged(CompoundButton b, boolean checked) {
        // No user check is made, so a setChecked call from code is saved too.
        String value = checked ? "1" : "0";
        ParameterStore.saveParameterSafely(key, value);
        // statusView may be null, in which case only the setting is saved.
        if (statusView != null) {
            if (checked) {
                statusView.setText(onText);
            } else {
                statusView.setText(offText);
            }
        }
    }

}
