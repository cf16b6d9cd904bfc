/*
 * Static call helpers for the incoming-call screen: answering, rejecting, muting and restoring the
 * ringer, and sending an SMS reply that is also stored in the SMS provider. Ringer state lives in
 * two static fields, so callers save it with getRingerMode2 before changing it with restoreRinger.
 * answerCall and rejectCall share the class lock, so they never run at the same time.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.telephony.SmsManager;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;

public class CallUtils {
	/**
	 * -1 means nothing saved; restoreRinger with flag true puts both back to -1.
	 */
	public static int savedRingerMode = -1;
	public static int savedVibrateSetting = -1;
	private static AudioManager getAudioManager(Context context) {
		return (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
	}
	public static ITelephony getTelephony(TelephonyManager telephonymanager)
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		// Finds the hidden getITelephony method by reflection; failures are thrown, not caught.
		Method method = telephonymanager.getClass().getDeclaredMethod(
				"getITelephony", new Class[0]);
		method.setAccessible(true);
		return (ITelephony) method.invoke(telephonymanager, new Object[0]);
	}

	public static synchronized void answerCall(Context context) {
		try {
			//模拟耳机按键接听
			if(Build.VERSION.SDK_INT<Build.VERSION_CODES.O) {
				  // Below API 26, a HEADSETHOOK down then up is sent as ordered broadcasts that
				  // reach only receivers holding CALL_PRIVILEGED.
				  Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
				  KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
				  intent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
				  context.sendOrderedBroadcast(intent, "android.permission.CALL_PRIVILEGED");

				  Intent intent2 = new Intent(Intent.ACTION_MEDIA_BUTTON);
				  KeyEvent keyEvent2 = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
				  intent2.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent2);
				  context.sendOrderedBroadcast(intent2, "android.permission.CALL_PRIVILEGED");
			}else{
				// From API 26 the ringer is silenced before the call is accepted.
				final TelecomManager telephony = (TelecomManager) context
						.getSystemService(Context.TELECOM_SERVICE);
				telephony.silenceRinger();
				telephony.acceptRingingCall();
			}
		} catch (Exception exception) {
			// Any failure, from either path, is logged and reported with an action_failed_answer
			// broadcast.
			Log.e("lockdev", "in  answerRingingCall has Exception", exception);
			context.sendBroadcast(new Intent("action_failed_answer"));
		}
	}

	public static synchronized void rejectCall(Context context) {
		try {
			TelecomManager telephony = (TelecomManager) context
					.getSystemService(Context.TELECOM_SERVICE);
			// Failures, including a missing service, are only logged.
			telephony.endCall();
			telephony.cancelMissedCallsNotification();
			
		} catch (Exception exception) {
			Log.e("lockdev", "in  rejectCall has Exception", exception);
		}
	}

	public static int getRingerMode2(Context context) {
		// Samples only when nothing is saved; later calls return the saved mode even after
		// restoreRinger has changed the ringer.
		if (savedRingerMode == -1) {
			savedRingerMode = getAudioManager(context).getRingerMode();
			savedVibrateSetting = getAudioManager(context).getVibrateSetting(
					0);
		}
		return savedRingerMode;
	}

	public static void restoreRinger(Context context, int i, int j,
			boolean flag) {
		Vibrator vibrator = (Vibrator) context
				.getSystemService("vibrator");
		// -1 skips that setting; the vibrator is cancelled every time.
		if (i != -1)
			getAudioManager(context).setRingerMode(i);
		if (j != -1)
			getAudioManager(context).setVibrateSetting(0, j);
		vibrator.cancel();
		if (flag) {
			savedRingerMode = -1;
			savedVibrateSetting = -1;
		}
	}

	public static void sendSms(Context context, String body, String phoneNumber) {
		// Nothing happens unless number and body are both non-empty.
		if (StringUtils.isNotEmpty(phoneNumber) && StringUtils.isNotEmpty(body)) {
			SmsManager smsManager = SmsManager.getDefault();
			Intent sendIntent = new Intent();
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
					0, sendIntent, 0);
			// Bodies over 70 chars are split with divideMessage and each part is sent separately
			// with the same PendingIntent.
			if (body.length() > 70) {
				Iterator iterator = smsManager.divideMessage(body)
						.iterator();
				while (iterator.hasNext()) {
					smsManager.sendTextMessage(phoneNumber, null,
							(String) iterator.next(), pendingIntent, null);
				}
			} else {
				smsManager.sendTextMessage(phoneNumber, null, body,
						pendingIntent, null);
			}
			// Storing the sent copy is best effort: errors are printed and do not undo the send.
			try {
				ContentValues contentvalues = new ContentValues();
				contentvalues.put("date",
						Long.valueOf(System.currentTimeMillis()));
				contentvalues.put("read", Integer.valueOf(0));
				contentvalues.put("type", Integer.valueOf(2));
				contentvalues.put("address", phoneNumber);
				contentvalues.put("body", body);
				context.getContentResolver().insert(
						Uri.parse("content://sms"), contentvalues);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
