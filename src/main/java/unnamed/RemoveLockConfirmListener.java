/*
 * Handles the confirm button of the RemoveDoubleLockDialog that SettingRemoveLockClickListener
 * shows. It re-checks the lock-open box, clears the pending-password flag, closes the dialog and,
 * on newer platforms, opens the system screen for setting a device password.
 */
package unnamed;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.SettingActivity;

final class RemoveLockConfirmListener implements View.OnClickListener {
    /** The owner instance. */
    final SettingRemoveLockClickListener owner;
    
    /** The dialog. */
    final RemoveDoubleLockDialog dialog;

    RemoveLockConfirmListener(
            SettingRemoveLockClickListener owner, 
            RemoveDoubleLockDialog dialog) {
        super();
        this.owner = owner;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        // The box is checked while the pending flag set by SettingRemoveLockClickListener is still
        // true. Clearing the flag only afterwards means later toggles take the normal path.
        owner.activity.getLockOpenCheckBox(owner.activity).setChecked(true);
        owner.activity.setPasswordPending(owner.activity, false);
        dialog.dismiss();
        // SDK_INT > 13 means API level 14 or newer. On older devices the click only restores the
        // box and closes the dialog.
        if (Build.VERSION.SDK_INT > 13) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.app.action.SET_NEW_PASSWORD");
                owner.activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
