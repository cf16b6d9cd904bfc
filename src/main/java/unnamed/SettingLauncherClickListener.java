/*
 * Offers the launcher download from the settings screen, and only while the installed launcher is
 * not up to date.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.settings.SettingActivity;

public class SettingLauncherClickListener implements View.OnClickListener {

    final SettingActivity activity;

    public SettingLauncherClickListener(SettingActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // If the launcher already counts as updated, the click does nothing at all.
        if (!ScreenLockHelper.isLauncherUpdated(activity)) {
            // If DownloadManager already holds an entry under "LAUNCHER", only a toast is shown.
            // This avoids opening the download prompt a second time.
            if (!DownloadManager.getInstance().containsUrl("LAUNCHER")) {
                ScreenLockHelper.openLauncherDownload(activity,
                        R.string.dialog_showlauncher_download_hint);
            } else {
                Toast.makeText(activity, R.string.pro_launcher_download_info,
                        Toast.LENGTH_SHORT).show();
            }
        }

    }

}
