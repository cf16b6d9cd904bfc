/*
 * Click handler for the OK button of the missing-activity dialog. It dismisses the dialog and
 * restores the lock activity's foreground state. It then asks the action to open a market or
 * download page through the given activity. Last, it closes the lock screen if the action's finish
 * flag is set.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.qihoo360.launcher.screenlock.core.LockScreenActivity;

/**
 * 错误提示OK按钮监听器
 */
class ActionConfirmListener implements View.OnClickListener {
    final LockScreenAction action;
    final ConfirmDialog dialog;
    final LockScreenActivity lockActivity;
    final Activity activity;
    ActionConfirmListener(LockScreenAction lockScreenAction, ConfirmDialog confirmDialog, LockScreenActivity lockScreenActivity, Activity activity) {
        action = lockScreenAction;
        dialog = confirmDialog;
        lockActivity = lockScreenActivity;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        lockActivity.onForegroundChanged(true);
        action.openMarket(activity);
        if (action.finish) {
            ScreenActions.finishLockScreen();
        }
    }
}
