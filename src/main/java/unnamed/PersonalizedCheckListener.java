/*
 * Saves the full-screen lock option whenever its checkbox changes, passing the new checked state
 * straight to the personalized screen's lock settings.
 */
package unnamed;

import android.widget.CompoundButton;

import com.qihoo360.launcher.screenlock.center.settings.PersonalizedSetting;

public class PersonalizedCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PersonalizedSetting activity;
    public PersonalizedCheckListener( PersonalizedSetting setting )
    {
        activity = setting;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PersonalizedSetting.getLockSettings(activity).setLockFullScreen(isChecked);
    }
}
