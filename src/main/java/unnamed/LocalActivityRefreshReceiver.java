package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.launcher.screenlock.center.local.LockScreenLocalActivity;

public class LocalActivityRefreshReceiver extends BroadcastReceiver {
    public LocalActivityRefreshReceiver(LockScreenLocalActivity a) {
        this.activity = a;
    }

    final LockScreenLocalActivity activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any broadcast reloads the tab controller when the activity has one (the theme import
        // wrote new rows); the intent itself is not read.
        if (LockScreenLocalActivity.getTabController(activity) != null) {
            LockScreenLocalActivity.getTabController(activity).reloadAdapter();
        }
    }
}
