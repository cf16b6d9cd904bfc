/*
 * Opens the home-key setup screen. A click starts LockHomeKeyActivity from SettingActivity, with
 * no device check, unlike SecureSettingHomeKeyListener.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.SettingActivity;
import com.qihoo360.launcher.screenlock.core.LockHomeKeyActivity;

public class SettingHomeKeyClickListener implements View.OnClickListener {

    final SettingActivity activity;

    public SettingHomeKeyClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, LockHomeKeyActivity.class);
        activity.startActivity(intent);
    }

}
