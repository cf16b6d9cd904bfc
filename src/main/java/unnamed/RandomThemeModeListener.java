package unnamed;

import android.content.DialogInterface;

import com.qihoo360.launcher.screenlock.center.settings.AdvancedSetting;

/**
 * A choice in the random theme dialog: 0 switches random themes off, 1 to 7 set the interval and
 * schedule the switch.
 */
public class RandomThemeModeListener implements DialogInterface.OnClickListener {
    final AdvancedSetting activity;

    public RandomThemeModeListener(AdvancedSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            ScreenLockHelper.cancelRandomSwitch(activity);
        } else {
            ScreenLockHelper.setRandomSwitchMode(activity, which);
            ScreenLockHelper.scheduleRandomSwitch(activity, false);
        }
        dialog.dismiss();
    }
}
