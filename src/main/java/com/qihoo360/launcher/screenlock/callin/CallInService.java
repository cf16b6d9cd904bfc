/*
 * Shows a full-screen system-alert overlay for incoming calls while the lock screen is open.
 * Phone-state changes arrive as start commands carrying a call state and a number. On ringing the
 * overlay is added and a location lookup thread is started. On idle or off-hook the ringer is
 * restored and the overlay removed. The inCall flag records whether the call view is currently
 * attached to the window manager and guards every add and remove. Lookup results return through
 * the handler as message 400, which fills in the location and name and turns the SMS action on or
 * off. A receiver for the call-in actions is registered on create and unregistered on destroy.
 */
package com.qihoo360.launcher.screenlock.callin;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.IBinder;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.core.LockScreenActivity;

import unnamed.AppSettings;
import unnamed.CallInReceiver;
import unnamed.CallUtils;
import unnamed.CallinView;
import unnamed.ContactInfo;
import unnamed.DebugLog;
import unnamed.LocationQueryThread;
import unnamed.PhoneNumberLocator;
import unnamed.SmsListContainer;

public class CallInService extends Service implements Callback {

	/**
	 * Obtained in initViews, as are both layout params below.
	 */
	public WindowManager windowManager = null;
	public LayoutParams callLayoutParams = null;
	public LayoutParams smsLayoutParams = null;

	public CallinView callView;
	public SmsListContainer smsListView;
	/**
	 * Created in onCreate on the service's thread with this service as its callback, so posted
	 * messages are handled by handleMessage on that thread.
	 */
	public Handler handler;

	private Context context;
	/**
	 * Read in handleMessage as the fallback caller name when message 400 carries no name.
	 */
	public ContactInfo contactInfo;
	public String phoneNumber = null;
	/**
	 * True only while callView is attached to the window manager. It stops a second ringing intent
	 * from adding the view twice, and it stops removeView calls on a view that is not attached.
	 */
	public boolean inCall;

	private CallInReceiver callReceiver = new CallInReceiver(this, null);

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		inCall = false;
		context = getApplicationContext();
		handler = new Handler(this);//this handler call this.handleMessage();
		//WindowManager and other views
		initViews();
		registerCallReceiver();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// A missing state extra yields -1, which reaches the default branch and does nothing.
			int state = intent.getIntExtra("callin_state", -1);
			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
				if (!inCall) {
					try {
						phoneNumber = intent.getStringExtra("callin_number");
						// The number is stored even when the overlay is skipped. The view is not
						// shown once the lock screen is destroyed or call-in mode is off in
						// settings.
						if (LockScreenActivity.destroyed || !AppSettings.isCallInMode(context)) {
							break;
						}
						// initViews() already create a new callView
						// init call service view
						callView.setNumber(phoneNumber);
						callView.setName("");
						callView.setFrom("");
						// Reuses the lock screen's background so the overlay matches it; it is
						// cleared again when the view is removed.
						if (LockScreenActivity.background != null) {
							callView.setBackgroundDrawable(LockScreenActivity.background);
						}
						windowManager.addView(callView, callLayoutParams);
						callView.resetPosition(true);
						callView.resetAnswer();
						// Set only after addView succeeds. If any step throws, the catch sets it
						// back to false.
						inCall = true;
						startCallThread();
						DebugLog.debug("CallInService", "call state is ringing");
					} catch (Exception e) {
						e.printStackTrace();
						inCall = false;
					}
				}
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				try {
					// Restores the ringer from the mode and vibrate setting saved in CallUtils;
					// the off-hook branch does the same.
					CallUtils.restoreRinger(context, CallUtils.savedRingerMode, CallUtils.savedVibrateSetting, true);
					if (inCall && callView != null) {
						windowManager.removeView(callView);
						// Clearing the background drops the overlay's reference to the lock screen
						// drawable.
						callView.setBackgroundDrawable(null);
					}
					inCall = false;
					DebugLog.debug("CallInService", "call state is idle");
				} catch (Exception e) {
				}
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				try {
					CallUtils.restoreRinger(context, CallUtils.savedRingerMode, CallUtils.savedVibrateSetting, true);
					if (inCall && callView != null) {
						windowManager.removeView(callView);
						callView.setBackgroundDrawable(null);
					}
					inCall = false;
					DebugLog.debug("CallInService", "call state is offhook");
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The overlay is removed only if it is attached. A failure to remove it is ignored, so
		// inCall is still reset.
		if (inCall && callView != null) {
			try {
				windowManager.removeView(callView);
			} catch (Exception e) {
			}
			inCall = false;
		}
		callView.removeAllViews();
		smsListView.removeAllViews();
		callView = null;
		smsListView = null;
		unregisterCallReceiver();
	}

	// ///////////////////////////////////////////////////
	//	 				private methods
	// ///////////////////////////////////////////////////

	private void initViews() {
		callView = new CallinView(this);
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// TYPE_SYSTEM_ALERT puts the overlay above other apps' windows and needs the system alert
		// window permission. Both sets of params fill the screen from position 0,0 with a
		// transparent pixel format.
		callLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT,
				0, 0, //init position
				LayoutParams.TYPE_SYSTEM_ALERT,
				LayoutParams.FLAG_LAYOUT_IN_SCREEN |
				LayoutParams.FLAG_SHOW_WALLPAPER,
				PixelFormat.TRANSPARENT);
		smsLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT,
				0, 0,
				LayoutParams.TYPE_SYSTEM_ALERT,
				LayoutParams.FLAG_LAYOUT_IN_SCREEN |
				LayoutParams.FLAG_SHOW_WALLPAPER,
				PixelFormat.TRANSPARENT);

		smsListView = new SmsListContainer(this);

		inCall = false;
	}

	private void registerCallReceiver() {
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction("action_failed_answer");
			filter.addAction("action_callin_sms");
			filter.addAction("action_remove_smslist");
			filter.addAction("action_remove_callin");
			registerReceiver(callReceiver, filter);
		} catch (Exception e) {
			// A failed registration is only logged, so the service keeps running without the
			// receiver.
			Log.d("CallInService", "Register receiver "
					+ callReceiver
					+ " failed, the receiver may registered already.", e);
		}
	}

	private void unregisterCallReceiver()  {
		try {
			if (callReceiver != null) {
				unregisterReceiver(callReceiver);
			}
		} catch (Exception e) {
			Log.e("CallInService", "in ScreenLockService unregisterReceivers has Exception");
		}
	}

	/**
	 * Scans every SIM contact from the icc/adn provider and compares numbers by exact string
	 * equality. It returns the name of the first match, or null when nothing matches or when any
	 * exception occurs.
	 */
	public String queryContactName(String number) {
		Uri uri = Uri.parse("content://icc/adn");
		try {
			Cursor cursor = getContentResolver().query(uri, null, null, null, null);
			try {
				while(cursor.moveToNext()) {
					if(number.equals(cursor.getString(cursor.getColumnIndex("number")))) {
						return cursor.getString(cursor.getColumnIndex("name"));
					}
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} catch (final Exception e) {}
		return null;
	}

	/**
	 * Reads every phone row and returns the first whose number PhoneNumberUtils.compare treats as
	 * equal; that compare ignores separators, so "555-1234" matches "5551234". The contact id is
	 * parsed from its string form. A null or empty number, no match, or any exception gives null.
	 */
	public ContactInfo queryContact(String number) {
		if (number == null || number.equals("")) {
			return null;
		}
		ContactInfo phoneNumberItem = new ContactInfo(CallInService.this);
		String[] phoneNumberProjection = new String[] {
				Phone.CONTACT_ID,
				Phone.NUMBER,
				Phone.DISPLAY_NAME
		};
		boolean hasMatched = false;
		try {
			Cursor c = context.getContentResolver().query(Phone.CONTENT_URI,
					phoneNumberProjection,
					null, null, null);
			if (c != null && c.moveToFirst()) {
				while (!c.isAfterLast()) {
					if (PhoneNumberUtils.compare(number, c.getString(1))) {
						phoneNumberItem.contactId = Integer.valueOf(c.getString(0));
						phoneNumberItem.name = c.getString(2);
						hasMatched = true;
						break;
					}
					c.moveToNext();
				}
			}
			c.close();
		} catch (Exception e) {
		}
		if (hasMatched) {
			return phoneNumberItem;
		}
		return null;
	}

	private void startCallThread() {
		LocationQueryThread callThread = new LocationQueryThread(this);
		callThread.start();
	}

	/**
	 * Maps 0, 1 and 2 to the three default data strings; any other value gives null.
	 */
	public String getDefaultLabel(int number) {
		if (number == 0) {
			return getResources().getString(R.string.screenlock_default_data1);
		} else if (number == 1) {
			return getResources().getString(R.string.screenlock_default_data2);
		} else if (number == 2) {
			return getResources().getString(R.string.screenlock_default_data3);
		}
		return null;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 400:
			if(callView != null) {
				// msg.obj must be a String array of at least two elements: index 0 is the location
				// and index 1 the name. A null or empty location shows the unknown-location
				// string. The name falls back to contactInfo.name, then to an empty string.
				String[] msgs = (String[])(msg.obj);
				if(msgs[0] != null && !"".equals(msgs[0])) {
					callView.setNumber(phoneNumber);
					callView.setFrom(msgs[0]);
				} else {
					callView.setNumber(phoneNumber);
					callView.setFrom(getString(R.string.screenlock_unknowlocation));
				}
				if (msgs[1] != null || contactInfo != null) {
					if (msgs[1] != null) {
						callView.setName(msgs[1]);
					} else {
						callView.setName(contactInfo.name);
					}
				} else {
					callView.setName("");
				}
				callView.requestLayout();
				callView.invalidate();
				PhoneNumberLocator locator = PhoneNumberLocator.getInstance(context);
				// The SMS action is enabled only when the number locator marks the number as
				// mobile.
				if (locator.isMobile) {
					callView.enableSms();
				} else {
					callView.disableSms();
				}
			}
			break;
		}
		// Returning true for every message, including ones not handled, stops the Handler from
		// calling its own handleMessage.
		return true;
	}
}
