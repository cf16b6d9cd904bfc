/*
 * Handles a choice in the music play mode dialog. Choices other than 2 are saved and shown at
 * once. Choice 2 needs the launcher at version 145 or higher. Otherwise the listener deletes an
 * older downloaded launcher package from external storage, then starts the launcher download, or
 * shows a toast if that download is already queued.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.Toast;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.settings.FloatViewSettingActivity;

import java.io.File;

public class LauncherDownloadDialogListener2 implements DialogInterface.OnClickListener {
	final FloatViewSettingActivity activity;

	public LauncherDownloadDialogListener2(FloatViewSettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (which == 2) {
			// Mode 2 is stored only when the installed launcher meets version 145; otherwise the
			// mode stays unchanged and the dialog just closes.
			if (ScreenLockHelper.isLauncherVersionAtLeast(activity, 145)) {
				AppSettings.setMusicPlayMode(activity.getApplicationContext(),
						which);
				FloatViewSettingActivity.showMusicStyle(activity, which);
				dialog.dismiss();
			} else {
				// 删除版本过低的已下载安装包
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					String apkFilePath = Environment.getExternalStorageDirectory() +
						"/360Locker/app_download/cqihooprolauncher.apk";
					File file = new File(apkFilePath);
					if (file.exists()) {
						PackageInfo info = activity.getPackageManager()
								.getPackageArchiveInfo(apkFilePath,
										PackageManager.GET_ACTIVITIES);
						// An archive whose version code is below 145 is deleted so the stale file
						// is not reused; an archive whose info can't be read (null) is kept.
						if (info != null && info.versionCode < 145) {
							file.delete();
						}
					}
				}
				// The "LAUNCHER" key marks a download already in progress, so a second one is not
				// started.
				if (!DownloadManager.getInstance().containsUrl("LAUNCHER")) {
					ScreenLockHelper.openLauncherDownload(activity,
							R.string.dialog_launcher_download_hint_clean);
				} else {
					Toast.makeText(activity, R.string.download_launcher_str,
							Toast.LENGTH_SHORT).show();
				}
				dialog.dismiss();
			}
		} else {
			AppSettings
					.setMusicPlayMode(activity.getApplicationContext(), which);
			FloatViewSettingActivity.showMusicStyle(activity, which);
			dialog.dismiss();
		}
	}
}
