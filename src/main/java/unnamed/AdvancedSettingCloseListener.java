/*
 * Click listener that calls finish on the AdvancedSetting activity passed to its constructor,
 * closing that screen on any click of the view it is attached to.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.AdvancedSetting;

/**
 * 关闭窗口的监听器.
 */
public class AdvancedSettingCloseListener implements View.OnClickListener {

    final AdvancedSetting advancedSetting; // 保证指向AdvancedSetting实例

    public AdvancedSettingCloseListener(AdvancedSetting advancedSetting) {
        this.advancedSetting = advancedSetting;
    }

    @Override
    public void onClick(View v) {
        advancedSetting.finish();
    }

}
