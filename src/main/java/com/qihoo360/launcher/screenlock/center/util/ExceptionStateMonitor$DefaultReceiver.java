package com.qihoo360.launcher.screenlock.center.util;

import android.content.BroadcastReceiver;

import unnamed.ProgressListener;

/**
 * Base for receivers that act as their own ProgressListener.
 */
public abstract class ExceptionStateMonitor$DefaultReceiver extends BroadcastReceiver implements 
            ProgressListener {

}
