package unnamed;

import android.os.Handler;

import java.lang.reflect.Method;

import com.qihoo360.launcher.screenlock.core.LockScreenActivity;

/**
 * While started, keeps the status bar collapsed over the lock screen by collapsing it every
 * 500 ms (needed before API 16; the activity stops it at once from API 16 on).
 */
public class LockTrigger implements Runnable {
    private LockScreenActivity activity;
    private final Handler handler = new Handler();
    private boolean started = false;

    public LockTrigger(LockScreenActivity activity) {
        this.activity = activity;
    }

    public void start() {
        if (!started && activity != null) {
            started = true;
            handler.post(this);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(this);
    }

    public void release() {
        stop();
        activity = null;
    }

    @Override
    public void run() {
        if (!started || activity == null) {
            return;
        }
        Object service = activity.getSystemService("statusbar");
        try {
            Method method = service.getClass().getMethod("collapse");
            method.invoke(service);
        }
        catch (Exception e) {
        }
        handler.postDelayed(this, 500);
    }
}
