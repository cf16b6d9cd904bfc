/*
 * Answers every install result, whatever its code, by sending the data_need_update broadcast from
 * the main tab activity.
 */
package unnamed;

import android.content.Intent;

import com.qihoo360.launcher.screenlock.center.main.MainTabActivity;

public class DataUpdateBroadcaster implements InstallResultListener {
    final MainTabActivity activity;
    public DataUpdateBroadcaster(MainTabActivity activity) {
        this.activity = activity;
    }

	@Override
    public void onResult(int resultCode) {
		Intent intent = new Intent("com.qihoo360.launcher.screenlock.intent.action.data_need_update");
		activity.sendBroadcast(intent);
	}

}
