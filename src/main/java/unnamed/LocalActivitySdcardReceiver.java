/*
 * Reacts to SD card state changes for the local theme activity. On start, when settings say themes
 * must be loaded from the SD card, it shows a wait dialog and runs WaitDialogTask; that task's
 * callback initializes the default theme, dismisses the dialog and refreshes. Otherwise, and on
 * finish, it checks theme conflicts and refreshes the tab controller's data directly.
 */
package unnamed;

import android.app.Dialog;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.local.LockScreenLocalActivity;
import com.qihoo360.launcher.screenlock.center.util.ExceptionStateMonitor.SdcardStateChangeReceiver;

public class LocalActivitySdcardReceiver extends SdcardStateChangeReceiver {
    public LocalActivitySdcardReceiver(LockScreenLocalActivity a) {
        this.activity = a;
    }

    final LockScreenLocalActivity activity;

    @Override
    public void onStart() {
        if (AppSettings.getInstance(activity).isNeedLoadThemeFromSdcard()) {
            Dialog waitDialog = LockScreenLocalActivity.createWaitDialog(
                    activity, DialogType2.WAIT_DIALOG, activity
                            .getString(R.string.dialog_title_alarm), activity
                            .getString(R.string.wait_log_dialog_text));
            waitDialog.show();
            // The dialog is handed to the callback, which dismisses it in onFinished, so it stays
            // up until the task ends.
            new WaitDialogTask(activity, new WaitDialogTaskCallback(this, waitDialog)).execute();
        } else {
            ThemeApplier.checkConflicts(activity.getApplicationContext());
            if (LockScreenLocalActivity.getTabController(activity) != null) {
                LockScreenLocalActivity.getTabController(activity).refreshData();
            }
        }
    }

    @Override
    public void onFinish() {
        ThemeApplier.checkConflicts(activity.getApplicationContext());
        if (LockScreenLocalActivity.getTabController(activity) != null) {
            LockScreenLocalActivity.getTabController(activity).refreshData();
        }
    }

    @Override
    public void onProgress(int status) {}
}
