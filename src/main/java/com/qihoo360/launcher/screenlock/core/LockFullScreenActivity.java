/*
 * Launches LockScreenActivity in a new task with the real_start_qihoo_lock extra, then listens for
 * the unlock_full_screen broadcast through a LockFullScreenReceiver registered in onCreate and
 * unregistered in onDestroy. The fullScreenShown flag is reset to false on each creation and is
 * read and written from outside through the two static accessors.
 */
package com.qihoo360.launcher.screenlock.core;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import unnamed.LockFullScreenReceiver;

public class LockFullScreenActivity extends Activity 
{
	private boolean fullScreenShown = false;
	LockFullScreenReceiver receiver;
	
	// Accessors used by the receiver
	public static boolean isFullScreenShown(LockFullScreenActivity activity)
	{
		return activity.fullScreenShown;
	}
	
	public static boolean setFullScreenShown(LockFullScreenActivity activity, boolean shown)
	{
		activity.fullScreenShown = shown;
		// Returns the value just stored, so a caller can set the flag and test it in one
		// expression.
		return shown;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		fullScreenShown =  false;
		
		Intent startLockScreenIntent = new Intent(this, LockScreenActivity.class);
		startLockScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startLockScreenIntent.putExtra("real_start_qihoo_lock", true);
		startActivity(startLockScreenIntent) ;
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("unlock_full_screen");
		receiver = new LockFullScreenReceiver(this);
		registerReceiver(receiver, filter);
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		unregisterReceiver(receiver);
	}
}
