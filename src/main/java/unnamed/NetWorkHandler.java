/*
 * Handler tied to the network screen activity that runs the activity's next callback for message
 * code 0. Every message is dropped once the activity reports that it is released, and other codes
 * are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.launcher.screenlock.center.center.NetWorkScreenLockActivity;

public class NetWorkHandler extends Handler {
    final NetWorkScreenLockActivity activity;

    public NetWorkHandler(NetWorkScreenLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!NetWorkScreenLockActivity.isReleased(activity)) {
            switch (msg.what) {
                case 0:
                    activity.runNextCallback();
                    break;
            }
        }
    }
}
