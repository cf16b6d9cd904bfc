/*
 * Bound service that hands each binding client the binder created once for this service instance,
 * and keeps a process-wide enabled flag read and set through static methods.
 */
package com.qihoo360.launcher.screenlock.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.ScreenLockInfoStub;
import unnamed.ScreenLockRemoteStub;

public class ScreenLockRemoteService extends Service {

    ScreenLockRemoteStub binder = new ScreenLockInfoStub(this);
    private static boolean enabled = true;
    private static Object lock = new Object();
    
    public static boolean isEnabled() {
        return enabled;
    }
    
    public static boolean setEnabled(boolean isEnabled) {
        // Assigns the flag and returns the new value, so a caller can use the result directly.
        return enabled = isEnabled;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

}
