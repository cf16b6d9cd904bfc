/*
 * Passes each touch action on the weather-style row to AppSettings.setTabStyle, together with the
 * row and its title, explanation and goto views.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.FloatViewSettingActivity;

public class FloatViewWeatherTouchListener implements View.OnTouchListener
{

    final FloatViewSettingActivity activity;

    public FloatViewWeatherTouchListener( FloatViewSettingActivity setting )
    {
        activity = setting;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AppSettings.setTabStyle(event.getAction(), FloatViewSettingActivity.getWeatherStyleSetting(activity),
                FloatViewSettingActivity.getWeatherStyleTitle(activity),
                FloatViewSettingActivity.getWeatherStyleExplain(activity),
                FloatViewSettingActivity.getWeatherStyleGoto(activity)
        );
        // Returning false leaves the event unconsumed, so the row's own click handling still runs.
        return false;
    }

}
