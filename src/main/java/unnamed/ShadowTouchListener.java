/*
 * Passes each touch action on the shadow row to AppSettings.setTabStyle, together with that row's
 * layout, title and value views.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.TextStyleSettingActivity;

/**
 * Touch listener for Shadow TextView.
 *
 */
public class ShadowTouchListener implements View.OnTouchListener {

    final TextStyleSettingActivity activity;

    public ShadowTouchListener(TextStyleSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AppSettings.setTabStyle(event.getAction(),
                TextStyleSettingActivity.getWeatherShadowLayout(activity),
                TextStyleSettingActivity.getWeatherShadowTitle(activity),
                TextStyleSettingActivity.getWeatherShadowValue(activity),
                null);
        // Returning false leaves the event unconsumed, so the view still handles it and can still
        // deliver clicks.
        return false;
    }

}
