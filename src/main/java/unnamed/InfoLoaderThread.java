/*
 * Background thread that calls ScreenLockHelper.checkUpgrade off the UI thread and posts the
 * outcome to a Handler: what 401 with the result as obj, or what 402 when none came back.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.launcher.screenlock.core.LockHomeKeyActivity;

public class InfoLoaderThread extends Thread {
    final LockHomeKeyActivity activity;
    final Handler handler;

    public InfoLoaderThread(LockHomeKeyActivity activity, Handler handler) {
        super();
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            DownloadResult info = ScreenLockHelper.checkUpgrade(activity, "com.qihoo360.ilauncher", 0, "102168");
            if (info != null) {
                Message.obtain(handler, 401, info)
                        .sendToTarget();
            } else {
                Message.obtain(handler, 402)
                        .sendToTarget();
            }
        } catch (Exception ex) {
            // An exception is also reported as 402, so a failed check looks the same to the
            // handler as a null result.
            Message.obtain(handler, 402)
                    .sendToTarget();
        }
    }
}
