/*
 * Background thread that checks for an upgrade and reports to the given handler: message 301 with
 * the DownloadResult when one comes back, 302 when none does or the check throws.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.launcher.screenlock.center.main.MainScreenLockCenterActivity;

public class ThemeDownloadThread2 extends Thread {
    public ThemeDownloadThread2(MainScreenLockCenterActivity a, Handler handler) {
        this.activity = a;
        this.handler = handler;
    }

    final MainScreenLockCenterActivity activity;
    final Handler handler;

    @Override
    public void run() {
        try {
            DownloadResult result = ScreenLockHelper.checkUpgrade(activity.getApplicationContext(), "com.qihoo360.launcher", 0, "");
            if (result != null) {
                // sendToTarget delivers on the handler's thread, so the UI work does not run on
                // this thread.
                Message.obtain(handler, 301, result).sendToTarget();
            } else {
                Message.obtain(handler, 302).sendToTarget();
            }
        } catch (Exception e) {
            Message.obtain(handler, 302).sendToTarget();
        }
    }
}
