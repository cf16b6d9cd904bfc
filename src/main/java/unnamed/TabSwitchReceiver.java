/*
 * Broadcast receiver that passes the num_of_message extra, cast to Integer, to the tab activity
 * for display as the message count.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo360.launcher.screenlock.center.main.MainTabActivity;

public class TabSwitchReceiver extends BroadcastReceiver {
    public TabSwitchReceiver(MainTabActivity a) {
        this.activity = a;
    }

    final MainTabActivity activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        MainTabActivity.showMessageCount(activity, (Integer) bundle.get("num_of_message"));
    }
}
