/*
 * Finishes the power-save settings activity when the bound view is clicked; the clicked view is
 * not used.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.PowerSaveSetting;

public class PowerSaveCloseListener implements View.OnClickListener
{
    final PowerSaveSetting activity;
    public PowerSaveCloseListener( PowerSaveSetting setting )
    {
        activity = setting;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
