/*
 * Guards the incoming-call option with a confirmation. Checking the box opens a dialog: its OK
 * button enables call-in mode and its Cancel button unchecks the box again. Unchecking the box
 * saves call-in mode as off at once and reports it. Both dialog listeners reach the screen through
 * this object's activity field.
 */
package unnamed;

import android.widget.CompoundButton;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.settings.LabSetting;

public class IncomingCallListener implements CompoundButton.OnCheckedChangeListener
{
    /**
     * Read directly by IncomingCallOkListener and IncomingCallCancelListener.
     */
    final LabSetting activity;

    public IncomingCallListener( LabSetting setting )
    {
        activity = setting;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked)
        {

            new AlertDialogBuilder(
                    activity)
                    .setTitle(R.string.in_coming_call_setting_main)
                    .setMessage(R.string.in_coming_call_setting_sum)
                    .setPositiveButton(R.string.ok,
                            new IncomingCallOkListener(IncomingCallListener.this))
                    .setNegativeButton(R.string.cancel,
                            new IncomingCallCancelListener(IncomingCallListener.this)).show();
        }
        else
        {
            AppSettings.setCallInMode(activity, false);
            StatManager.reportMenuClick("\u505c\u7528\u6765\u7535\u63a5\u542c");
        }
    }
}
