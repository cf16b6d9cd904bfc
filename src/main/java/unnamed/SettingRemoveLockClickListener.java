/*
 * Starts removal of the double lock from SettingActivity, but only while the screen lock is
 * enabled. When a password is enabled, it asks for confirmation and then opens the system password
 * screen. Otherwise it marks the password as pending, unchecks the lock-open box and shows a
 * RemoveDoubleLockDialog, whose confirm button is handled by RemoveLockConfirmListener.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.settings.SettingActivity;

public class SettingRemoveLockClickListener implements View.OnClickListener {

    final SettingActivity activity;

    public SettingRemoveLockClickListener(SettingActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // With the screen lock disabled, the click does nothing.
        if (activity.getSettings(activity).isScreenlockEnabled()) {
            if (activity.getSettingsHelper(activity).isPasswordEnabled()) {
                // The negative button gets a null listener, so cancel only closes the dialog.
                new AlertDialogBuilder(activity)
                        .setTitle(R.string.remove_double_lock_main)
                        .setMessage(R.string.stop_secure_lock_msg)
                        .setPositiveButton(R.string.stop, new RemoveLockDialogListener(this))
                        .setNegativeButton(R.string.cancel, null).show();
            } else {
                // The pending flag is set before the box is unchecked. Any checked-change listener
                // that reads isPasswordPending therefore sees true during that change.
                activity.setPasswordPending(activity, true);
                activity.getLockOpenCheckBox(activity).setChecked(false);
                RemoveDoubleLockDialog removeDialog = new RemoveDoubleLockDialog(
                        activity);
                removeDialog.setTitleText(
                        activity.getString(R.string.remove_double_lock_main))
                        .setMessageText(activity.getString(R.string.remove_double_lock_msg))
                        .setOnConfirmListener(new RemoveLockConfirmListener(this, removeDialog))
                        .show();
            }
        }
    }


}
