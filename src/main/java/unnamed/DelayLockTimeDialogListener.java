package unnamed;

import android.content.DialogInterface;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.settings.AdvancedSetting;

/**
 * A choice in the delay time dialog: stores its index into intervalOptions and updates the row.
 */
public class DelayLockTimeDialogListener implements DialogInterface.OnClickListener {
    final AdvancedSetting activity;

    public DelayLockTimeDialogListener(AdvancedSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ScreenLockHelper.setDelayLockTime(activity, which);
        AdvancedSetting.getDelayLockDetail(activity).setText(
                activity.getString(R.string.delay_lock_hint, ScreenLockHelper.intervalOptions[which]));
        dialog.dismiss();
    }
}
