package com.qihoo360.launcher.screenlock.center.notification;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity with no layout; it only calls through to Activity.onCreate.
 */
public class NotificationCenter$EmptyActivity extends Activity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
