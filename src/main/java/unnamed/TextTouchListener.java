/*
 * Passes each touch action on the reset defaults row to AppSettings.setTabStyle, with that row's
 * layout and title and no value view.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.TextStyleSettingActivity;

/**
 * Touch listener for the reset defaults entry.
 *
 */
public class TextTouchListener implements View.OnTouchListener {

    final TextStyleSettingActivity activity;

    public TextTouchListener(TextStyleSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AppSettings.setTabStyle(event.getAction(),
                TextStyleSettingActivity.getResetDefaultLayout(activity),
                TextStyleSettingActivity.getResetDefaultTitle(activity),
                null, null);
        // Returning false leaves the touch unconsumed, so the view can still handle the click.
        return false;
    }

}
