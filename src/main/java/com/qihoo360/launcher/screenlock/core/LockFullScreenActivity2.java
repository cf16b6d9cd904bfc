/*
 * Runs the same launch-then-listen sequence as LockFullScreenActivity without any shown flag:
 * onCreate starts LockScreenActivity in a new task with the real_start_qihoo_lock extra and
 * registers a LockFullScreenReceiver2 for unlock_full_screen. onDestroy unregisters that receiver
 * before calling super.
 */
package com.qihoo360.launcher.screenlock.core;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import unnamed.LockFullScreenReceiver2;

public class LockFullScreenActivity2 extends Activity 
{
	LockFullScreenReceiver2 receiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
						
		Intent startLockScreenIntent = new Intent(this, LockScreenActivity.class);
		startLockScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startLockScreenIntent.putExtra("real_start_qihoo_lock", true);
		startActivity(startLockScreenIntent);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("unlock_full_screen");
		receiver = new LockFullScreenReceiver2(this);
		registerReceiver(receiver, filter);
	}
	
	@Override
	protected void onDestroy() 
	{
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
