/*
 * Progress listener for the local theme activity that reacts only to finish, by showing the SD
 * card error toast; start and progress are ignored.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.center.local.LockScreenLocalActivity;

public class LocalActivityHelperCallback implements ProgressListener {
    public LocalActivityHelperCallback(LockScreenLocalActivity a) {
        this.activity = a;
    }

    final LockScreenLocalActivity activity;

    @Override
    public void onStart() {}

    @Override
    public void onFinish() {
        ToastHelper.showSdcardError();
    }

    @Override
    public void onProgress(int progress) {}
}
