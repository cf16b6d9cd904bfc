/*
 * Opens the uninstall notice screen. A click starts UninstallNoticeActivity from PowerSaveSetting
 * with a plain intent that carries no extras and expects no result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.PowerSaveSetting;
import com.qihoo360.launcher.screenlock.center.settings.UninstallNoticeActivity;

public class UninstallNoticeClickListener implements View.OnClickListener {

    final PowerSaveSetting setting;

    public UninstallNoticeClickListener(PowerSaveSetting setting) {
        this.setting = setting;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(setting, UninstallNoticeActivity.class);
        setting.startActivity(intent);


    }

}
