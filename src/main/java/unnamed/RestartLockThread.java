/*
 * Background thread that applies a random theme, then posts message 100 to the service handler
 * after 100 ms, the same code the screen-off path posts.
 */
package unnamed;

import android.content.Context;

class RestartLockThread extends Thread {

    final ScreenLockReceiver receiver;
    final Context context;

    RestartLockThread(ScreenLockReceiver receiver, Context c) {
        this.receiver = receiver;
        this.context = c;
    }

    @Override
    public void run() {
        ThemeApplier.applyRandomTheme(context);
        receiver.service.handler.sendEmptyMessageDelayed(100, 100);
    }
}
