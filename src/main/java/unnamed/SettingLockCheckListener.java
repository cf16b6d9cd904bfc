/*
 * Reacts to the lock checkbox by starting credential screens for a result.
 */
package unnamed;

import android.content.Intent;
import android.widget.CompoundButton;

import com.qihoo360.launcher.screenlock.center.settings.SettingActivity;
import com.qihoo360.launcher.screenlock.policy.ChooseLockGeneric;

public class SettingLockCheckListener implements CompoundButton.OnCheckedChangeListener {

    final SettingActivity activity;

    public SettingLockCheckListener(SettingActivity activity) {
        this.activity = activity;
    }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      // Checking the box when getConfirmCredentialIntent returns null starts ChooseLockGeneric
      // under request code 212. Checking it when a confirm intent exists starts nothing.
      if (isChecked) {
          Intent intent = ScreenLockPasswordUtils.getConfirmCredentialIntent(activity);
          if (intent == null) {
              intent = new Intent(activity, ChooseLockGeneric.class);
              activity.startActivityForResult(intent, 212);
          }
        } else {
            // Unchecking the box asks for confirmation under request code 200 only when a confirm
            // intent exists. Without one, unchecking starts nothing.
            Intent intent = ScreenLockPasswordUtils.getConfirmCredentialIntent(activity);
            if (intent != null) {
                activity.startActivityForResult(intent, 200);
            }
        }
        
    }

}
