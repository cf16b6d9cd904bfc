/*
 * Opens the music-style dialog of the float-view settings screen, through its static
 * showMusicStyleDialog helper, whenever the bound view is clicked.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.FloatViewSettingActivity;

public class FloatViewClickListener implements View.OnClickListener {
    final FloatViewSettingActivity activity;
    public FloatViewClickListener( FloatViewSettingActivity  setting )
    {
        activity = setting;
    }
    @Override
    public void onClick(View arg0) {
        FloatViewSettingActivity.showMusicStyleDialog(activity);
    }

}
