package unnamed;

import android.widget.Toast;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.core.LockHomeKeyActivity;

/**
 * Runs on the UI thread after ProLauncherDownloadThread: downloads the launcher it found, or tells
 * that the check failed.
 */
public class ProLauncherDownloadTask implements Runnable {
    final LockHomeKeyActivity activity;
    DownloadResult info;

    public ProLauncherDownloadTask(LockHomeKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (info != null) {
            LockHomeKeyActivity.accessDownloadProLauncher(activity, info.getUrl(), info.getChecksum());
        } else {
            Toast.makeText(activity.getApplicationContext(),
                    R.string.download_checking_connection_failed, Toast.LENGTH_LONG).show();
        }
    }
}
