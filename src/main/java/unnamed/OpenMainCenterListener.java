/*
 * Opens the main screen lock center page when the attached view is clicked. The settings screen is
 * not finished, so back returns to it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo360.launcher.screenlock.center.main.MainScreenLockCenterActivity;
import com.qihoo360.launcher.screenlock.center.settings.SettingActivity;

public class OpenMainCenterListener implements View.OnClickListener {

    final SettingActivity activity;

    public OpenMainCenterListener(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // open main center page
        Intent intent = new Intent(activity, MainScreenLockCenterActivity.class);
        activity.startActivity(intent);
    }

}
