/*
 * On each click, copies the toast checkbox's state to ScreenLockHelper.setToastHidden. A CheckBox
 * toggles before its click listener runs, so the stored value is the new state.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.AdvancedSetting;

/**
 * The free memory toast checkbox: stores it as hide_toast.
 */
public class HideFreeMemoryToastClickListener implements View.OnClickListener {
    final AdvancedSetting activity;

    public HideFreeMemoryToastClickListener(AdvancedSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ScreenLockHelper.setToastHidden(activity, AdvancedSetting.getHideFreeMemoryToast(activity).isChecked());
    }
}
