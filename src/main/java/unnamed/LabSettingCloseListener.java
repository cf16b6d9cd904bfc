/*
 * Finishes the lab settings activity when the bound view is clicked, closing that screen.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.LabSetting;

public class LabSettingCloseListener implements View.OnClickListener {

    final LabSetting activity;
    public LabSettingCloseListener( LabSetting setting )
    {
        activity = setting;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
