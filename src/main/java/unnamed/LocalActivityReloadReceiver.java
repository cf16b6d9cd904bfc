package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.launcher.screenlock.center.local.LockScreenLocalActivity;

public class LocalActivityReloadReceiver extends BroadcastReceiver {
    public LocalActivityReloadReceiver(LockScreenLocalActivity a) {
        this.activity = a;
    }

    final LockScreenLocalActivity activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any broadcast redraws the tab controller when the activity has one; the intent itself is
        // not read. Its senders have already changed the list (and every completed load sends it),
        // so a reload here would start the next load without end.
        if (LockScreenLocalActivity.getTabController(activity) != null) {
            LockScreenLocalActivity.getTabController(activity).refreshData();
        }
    }
}
