/*
 * Gives the protect row of SettingAboutActivity a hand-made pressed look. A finger down sets the
 * tab-pressed background, white text and the pressed button drawable. Release or cancel restores
 * the idle state.
 */
package unnamed;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.settings.SettingAboutActivity;

public class AboutThirdTouchListener implements View.OnTouchListener {

    final SettingAboutActivity activity;

    public AboutThirdTouchListener(SettingAboutActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.getProtect(activity).setBackgroundResource(R.drawable.bg_tab_item_pressed);
            activity.getProtectText(activity).setTextColor(Color.WHITE);
            activity.getProtectLayout(activity).setBackgroundResource(R.drawable.pop_btn_pressed);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Up and cancel share the same reset. Cancel matters when the finger slides away or a
            // parent takes the gesture, because otherwise the row would stay painted as pressed.
            activity.getProtect(activity).setBackgroundDrawable(null);
            activity.getProtectText(activity).setTextColor(Color.BLACK);
            activity.getProtectLayout(activity).setBackgroundResource(R.drawable.pop_btn_normal);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            activity.getProtect(activity).setBackgroundDrawable(null);
            activity.getProtectText(activity).setTextColor(Color.BLACK);
            activity.getProtectLayout(activity).setBackgroundResource(R.drawable.pop_btn_normal);
        }
        return false;
    }


}
