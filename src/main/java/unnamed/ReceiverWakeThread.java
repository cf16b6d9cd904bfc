/*
 * Thread started by LockScreenReceiver on screen on that calls suspendLocation on the activity's
 * view builder, and skips the call when the builder is null.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.core.LockScreenActivity;

class ReceiverWakeThread extends Thread {
    final LockScreenReceiver receiver;

    ReceiverWakeThread(LockScreenReceiver receiver) {
        super();
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (LockScreenActivity.getLockViewBuilder(receiver.activity) != null) {
            LockScreenActivity.getLockViewBuilder(receiver.activity).suspendLocation();
        }
    }
}
