/*
 * Handles the negative button of the incoming-call confirmation dialog. It sets the lab screen's
 * incoming-call checkbox back to unchecked, reaching the screen through the owning listener's
 * activity field.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo360.launcher.screenlock.center.settings.LabSetting;

class IncomingCallCancelListener implements DialogInterface.OnClickListener 
{
    final IncomingCallListener owner;
    IncomingCallCancelListener(IncomingCallListener l)
    {
        owner = l;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LabSetting.getIncomingCallBox(owner.activity).setChecked(false);
    }

}
