/*
 * Gives the screen-off row of PowerSaveSetting a hand-made pressed look across four views: the
 * layout background, the time label, the title and the goto indicator. A finger down turns both
 * texts white and switches both backgrounds to pressed drawables. Release or cancel undoes this.
 */
package unnamed;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.settings.PowerSaveSetting;

public class PowerSaveButtonTouchListener implements View.OnTouchListener {

    final PowerSaveSetting setting;

    public PowerSaveButtonTouchListener(PowerSaveSetting setting) {
        this.setting = setting;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setting.getScreenOffLayout(setting).setBackgroundResource(R.drawable.bg_tab_item_pressed);
            setting.getScreenOffTime(setting).setTextColor(Color.WHITE);
            setting.getScreenOffTitle(setting).setTextColor(Color.WHITE);
            setting.getScreenOffGoto(setting).setBackgroundResource(R.drawable.pop_btn_pressed);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            setting.getScreenOffLayout(setting).setBackgroundDrawable(null);
            // The two labels do not share an idle color. The time label goes back to the r_gray
            // color resource, read through getResources() on each release, while the title goes
            // back to plain black.
            setting.getScreenOffTime(setting).setTextColor(setting.getResources().getColor(R.color.r_gray));
            setting.getScreenOffTitle(setting).setTextColor(Color.BLACK);
            setting.getScreenOffGoto(setting).setBackgroundResource(R.drawable.pop_btn_normal);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Cancel repeats the up reset exactly, so an interrupted press leaves the same idle
            // look as a completed one.
            setting.getScreenOffLayout(setting).setBackgroundDrawable(null);
            setting.getScreenOffTime(setting).setTextColor(setting.getResources().getColor(R.color.r_gray));
            setting.getScreenOffTitle(setting).setTextColor(Color.BLACK);
            setting.getScreenOffGoto(setting).setBackgroundResource(R.drawable.pop_btn_normal);
        }
        return false;


    }

}
