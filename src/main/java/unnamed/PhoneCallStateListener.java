/*
 * Each callback builds a fresh intent and calls startService, so the service gets the state and
 * the number as the extras "callin_state" and "callin_number" rather than through any shared
 * field.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;

import com.qihoo360.launcher.screenlock.callin.CallInService;

/**
 * Passes each call state change, with the number, to CallInService.
 */
public class PhoneCallStateListener extends PhoneStateListener {
	private final Context context;

	public PhoneCallStateListener(Context context) {
		this.context = context;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		Intent intent = new Intent(context, CallInService.class);
		intent.putExtra("callin_state", state);
		intent.putExtra("callin_number", incomingNumber);
		context.startService(intent);
	}
}
