/*
 * On any click, calls the static showDelayLockDialogFor with the settings activity given at
 * construction; the clicked view is ignored.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.AdvancedSetting;

/**
 * The delay time row: opens the delay time dialog.
 */
public class DelayLockTimeClickListener implements View.OnClickListener {
    final AdvancedSetting activity;

    public DelayLockTimeClickListener(AdvancedSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AdvancedSetting.showDelayLockDialogFor(activity);
    }
}
