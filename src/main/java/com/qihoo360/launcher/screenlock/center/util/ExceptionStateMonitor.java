/*
 * Turns network and SD card state into ProgressListener callbacks, and registers or unregisters
 * broadcast receivers for connectivity and media changes. The two abstract receivers pass
 * themselves as the listener on each broadcast. A subclass only implements the ProgressListener
 * methods, is registered with the matching register method and is later unregistered with the
 * matching unregister call.
 */
package com.qihoo360.launcher.screenlock.center.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import unnamed.ProgressListener;
import unnamed.SystemInfoMonitor;

public class ExceptionStateMonitor {

    public static String TAG = ExceptionStateMonitor.class.getSimpleName();

    /**
     * These are plain mutable statics, and their values overlap: STATE_NORMAL and STATE_OK are
     * both 0, and STATE_WARNING and STATE_ACTIVE are both 1, so a listener cannot tell them apart
     * by number.
     */
    public static int STATE_WARNING = 1;

    public static int STATE_ERROR = 2;

    public static int STATE_FATAL = 3;

    public static int STATE_NORMAL = 0;

    public static int STATE_UNKNOWN = -1;

    public static int STATE_OK = 0;

    public static int STATE_ACTIVE = 1;

    private static int MAX_RETRY_COUNT = 5;

    private static int MAX_FAILURE_COUNT = 5;

    /**
     * The listener hears onStart when the network (or SD card) is available, onFinish when it is
     * not, then onProgress with the state.
     */
    public static void handleNetworkState(ProgressListener listener) {
        // A score below 1 counts as no connection: a score of 0 gives onFinish, then
        // onProgress(0).
        int nerworkState = SystemInfoMonitor.getConnectedNetworkScore();
        if (nerworkState < 1) {
            listener.onFinish();
        } else {
            listener.onStart();
        }
        listener.onProgress(nerworkState);
    }

    public static void handleSdcardState(ProgressListener listener) {
        // The initial STATE_UNKNOWN is always replaced; the listener gets 1 (STATE_ACTIVE) when
        // the card is mounted and 0 (STATE_OK) when it is not.
        int sdcardState = STATE_UNKNOWN;
        if (SystemInfoMonitor.isSdCardMounted()) {
            listener.onStart();
            sdcardState = STATE_ACTIVE;
        } else {
            listener.onFinish();
            sdcardState = STATE_OK;
        }

        listener.onProgress(sdcardState);

    }

    public static void registerNetworkReceiver(final Context context, final BroadcastReceiver l) {

        context.registerReceiver(l, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void unregisterNetworkReceiver(final Context context, final BroadcastReceiver l) {
        // Android throws IllegalArgumentException if this receiver was never registered with the
        // context.
        context.unregisterReceiver(l);
    }

    public static void registerSdcardReceiver(final Context context, final BroadcastReceiver l) {
        IntentFilter sdcardFilter = new IntentFilter();
        sdcardFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        sdcardFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        sdcardFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        sdcardFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        // Media broadcasts carry a file: URI, so without this scheme the filter would match none
        // of them.
        sdcardFilter.addDataScheme("file");
        context.registerReceiver(l, sdcardFilter);
    }

    public static void unregisterSdcardReceiver(final Context context,
            final BroadcastReceiver l) {
        context.unregisterReceiver(l);
    }

    /**
     * Joining the receiver and listener types lets each subclass hand itself to the handle
     * methods.
     */
    public static abstract class DefaultReceiver extends BroadcastReceiver implements 
                ProgressListener {

    }

    public static abstract class NetworkStateChangeReceiver extends DefaultReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The Intent is not read; the state is queried afresh on every broadcast.
            ExceptionStateMonitor.handleNetworkState(this);
        }

    }

    public static abstract class SdcardStateChangeReceiver extends DefaultReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ExceptionStateMonitor.handleSdcardState(this);
        }

    }
}
