/*
 * Click listener on the about screen that starts an update check through UpdateManager's static
 * API.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.AboutSetting;

/**
 * 启动更新检查的监听器.
 */
public class AboutSettingHomeListener implements View.OnClickListener {

    final AboutSetting aboutSetting; // 保证指向AboutSetting实例

    public AboutSettingHomeListener(AboutSetting aboutSetting) {
        this.aboutSetting = aboutSetting;
    }

    @Override
    public void onClick(View v) {
        // When the shared UpdateManager is bound to some other context, it is released and
        // recreated on this activity before the check starts, so later calls use this activity.
        if (aboutSetting != UpdateManager.getContext()) {
            UpdateManager.releaseInstance();
            UpdateManager.getInstance(aboutSetting);
        }
        UpdateManager.start(null, true, true, true);
    }

}
