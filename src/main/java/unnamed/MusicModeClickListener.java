/*
 * Acts only while the music switch is on. If no play mode has been saved yet and the launcher
 * version check against 145 passes, a click first saves play mode 2 and shows it. It then shows a
 * confirmation dialog with OK and cancel listeners.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.settings.FloatViewSettingActivity;

public class MusicModeClickListener implements View.OnClickListener {

    final FloatViewSettingActivity activity;
    public MusicModeClickListener( final FloatViewSettingActivity setting )
    {
        activity = setting;
    }

    @Override
    public void onClick(View arg0) {
        if( FloatViewSettingActivity.getMusicSwitch(activity).isChecked() )
        {
            // -1 is the default passed in, so a result of -1 means no play mode has been stored.
            if(AppSettings.getMusicPlayMode(activity.getApplicationContext(), -1) == -1 &&
                    ScreenLockHelper.isLauncherVersionAtLeast(activity, 145))
            {
                AppSettings.setMusicPlayMode(activity.getApplicationContext(), 2);
                FloatViewSettingActivity.showMusicStyle(activity, 2);
            }
            ScreenLockHelper.createDialogWithCancel(
                    activity,
                    activity.getString(R.string.music_mode_toast_title),
                    activity.getString(R.string.music_mode_toast),
                    activity.getString(android.R.string.yes),
                     new MusicModeOkListener(this),
                    new MusicModeCancelListener(this)
            );
        }
    }

}
