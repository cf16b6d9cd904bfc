/*
 * Routes overlay broadcasts by action string to window changes on the CallInService. The service's
 * inCall flag records whether callView is attached to the window manager. Every branch runs inside
 * one try, so a failing addView or removeView is only logged.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.launcher.screenlock.callin.CallInService;

/**
 * The incoming-call overlay's actions: answer failed (show it again), remove it, show the
 * quick-reply list, and the list's choice (NEED_TOSENDSMS 0-2 reply and reject, 3 write a reply,
 * 4 or 10 back).
 */
public class CallInReceiver extends BroadcastReceiver {
	private final CallInService service;

	public CallInReceiver(CallInService service, Object unused) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		try {
			if ("action_failed_answer".equals(action)) {
				// The inCall check keeps callView from being added twice; inCall is set only after
				// the add and both resets succeed.
				if (!service.inCall) {
					service.windowManager.addView(service.callView, service.callLayoutParams);
					service.callView.resetPosition(true);
					service.callView.resetAnswer();
					service.inCall = true;
				}
			} else if ("action_remove_callin".equals(action)) {
				removeCallView();
			} else if ("action_callin_sms".equals(action)) {
				service.windowManager.addView(service.smsListView, service.smsLayoutParams);
			} else if ("action_remove_smslist".equals(action)) {
				service.windowManager.removeView(service.smsListView);
				// A missing extra reads as 10 and so lands in the last branch, which restores the
				// saved ringer settings.
				int choice = intent.getIntExtra("NEED_TOSENDSMS", 10);
				// Choices 0 to 2 pick a default reply label by index; the reply is sent before the
				// call is rejected and the overlay removed.
				if (choice >= 0 && choice <= 2) {
					CallUtils.sendSms(context, service.getDefaultLabel(choice), service.phoneNumber);
					CallUtils.rejectCall(context);
					removeCallView();
				} else if (choice == 3) {
					CallUtils.rejectCall(context);
					removeCallView();
					Intent unlock = new Intent("action_unlock_sms");
					unlock.putExtra("PhoneNum", service.phoneNumber);
					context.sendBroadcast(unlock);
				} else {
					CallUtils.restoreRinger(context, CallUtils.savedRingerMode, CallUtils.savedVibrateSetting, true);
				}
			}
		} catch (Exception e) {
			DebugLog.error("CallInReceiver", "handle " + action + " failed: " + e);
		}
	}

	private void removeCallView() {
		// The inCall guard makes a repeated remove a no-op.
		if (service.inCall) {
			service.windowManager.removeView(service.callView);
			service.inCall = false;
		}
	}
}
