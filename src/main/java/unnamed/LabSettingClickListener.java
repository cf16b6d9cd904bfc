/*
 * Click listener that launches the LabSetting activity from the AdvancedSetting activity held in
 * its field, using that activity as both the intent's context and the starter.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.AdvancedSetting;
import com.qihoo360.launcher.screenlock.center.settings.LabSetting;

/**
 * 实验室设置项的listener.
 */
public class LabSettingClickListener implements View.OnClickListener {

    final AdvancedSetting advancedSetting; // 保证指向AdvancedSetting实例

    public LabSettingClickListener(AdvancedSetting advancedSetting) {
        this.advancedSetting = advancedSetting;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(advancedSetting, LabSetting.class);
        advancedSetting.startActivity(intent);
    }

}
