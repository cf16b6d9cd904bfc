package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.AdvancedSetting;

/**
 * The auto update checkbox: stores it as auto_update, which LockScreenService reads.
 */
public class AutoUpdateClickListener implements View.OnClickListener {
    final AdvancedSetting activity;

    public AutoUpdateClickListener(AdvancedSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ScreenLockHelper.putBoolean(activity, "auto_update", AdvancedSetting.getAutoCheckUpdateBox(activity).isChecked());
    }
}
