/*
 * Routes task messages to NotificationCenter by their what code: -1 and 0 both finish the task,
 * differing only in the boolean passed (true for -1, false for 0); every other code is dispatched
 * as an update.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.launcher.screenlock.center.notification.NotificationCenter;

public class NotificationHandler extends Handler {
    final NotificationCenter center;

    public NotificationHandler(NotificationCenter notificationCenter) {
        this.center = notificationCenter;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // AppUpdateNotification sends -1 after starting the APK install, 0 after a failed
        // download, and 1 or 2 while the download runs.
        switch (msg.what) {
            case -1:
                NotificationCenter.dispatchFinish(center, msg.what, msg.getData(),
                        true);
                break;
            case 0: {

                NotificationCenter.dispatchFinish(center, msg.what, msg.getData(),
                        false);
            }
                break;

            default:
                NotificationCenter.dispatchUpdate(center,msg.what, msg.getData());
                break;
        }
    }
}
