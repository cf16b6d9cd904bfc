package unnamed;

import com.qihoo360.launcher.screenlock.core.LockHomeKeyActivity;

/**
 * Looks up the launcher's download (url and checksum) off the UI thread, then posts the task with
 * the result to the activity's handler.
 */
public class ProLauncherDownloadThread extends Thread {
    final LockHomeKeyActivity activity;
    final ProLauncherDownloadTask task;

    public ProLauncherDownloadThread(LockHomeKeyActivity activity, ProLauncherDownloadTask task) {
        super();
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.info = ScreenLockHelper.checkUpgrade(activity, "com.qihoo360.launcher", 0, "102168");
        } catch (Exception ex) {
            task.info = null;
        }
        activity.handler.post(task);
    }
}
