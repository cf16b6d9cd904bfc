/*
 * Click listener that ends the AboutSetting activity it was built with by calling finish on it,
 * whatever view was clicked.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.AboutSetting;

/**
 * 关闭窗口的监听器.
 */
public class AboutSettingCloseListener implements View.OnClickListener {

    final AboutSetting aboutSetting; // 保证指向AboutSetting实例

    public AboutSettingCloseListener(AboutSetting aboutSetting) {
        this.aboutSetting = aboutSetting;
    }

    @Override
    public void onClick(View v) {
        aboutSetting.finish();
    }

}
