package unnamed;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.qihoo360.launcher.screenlock.core.LockScreenActivity;

/**
 * The lock screen's redraw loop: each time the activity marks a redraw (releaseWait,
 * markResumePending) it sets the clock slots and draws the current layer, then waits on
 * LockScreenActivity.syncLock. The frames per second go to LockScreenActivity.dimLevel.
 */
public class UiThread extends Thread {
    final LockScreenActivity activity;
    public boolean running;
    private int frames;
    private long fpsStart;

    public UiThread(LockScreenActivity activity) {
        super();
        this.activity = activity;
        setDaemon(true);
    }

    @Override
    public void run() {
        fpsStart = SystemClock.uptimeMillis();
        while (running) {
            boolean drawn = LockScreenActivity.consumeResumePending();
            if (drawn) {
                drawFrame();
            }
            // at most about 60 frames a second while redraws keep coming
            synchronized (LockScreenActivity.syncLock) {
                try {
                    LockScreenActivity.syncLock.wait(drawn ? 16 : 1000);
                }
                catch (InterruptedException e) {
                    break;
                }
            }
        }
    }

    private void drawFrame() {
        ParameterContainer.setValueAt(1, SystemClock.uptimeMillis());
        ParameterContainer.setValueAt(10, System.currentTimeMillis());
        try {
            LockLayerSurface layer = activity.getLockRenderer();
            if (layer == null) {
                return;
            }
            View overlay = layer.getOverlayView();
            if (LockScreenActivity.hwAccelerated && overlay != null) {
                overlay.postInvalidate();
            }
            else {
                layer.onDraw(null);
            }
        }
        catch (Exception e) {
            Log.e("UiThread", "draw error: " + e);
        }
        frames++;
        long now = SystemClock.uptimeMillis();
        if (now - fpsStart >= 1000) {
            LockScreenActivity.dimLevel = frames * 1000f / (now - fpsStart);
            frames = 0;
            fpsStart = now;
        }
    }
}
