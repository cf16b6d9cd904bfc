/*
 * Install result listener that, whatever the result, broadcasts the data_need_update action so
 * registered receivers learn that theme data changed.
 */
package unnamed;

import android.content.Intent;

import com.qihoo360.launcher.screenlock.center.main.MainScreenLockCenterActivity;

public class UpdateBroadcastListener implements InstallResultListener {
    public UpdateBroadcastListener(MainScreenLockCenterActivity a) {
        this.activity = a;
    }

    final MainScreenLockCenterActivity activity;

    @Override
    public void onResult(int result) {
        Intent intent = new Intent("com.qihoo360.launcher.screenlock.intent.action.data_need_update");
        activity.sendBroadcast(intent);
    }
}
