/*
 * Shows the screen-off dialog of the power-save settings screen, through
 * PowerSaveSetting.showScreenOffDialog, whenever the bound view is clicked.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.PowerSaveSetting;

public class PowerSaveActionListener implements View.OnClickListener
{
    final PowerSaveSetting activity;
    public PowerSaveActionListener( PowerSaveSetting setting )
    {
        activity = setting;
    }

    @Override
    public void onClick(View v)
    {
        PowerSaveSetting.showScreenOffDialog(activity);
    }

}
