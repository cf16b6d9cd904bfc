/*
 * Gives the grant row of SettingAboutActivity a hand-made pressed look. A finger down sets the
 * tab-pressed background, white text and the pressed button drawable. Release or cancel restores
 * the idle state.
 */
package unnamed;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.settings.SettingAboutActivity;

public class AboutSecondTouchListener implements View.OnTouchListener {

    final SettingAboutActivity activity;

    public AboutSecondTouchListener(SettingAboutActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.getGrant(activity).setBackgroundResource(R.drawable.bg_tab_item_pressed);
            activity.getGrantText(activity).setTextColor(Color.WHITE);
            activity.getGrantLayout(activity).setBackgroundResource(R.drawable.pop_btn_pressed);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Up and cancel share the same reset. Cancel matters when the finger slides away or a
            // parent takes the gesture, because otherwise the row would stay painted as pressed.
            activity.getGrant(activity).setBackgroundDrawable(null);
            activity.getGrantText(activity).setTextColor(Color.BLACK);
            activity.getGrantLayout(activity).setBackgroundResource(R.drawable.pop_btn_normal);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            activity.getGrant(activity).setBackgroundDrawable(null);
            activity.getGrantText(activity).setTextColor(Color.BLACK);
            activity.getGrantLayout(activity).setBackgroundResource(R.drawable.pop_btn_normal);
        }
        return false;
    }

}
