package unnamed;

import android.view.View;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.settings.AdvancedSetting;

/**
 * The free memory checkbox: stores the choice and shows the toast row while it is on. Free
 * memory works only with an updated launcher; without one the box falls back off and the launcher
 * download is offered. The row's NEW badge is cleared.
 */
public class FreeMemoryClickListener implements View.OnClickListener {
    final AdvancedSetting activity;

    public FreeMemoryClickListener(AdvancedSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean checked = AdvancedSetting.getFreeMemoryCheckBox(activity).isChecked();
        if (checked && !ScreenLockHelper.isLauncherUpdated(activity)) {
            checked = false;
            AdvancedSetting.getFreeMemoryCheckBox(activity).setChecked(false);
            ScreenLockHelper.openLauncherDownload(activity, R.string.dialog_launcher_download_hint_clean);
        }
        AdvancedSetting.getSettings(activity).setFreeMemory(checked);
        AdvancedSetting.getHideFreeMemoryLayout(activity).setVisibility(checked ? View.VISIBLE : View.GONE);
        LockPreferences.setFreeMemoryOn(activity, false);
        ((TextView) activity.findViewById(R.id.free_memory_main)).setCompoundDrawables(null, null, null, null);
    }
}
