/*
 * Handles a choice in the ringtone dialog. For index 0 or 1 it stores the index as the ringtone
 * type and shows the matching label from the none, default and system tone strings. Index 2
 * instead starts the ringtone picker with request code 401. The dialog is dismissed after either
 * branch.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.settings.PersonalizedSetting;

public class ToneDialogListener implements DialogInterface.OnClickListener 
{
    final PersonalizedSetting activity;
    private ToneDialogListener( PersonalizedSetting setting )
    {
        activity = setting;
    }

    /**
     * The second argument is never read; only the settings screen is kept.
     */
    public ToneDialogListener( PersonalizedSetting setting, PersonalizedCloseListener ignored )
    {
        this(setting);
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        String tones[] = new String[] { 
                activity.getString(R.string.none_tone), 
                activity.getString(R.string.default_tone),
                activity.getString(R.string.system_tone) 
        };
        if (which != 2)
        {
            AppSettings.setRingtoneType(activity.getApplicationContext(), which);
            PersonalizedSetting.getRingtoneName(activity).setText(tones[which]);
        }
        // For index 2 neither the ringtone type nor the label is changed here.
        if (which == 2)
        {
            PersonalizedSetting.startRingtonePicker(activity, 401);
        }
        dialog.dismiss();
    }

}
