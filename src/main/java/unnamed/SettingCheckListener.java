/*
 * Passes the state of the pattern-visibility checkbox in SettingActivity straight to
 * ScreenLockHelper.setPatternVisible.
 */
package unnamed;

import android.widget.CompoundButton;

import com.qihoo360.launcher.screenlock.center.settings.SettingActivity;

public class SettingCheckListener implements CompoundButton.OnCheckedChangeListener {

    final SettingActivity activity;

    public SettingCheckListener(SettingActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Boolean.valueOf boxes the primitive state. The value is forwarded unchanged, with no
        // confirmation step.
        ScreenLockHelper.setPatternVisible(activity, Boolean.valueOf(isChecked));
    }

}
