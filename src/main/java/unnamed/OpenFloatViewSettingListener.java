/*
 * Opens the floating view settings screen when the attached view is clicked. The settings screen
 * is not finished, so back returns to it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.FloatViewSettingActivity;
import com.qihoo360.launcher.screenlock.center.settings.SettingActivity;

public class OpenFloatViewSettingListener implements View.OnClickListener {

    final SettingActivity activity;

    public OpenFloatViewSettingListener(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.startActivity(new Intent(activity, FloatViewSettingActivity.class));
    }

}
