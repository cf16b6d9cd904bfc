/*
 * Turns the screen lock on or off from the secure checkbox in SettingActivity. While the
 * pending-password flag is set, the change is applied directly. Otherwise turning the lock on may
 * first send the user to ChooseLockGeneric, depending on the lock mode, and turning it off may
 * first require a credential confirmation.
 */
package unnamed;

import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.widget.CompoundButton;

import com.qihoo360.launcher.screenlock.center.settings.SettingActivity;
import com.qihoo360.launcher.screenlock.policy.ChooseLockGeneric;

public class SettingSecureCheckListener implements CompoundButton.OnCheckedChangeListener {

    final SettingActivity activity;

    public SettingSecureCheckListener(SettingActivity activity) {
        this.activity = activity;
    }
    
  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      // The lock state is read once, before any branch. Checking an already-enabled lock, or
      // unchecking a disabled one, does nothing.
      boolean lock = activity.getSettings(activity).isScreenlockEnabled();
        if (isChecked) {
            if (!lock) {
                // A pending password skips the setup screens and enables the lock at once.
                if (activity.isPasswordPending(activity)) {
                    activity.getSettings(activity).setScreenlockEnabled(true);
                } else {
                    // begin default password operations
                    int lockMode = AppSettings.getInstance().getLockMode();
                    // Lock mode 1 requests numeric quality and mode 2 requests
                    // PASSWORD_QUALITY_SOMETHING. Any other mode, for example 0, enables the lock
                    // without a setup screen.
                    if (lockMode == 1) {
                        Intent intent = new Intent();
                        intent.setClass(activity, ChooseLockGeneric.class);
                        intent.putExtra("lockscreen.password_type", DevicePolicyManager.PASSWORD_QUALITY_NUMERIC);
                        activity.startActivityForResult(intent, 212);
                        // The box is unchecked right after starting setup, because the lock is not
                        // yet enabled. That setChecked(false) re-enters this listener with
                        // isChecked false and lock still false, so the nested call changes
                        // nothing.
                        activity.getLockOpenCheckBox(activity).setChecked(false);
                    } else if (lockMode == 2) {
                        Intent intent = new Intent();
                        intent.setClass(activity, ChooseLockGeneric.class);
                        intent.putExtra("lockscreen.password_type", DevicePolicyManager.PASSWORD_QUALITY_SOMETHING);
                        activity.startActivityForResult(intent, 212);
                        activity.getLockOpenCheckBox(activity).setChecked(false);
                    } else {
                        activity.getSettings(activity).setScreenlockEnabled(true);
                    }
                    // end default password operations
                }
            }
        } else {
            if (lock) {
                // A pending password disables the lock at once and clears the cache, with no
                // confirmation.
                if (activity.isPasswordPending(activity)) {
                    activity.getSettings(activity).setScreenlockEnabled(false);
                    activity.runClearCache(activity);
                } else {
                    // With a pattern policy active, disabling the lock waits for a result under
                    // request code 300. If no confirm intent is available, nothing happens and the
                    // lock stays on.
                    if (ScreenLockPasswordUtils.isPatternPolicyEnabled(activity)) {
                        Intent intent = ScreenLockPasswordUtils.getConfirmCredentialIntent(activity);
                        if (intent != null) {
                            activity.startActivityForResult(intent, 300);
                        }
                    } else {
                        activity.getSettings(activity).setScreenlockEnabled(false);
                        // Without a pattern policy, the lock is turned off at once and
                        // runClearCache follows, as in the pending case.
                        activity.runClearCache(activity);
                    }
                }
            }
        }
        
    }

}
