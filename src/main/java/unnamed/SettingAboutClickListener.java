/*
 * Click listener that opens SettingAboutActivity from the AboutSetting activity it holds, using
 * that activity as both the intent's context and the starter.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.AboutSetting;
import com.qihoo360.launcher.screenlock.center.settings.SettingAboutActivity;

/**
 * 关于整个设置项的listener.
 */
public class SettingAboutClickListener implements View.OnClickListener {

    final AboutSetting aboutSetting; // 保证指向AboutSetting实例

    public SettingAboutClickListener(AboutSetting aboutSetting) {
        this.aboutSetting = aboutSetting;
    }

    @Override
    public void onClick(View v) {
        Intent localIntent = new Intent(aboutSetting, SettingAboutActivity.class);
        aboutSetting.startActivity(localIntent);
    }

}
