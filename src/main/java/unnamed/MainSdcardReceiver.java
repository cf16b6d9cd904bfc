/*
 * SD card state receiver for the main center: when a change starts, it asks the status helper to
 * reinstall themes for the three statuses 1, 2 and 3, each paired with the same value; finish and
 * progress are ignored.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.center.main.MainScreenLockCenterActivity;
import com.qihoo360.launcher.screenlock.center.util.ExceptionStateMonitor.SdcardStateChangeReceiver;

public class MainSdcardReceiver extends SdcardStateChangeReceiver {
    public MainSdcardReceiver(MainScreenLockCenterActivity a) {
        this.activity = a;
    }

    final MainScreenLockCenterActivity activity;

    @Override
    public void onStart() {
        DebugLog.debug("ExtendActivity", "Install action in sdcard monitor.");
        MainScreenLockCenterActivity.getStatusHelper(activity).reinstallThemes(1, 1);
        MainScreenLockCenterActivity.getStatusHelper(activity).reinstallThemes(2, 2);
        MainScreenLockCenterActivity.getStatusHelper(activity).reinstallThemes(3, 3);
    }

    @Override
    public void onFinish() {}

    @Override
    public void onProgress(int status) {}
}
