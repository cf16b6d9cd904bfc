/*
 * Handles a choice in the screen-off dialog. It stores the chosen index on PowerSaveSetting, adds
 * or drops device admin depending on that index, then closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo360.launcher.screenlock.center.settings.PowerSaveSetting;

public class PowerSaveDialogClickListener implements DialogInterface.OnClickListener {

    final PowerSaveSetting setting;

    private PowerSaveDialogClickListener(PowerSaveSetting setting) {
        this.setting = setting;
    }

    public PowerSaveDialogClickListener(PowerSaveSetting setting,
            PowerSaveCloseListener marker) {
        this(setting);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The value is saved before the admin request or removal, whichever branch runs.
        setting.setScreenOffValue(setting, which);
        // which is the index of the chosen item. Index 0 removes device admin; any positive index,
        // for example 2, requests it.
        if (which > 0) {
            setting.requestDeviceAdmin(setting);
        } else {
            setting.removeDeviceAdmin(setting);
        }
        // Dismissing last keeps the dialog open while the setting and admin calls run.
        dialog.dismiss();

    }


}
