/*
 * Saves the hardware-acceleration switch through the lab screen's app settings. It then reports an
 * enable or disable menu click to StatManager, choosing the label from the new checked state.
 */
package unnamed;

import android.widget.CompoundButton;

import com.qihoo360.launcher.screenlock.center.settings.LabSetting;

public class HardwareAccelListener implements CompoundButton.OnCheckedChangeListener {
    final LabSetting activity;
    public HardwareAccelListener(LabSetting setting )
    {
        activity = setting;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LabSetting.getAppSettings(activity).setHardwareAccel(isChecked);
        if(isChecked)
        {
            StatManager.reportMenuClick("\u542f\u7528\u786c\u4ef6\u52a0\u901f");
        }
        else
        {
            StatManager.reportMenuClick("\u505c\u7528\u786c\u4ef6\u52a0\u901f");
        }

    };
}
