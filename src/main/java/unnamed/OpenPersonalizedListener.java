/*
 * Opens the personalized settings screen when the attached view is clicked. The settings screen is
 * not finished, so back returns to it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.PersonalizedSetting;
import com.qihoo360.launcher.screenlock.center.settings.SettingActivity;

public class OpenPersonalizedListener implements View.OnClickListener {

    final SettingActivity activity;

    public OpenPersonalizedListener(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // open personalized setting page
        Intent intent = new Intent(activity, PersonalizedSetting.class);
        activity.startActivity(intent);
    }

}
