/*
 * Progress listener for the local theme activity whose start, finish and progress callbacks all do
 * nothing, usable wherever a listener is required.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.center.local.LockScreenLocalActivity;

public class LocalActivityEmptyCallback implements ProgressListener {
    public LocalActivityEmptyCallback(LockScreenLocalActivity a) {
        this.activity = a;
    }

    final LockScreenLocalActivity activity;

    @Override
    public void onStart() {}

    @Override
    public void onFinish() {}

    @Override
    public void onProgress(int progress) {}
}
