/*
 * Highlights the theme screen's back tab while it is pressed. On down, the back button gets the
 * pressed tab background and the title turns white. On up or cancel, the background is cleared and
 * the title goes back to black.
 */
package unnamed;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.settings.SettingThemeActivity;

public class ThemeTabTouchListener implements View.OnTouchListener {

    final SettingThemeActivity activity;

    public ThemeTabTouchListener(final SettingThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            SettingThemeActivity.getBackButton(activity).setBackgroundResource(R.drawable.bg_tab_item_pressed);
            SettingThemeActivity.getTitleView(activity).setTextColor(Color.WHITE);;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            SettingThemeActivity.getBackButton(activity).setBackgroundDrawable(null);
            SettingThemeActivity.getTitleView(activity).setTextColor(Color.BLACK);;
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            SettingThemeActivity.getBackButton(activity).setBackgroundDrawable(null);
            SettingThemeActivity.getTitleView(activity).setTextColor(Color.BLACK);;
        }
        // Returning false leaves the event unconsumed, so the touched view's own click handling
        // still runs after the color change.
        return false;
    }
}
