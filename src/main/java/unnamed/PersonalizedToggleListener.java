/*
 * Turns lock vibration on or off to match the checkbox. It calls setVibratorEnabled on the
 * personalized screen's lock settings with true when checked and false when unchecked.
 */
package unnamed;

import android.widget.CompoundButton;

import com.qihoo360.launcher.screenlock.center.settings.PersonalizedSetting;

public class PersonalizedToggleListener implements CompoundButton.OnCheckedChangeListener
{
    final PersonalizedSetting activity;
    public PersonalizedToggleListener( PersonalizedSetting setting )
    {
        activity = setting;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if (isChecked)
        {
            PersonalizedSetting.getLockSettings(activity).setVibratorEnabled(true);
        }
        else
        {
            PersonalizedSetting.getLockSettings(activity).setVibratorEnabled(false);
        }

    }

}
