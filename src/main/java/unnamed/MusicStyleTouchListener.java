package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.AdvancedSetting;

/**
 * Restyles the advanced settings' music style row for the touch action. Returning false lets the
 * click listener still receive the event.
 */
public class MusicStyleTouchListener implements View.OnTouchListener {
    final AdvancedSetting activity;

    public MusicStyleTouchListener(AdvancedSetting activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        AppSettings.setTabStyle(event.getAction(),
                AdvancedSetting.getMusicStyleLayout(activity),
                AdvancedSetting.getMusicStyleMainText(activity),
                AdvancedSetting.getMusicStyleSummaryText(activity),
                AdvancedSetting.getMusicStyleGoto(activity));
        return false;
    }
}
