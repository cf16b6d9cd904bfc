package unnamed;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.core.LockHomeKeyActivity;

/**
 * A row of the launcher chooser: row 0 is "none", rows 1 and 2 the two own launchers (offered for
 * download when missing), the rest other installed launchers. The chosen package becomes the
 * Home-key target (pref_home_pkg).
 */
public class LauncherChoiceListener implements DialogInterface.OnClickListener {
    final LockHomeKeyActivity activity;

    public LauncherChoiceListener(LockHomeKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == 1 && !LockHomeKeyActivity.isProLauncherFound(activity)) {
            LockHomeKeyActivity.accessOpenProLauncher(activity);
            return;
        }
        if (which == 2 && !LockHomeKeyActivity.isSingleLauncherFound(activity)) {
            LockHomeKeyActivity.accessOpenSingleLauncher(activity);
            return;
        }
        ActivityInfo info = LockHomeKeyActivity.getLauncherInfos(activity)[which];
        AppSettings settings = AppSettings.getInstance(activity.getApplicationContext());
        if (info == null) {
            settings.setHomePkg("");
            LockHomeKeyActivity.getChooseLauncherButton(activity).setText(R.string.lock_home_setting_launcher_no_choice);
        } else {
            settings.setHomePkg(info.packageName);
            LockHomeKeyActivity.getChooseLauncherButton(activity).setText(info.loadLabel(activity.getPackageManager()));
        }
    }
}
