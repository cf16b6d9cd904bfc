/*
 * Reacts to sdcard state changes for the main tab activity: on start it asks the status helper to
 * reinstall themes for types 1, 2 and 3 in that order; progress and finish are ignored.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.center.main.MainTabActivity;
import com.qihoo360.launcher.screenlock.center.util.ExceptionStateMonitor.SdcardStateChangeReceiver;

/**
 * 壁纸安装监视广播处理类
 *
 */
public class SdcardInstallReceiver extends SdcardStateChangeReceiver{
    final MainTabActivity activity;
    public SdcardInstallReceiver(MainTabActivity activity) {
        this.activity = activity;
    }

	@Override
    public void onProgress(int state) {
		//do nothing.
	}

	@Override
    public void onStart() {
        DebugLog.debug("MainTabActivity", "Install action in sdcard monitor.");
        MainTabActivity.getStatusHelper(activity).reinstallThemes(1, 1);
        MainTabActivity.getStatusHelper(activity).reinstallThemes(2, 2);
        MainTabActivity.getStatusHelper(activity).reinstallThemes(3, 3);
	}

	@Override
    public void onFinish() {
		//do nothing.
	}
}
