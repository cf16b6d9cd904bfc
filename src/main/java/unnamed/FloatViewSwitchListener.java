/*
 * Reacts to the music float-view switch. It saves the new state under "music_float_view", then
 * shows the music-style row when the switch is on and hides it when off.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import com.qihoo360.launcher.screenlock.center.settings.FloatViewSettingActivity;

public class FloatViewSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final FloatViewSettingActivity activity;
    public FloatViewSwitchListener(FloatViewSettingActivity   setting) {
        activity = setting;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {

        FloatViewSettings.setStatus(activity.getApplicationContext(), 
                "music_float_view", isChecked);
        if( isChecked )
        {
            FloatViewSettingActivity.getMusicStyleSetting(activity).setVisibility(View.VISIBLE);
        }
        else
        {
            // GONE rather than INVISIBLE, so the hidden row takes no layout space.
            FloatViewSettingActivity.getMusicStyleSetting(activity).setVisibility(View.GONE);
        }
    }}
