/*
 * Opens the about screen: a click on the settings entry starts AboutSetting from SettingActivity.
 * Nothing is passed to it and no result is requested.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.AboutSetting;
import com.qihoo360.launcher.screenlock.center.settings.SettingActivity;

public class SettingAboutClickListener2 implements View.OnClickListener {

    final SettingActivity activity;

    public SettingAboutClickListener2(SettingActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AboutSetting.class);
        activity.startActivity(intent);


    }

}
