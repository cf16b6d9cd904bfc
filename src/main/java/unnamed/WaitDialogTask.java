/*
 * Background task whose compute returns null and whose deliver does nothing; the work happens in
 * the callback passed to the base class.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.center.local.LockScreenLocalActivity;

public class WaitDialogTask extends BackgroundTask2 {
    public WaitDialogTask(LockScreenLocalActivity a, TaskCallback callback) {
        super(callback);
        this.activity = a;
    }

    final LockScreenLocalActivity activity;

    @Override
    protected Object compute() {
        return null;
    }

    @Override
    protected void deliver(Object result) {}
}
