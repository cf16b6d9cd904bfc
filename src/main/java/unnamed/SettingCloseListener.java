/*
 * Closes the main settings screen: a click finishes the SettingActivity passed to the constructor.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.SettingActivity;

public class SettingCloseListener implements View.OnClickListener {

    final SettingActivity activity;

    public SettingCloseListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
