/*
 * Opens ChooseLockGeneric under request code 212, the same code the lock checkbox listeners use.
 * In pass-lock mode it also tells that screen which password type to set up.
 */
package unnamed;

import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.SettingActivity;
import com.qihoo360.launcher.screenlock.policy.ChooseLockGeneric;

public class SettingLockClickListener implements View.OnClickListener {

    final SettingActivity activity;

    public SettingLockClickListener(SettingActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ChooseLockGeneric.class);
        // Outside pass-lock mode, no type extra is added and ChooseLockGeneric gets a bare intent.
        if (AppSettings.getInstance().isPassLockMode()) {
            // Numeric policy is tested first, so it wins when both policies hold. For example, a
            // device with both numeric and pattern policy gets PASSWORD_QUALITY_NUMERIC. With
            // neither policy, no type extra is added.
            if (ScreenLockPasswordUtils.isPasswordPolicy(activity
                    .getApplicationContext())) {
                intent.putExtra("lockscreen.password_type",
                        DevicePolicyManager.PASSWORD_QUALITY_NUMERIC);
            } else if (ScreenLockPasswordUtils.isPatternPolicy(activity
                    .getApplicationContext())) {
                intent.putExtra("lockscreen.password_type",
                        DevicePolicyManager.PASSWORD_QUALITY_SOMETHING);
            }
        }
        activity.startActivityForResult(intent,
                212);

    }

}
