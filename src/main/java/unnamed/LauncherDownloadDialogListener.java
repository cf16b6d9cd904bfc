/*
 * Handles a choice in the AdvancedSetting dialog that sets the music play mode. Each option is
 * saved through AppSettings and shown through setMusicStyleTextFor, except option 2 while
 * ScreenLockHelper reports a launcher version below 145. In that case a cached launcher APK older
 * than 145 is deleted from external storage, and a download is offered unless one is already
 * queued under the LAUNCHER key. The dialog then closes and the choice is not saved.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.Toast;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.settings.AdvancedSetting;

import java.io.File;

/**
 * 桌面下载对话框的监听器.
 */
public class LauncherDownloadDialogListener implements DialogInterface.OnClickListener {

    final AdvancedSetting advancedSetting; // 保证指向AdvancedSetting实例

    public LauncherDownloadDialogListener(AdvancedSetting advancedSetting) {
        this.advancedSetting = advancedSetting;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 2) { // this option needs launcher version 145 or later
            if (!ScreenLockHelper.isLauncherVersionAtLeast(
                    advancedSetting, 145)) {
                // The cached file is checked only when external storage is mounted; otherwise the
                // flow goes straight to the download step.
                if (Environment.getExternalStorageState()
                        .equals(Environment.MEDIA_MOUNTED)) {
                    String loc = Environment.getExternalStorageDirectory()
                            + "/360Locker/app_download/cqihooprolauncher.apk";
                    File pkg = new File(loc);
                    if (pkg.exists()) {
                        // getPackageArchiveInfo gives null for an archive it cannot parse, and
                        // such a file is kept; only a parsed versionCode below 145 deletes it.
                        PackageInfo info = advancedSetting.getPackageManager()
                                .getPackageArchiveInfo(loc,
                                        PackageManager.GET_ACTIVITIES);
                        if (info != null && info.versionCode < 145) {
                            pkg.delete();
                        }
                    }

                }
                // A download already registered under LAUNCHER gets a toast instead of a second
                // download.
                if (!DownloadManager.getInstance()
                        .containsUrl("LAUNCHER")) {
                    ScreenLockHelper.openLauncherDownload(advancedSetting,
                            R.string.dialog_launcher_download_hint_clean);
                } else {
                    Toast.makeText(advancedSetting, R.string.download_launcher_str,
                            Toast.LENGTH_SHORT).show();
                }

                dialog.dismiss();
            } else {
                // With a new enough launcher, option 2 is saved and shown like any other option.
                AppSettings.setMusicPlayMode(
                        advancedSetting.getApplicationContext(), which);
                AdvancedSetting.setMusicStyleTextFor(advancedSetting, which);
                dialog.dismiss();
            }
        } else {
            AppSettings.setMusicPlayMode(
                    advancedSetting.getApplicationContext(), which);
            AdvancedSetting.setMusicStyleTextFor(advancedSetting, which);
            dialog.dismiss();
        }
    }

}
