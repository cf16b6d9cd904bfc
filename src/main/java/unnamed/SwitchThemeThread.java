/*
 * Background thread that applies a random theme, then broadcasts the random_theme_apply_success
 * action through the application context. Unlike RestartLockThread, it posts nothing to the
 * service handler.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.qihoo360.launcher.screenlock.RRLSApplication;

class SwitchThemeThread extends Thread {

    final ScreenLockReceiver receiver;
    final Context context;

    SwitchThemeThread(ScreenLockReceiver receiver, Context c) {
        this.receiver = receiver;
        this.context = c;
    }

    @Override
    public void run() {
        ThemeApplier.applyRandomTheme(context);
        Intent intent = new Intent("com.qihoo360.launcher.screenlock.intent.action.random_theme_apply_success");
        RRLSApplication.getAppContext().sendBroadcast(intent);
    }
}
