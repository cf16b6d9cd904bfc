package com.qihoo360.launcher.screenlock.center.util;

import android.content.Context;
import android.content.Intent;

public abstract class ExceptionStateMonitor$SdcardStateChangeReceiver extends ExceptionStateMonitor$DefaultReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any media broadcast re-reads mount state. The specific action is ignored.
        ExceptionStateMonitor.handleSdcardState(this);
    }

}
