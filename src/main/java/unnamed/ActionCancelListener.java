/*
 * Click handler for the cancel button of the missing-activity dialog. It dismisses the dialog and
 * tells the lock activity it is in the foreground again. It then closes the lock screen if the
 * action's finish flag is set.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.core.LockScreenActivity;

/**
 * 错误提示取消按钮监听器
 */
class ActionCancelListener implements View.OnClickListener {
    final LockScreenAction action;
    final ConfirmDialog dialog;
    final LockScreenActivity lockActivity;
    ActionCancelListener(LockScreenAction action, ConfirmDialog confirmDialog, LockScreenActivity lockScreenActivity) {
        this.action = action;
        dialog = confirmDialog;
        lockActivity = lockScreenActivity;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        lockActivity.onForegroundChanged(true);
        if (action.finish) {
            ScreenActions.finishLockScreen();
        }
    }
}
