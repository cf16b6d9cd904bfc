/*
 * Runnable that locks the device through the activity's device policy object, but only when that
 * object exists, the static destroyed flag is clear, and the phone is idle. Exceptions from the
 * telephony or lock calls are logged rather than thrown.
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.qihoo360.launcher.screenlock.core.LockScreenActivity;

public class WakeLockScreenTask implements Runnable {
    final LockScreenActivity activity;

    public WakeLockScreenTask(LockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (LockScreenActivity.getDevicePolicy(activity) == null) {
            return;
        }
        if (LockScreenActivity.destroyed)
            return;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) activity
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // only lock while no call is active
            if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
                LockScreenActivity.getDevicePolicy(activity).lockNow();
            }
            // This log line is written even when an active call caused lockNow to be skipped.
            Log.v("wake",
                    "Lock the screen by Qihoo360 LockScreen!");
        } catch (Exception e) {
            Log.v("wake",
                    "Lock the screen by Qihoo360 LockScreen! Exception:"
                            + e.toString());
        }

    }
}
