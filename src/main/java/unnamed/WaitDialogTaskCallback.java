/*
 * Callback for the SD card wait task: on result it initializes the default theme, and on finish it
 * closes the wait dialog, checks theme conflicts and refreshes the tab controller's data.
 */
package unnamed;

import android.app.Dialog;

import com.qihoo360.launcher.screenlock.center.local.LockScreenLocalActivity;

class WaitDialogTaskCallback implements TaskCallback {
    WaitDialogTaskCallback(LocalActivitySdcardReceiver owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    final LocalActivitySdcardReceiver owner;
    final Dialog dialog;

    @Override
    public void onResult(Object result) {
        ThemeStore.initDefaultTheme();
    }

    @Override
    public void onFinished() {
        dialog.dismiss();
        // The same conflict check and refresh as the receiver's direct path, run only after the
        // task has finished.
        ThemeApplier.checkConflicts(owner.activity.getApplicationContext());
        if (LockScreenLocalActivity.getTabController(owner.activity) != null) {
            LockScreenLocalActivity.getTabController(owner.activity).refreshData();
        }
    }
}
