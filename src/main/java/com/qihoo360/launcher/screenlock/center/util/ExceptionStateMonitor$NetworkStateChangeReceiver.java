package com.qihoo360.launcher.screenlock.center.util;

import android.content.Context;
import android.content.Intent;

public abstract class ExceptionStateMonitor$NetworkStateChangeReceiver extends ExceptionStateMonitor$DefaultReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any connectivity broadcast re-reads the current score. The intent contents are ignored.
        ExceptionStateMonitor.handleNetworkState(this);
    }

}
