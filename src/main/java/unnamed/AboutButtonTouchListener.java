/*
 * Gives the help row of SettingAboutActivity a hand-made pressed look. A finger down paints the
 * row with the tab-pressed drawable, turns its text white and swaps its layout to the pressed
 * button drawable. Release or cancel puts all three back.
 */
package unnamed;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.settings.SettingAboutActivity;

public class AboutButtonTouchListener implements View.OnTouchListener {

    final SettingAboutActivity activity;

    public AboutButtonTouchListener(SettingAboutActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.getHelpInfo(activity).setBackgroundResource(R.drawable.bg_tab_item_pressed);
            activity.getHelpText(activity).setTextColor(Color.WHITE);
            activity.getHelpLayout(activity).setBackgroundResource(R.drawable.pop_btn_pressed);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Up and cancel apply the same reset: null clears the pressed background, and black
            // text plus the normal drawable restore the idle look, so an aborted press does not
            // leave the row highlighted.
            activity.getHelpInfo(activity).setBackgroundDrawable(null);
            activity.getHelpText(activity).setTextColor(Color.BLACK);
            activity.getHelpLayout(activity).setBackgroundResource(R.drawable.pop_btn_normal);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            activity.getHelpInfo(activity).setBackgroundDrawable(null);
            activity.getHelpText(activity).setTextColor(Color.BLACK);
            activity.getHelpLayout(activity).setBackgroundResource(R.drawable.pop_btn_normal);
        }
        return false;
    }

}
