package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.launcher.screenlock.core.LockFullScreenActivity;

/**
 * "unlock_full_screen" (sent when the lock screen goes away, possibly twice) closes the full-screen
 * helper activity once.
 */
public class LockFullScreenReceiver extends BroadcastReceiver {
    final LockFullScreenActivity activity;

    public LockFullScreenReceiver(LockFullScreenActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("unlock_full_screen".equals(intent.getAction()) && !LockFullScreenActivity.isFullScreenShown(activity)) {
            LockFullScreenActivity.setFullScreenShown(activity, true);
            activity.finish();
        }
    }
}
