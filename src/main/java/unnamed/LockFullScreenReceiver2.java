package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.launcher.screenlock.core.LockFullScreenActivity2;

/**
 * "unlock_full_screen" (sent when the lock screen goes away) closes the full-screen helper
 * activity used before API 9.
 */
public class LockFullScreenReceiver2 extends BroadcastReceiver {
    final LockFullScreenActivity2 activity;

    public LockFullScreenReceiver2(LockFullScreenActivity2 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("unlock_full_screen".equals(intent.getAction())) {
            activity.finish();
        }
    }
}
