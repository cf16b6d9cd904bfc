/*
 * Click handler for a confirm dialog's button: it asks the main center activity to run its
 * background task, then dismisses the dialog.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.center.main.MainScreenLockCenterActivity;

public class ConfirmClickListener implements View.OnClickListener {
    public ConfirmClickListener(MainScreenLockCenterActivity a, ConfirmDialog dialog) {
        this.activity = a;
        this.dialog = dialog;
    }

    final MainScreenLockCenterActivity activity;
    final ConfirmDialog dialog;

    @Override
    public void onClick(View view) {
        // The task is started before the dialog closes, so it runs whichever way the dismiss goes.
        MainScreenLockCenterActivity.runBackgroundTask(activity);
        dialog.dismiss();
    }
}
