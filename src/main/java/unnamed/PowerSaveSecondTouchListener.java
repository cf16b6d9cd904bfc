/*
 * Gives the uninstall row of PowerSaveSetting a hand-made pressed look across four views: the
 * item, its hint, its main text and the goto indicator. A finger down turns both texts white and
 * switches the backgrounds to pressed drawables. Release or cancel restores the idle colors.
 */
package unnamed;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.settings.PowerSaveSetting;

public class PowerSaveSecondTouchListener implements View.OnTouchListener {

    final PowerSaveSetting setting;

    public PowerSaveSecondTouchListener(PowerSaveSetting setting) {
        this.setting = setting;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setting.getUninstallItem(setting).setBackgroundResource(R.drawable.bg_tab_item_pressed);
            setting.getUninstallTextHint(setting).setTextColor(Color.WHITE);
            setting.getUninstallTextView(setting).setTextColor(Color.WHITE);
            setting.getUninstallGoto(setting).setBackgroundResource(R.drawable.pop_btn_pressed);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            setting.getUninstallItem(setting).setBackgroundDrawable(null);
            // The hint and the main text idle in different colors. The hint returns to the r_gray
            // resource color and the main text returns to black, so both must be reset separately.
            setting.getUninstallTextHint(setting).setTextColor(setting.getResources().getColor(R.color.r_gray));
            setting.getUninstallTextView(setting).setTextColor(Color.BLACK);
            setting.getUninstallGoto(setting).setBackgroundResource(R.drawable.pop_btn_normal);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Cancel repeats the up reset exactly, so an interrupted press leaves the same idle
            // look as a completed one.
            setting.getUninstallItem(setting).setBackgroundDrawable(null);
            setting.getUninstallTextHint(setting).setTextColor(setting.getResources().getColor(R.color.r_gray));
            setting.getUninstallTextView(setting).setTextColor(Color.BLACK);
            setting.getUninstallGoto(setting).setBackgroundResource(R.drawable.pop_btn_normal);
        }
        return false;


    }

}
