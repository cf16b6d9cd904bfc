/*
 * Broadcast receiver that keeps the lock screen in step with system and app broadcasts by
 * dispatching on the intent action. Screen on and off write parameter slot 19 and start location
 * handling on a thread or in place. The finish action dismisses the lock, the sms action opens
 * messaging for the PhoneNum extra, and the security question action starts the overlay. Unknown
 * actions are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.launcher.screenlock.core.LockScreenActivity;

/** 
 * Class: LockScreenReceiver
 * Receives time tick, screen on/off, finish lock, sms unlock and security question intents.
 * 
 * sets has focus to true and false on screen on and off.
 */
public class LockScreenReceiver extends BroadcastReceiver {
    final LockScreenActivity activity;

    public LockScreenReceiver(LockScreenActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_TIME_TICK.equals(action)) {
            // Ticks are ignored while the activity is unfocused, for example after a screen-off
            // broadcast has cleared the flag.
            if (LockScreenActivity.hasFocus(activity)) {
                LockScreenActivity.applyParametersFor(activity);
                LockScreenActivity.releaseWait();
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            DebugLog.error("LockScreenActivity", "received ACTION_SCREEN_ON");
            // Slot 19 mirrors the screen state as a double: 1 after screen on, 0 after screen off.
            ParameterContainer.setValueAt(19, 1D);
            LockScreenActivity.applyParametersFor(activity);
            LockScreenActivity.setHasFocus(activity, true);
            if (LockScreenActivity.isScreenOn(activity)) {
                // When isScreenOn holds, a ReceiverWakeThread calls the builder's suspendLocation
                // off the receiver's thread.
                new ReceiverWakeThread(this).start();
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            DebugLog.error("LockScreenActivity", "received ACTION_SCREEN_OFF");
            ParameterContainer.setValueAt(19, 0D);
            LockScreenActivity.setHasFocus(activity, false);
            // On screen off, startLocation is called only if isScreenOn holds and a view builder
            // exists.
            if (LockScreenActivity.isScreenOn(activity) && LockScreenActivity.getLockViewBuilder(activity) != null) {
                LockScreenActivity.getLockViewBuilder(activity).startLocation();
            }
        } else if ("com.qihoo360.launcher.screenlock.ACTION_FINISH_LOCK".equals(action)) {
            DebugLog.error("LockScreenActivity", "received ACTION_FORCE_FINISH");
            LockScreenActivity.dismissLock(activity);
        } else if ("action_unlock_sms".equals(action)) {
            DebugLog.debug("LockScreenActivity", "received ACTION_UNLOCK_SMS");
            ScreenActions.openSms(intent.getStringExtra("PhoneNum"));
        } else if ("security_question_show_action".equals(action)) {
            DebugLog.debug("LockScreenActivity", "received security_question_show_action");
            activity.startOverlay();
        }
    }
}
