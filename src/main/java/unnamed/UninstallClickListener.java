/*
 * Starts uninstall on click by calling removeDeviceAdmin on the UninstallNoticeActivity it was
 * built with.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.UninstallNoticeActivity;

/**
 * On-click listener for the Uninstall button.
 *
 */
public class UninstallClickListener implements View.OnClickListener {

    final UninstallNoticeActivity activity;

    public UninstallClickListener(UninstallNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.removeDeviceAdmin();
    }

}
