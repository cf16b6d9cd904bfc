/*
 * Runs a periodic job on its own Looper thread. startLoop queues message 1 to a
 * DelayedTriggerHandler and then blocks in Looper.loop. pause and resume remove or requeue that
 * message, and stop quits the looper so startLoop returns.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import org.w3c.dom.Element;

public class RefreshScheduler {

    /**
     * Defaults to 180000 ms, three minutes, until readInterval supplies another value.
     */
    public RefreshScheduler() {
        intervalMillis = 180000L;
    }

    public void readInterval(Element element) {
        String s = element.getAttribute("interval");
        if (StringUtils.isNotEmpty(s)) {
            try {
                // interval="5" gives 300000 ms. Zero, negative or non-numeric text keeps the
                // current interval, and the long multiply cannot overflow.
                int i = Integer.parseInt(s);
                // the attribute is given in minutes
                if (i > 0)
                    intervalMillis = i * 60000L;
            } catch (NumberFormatException numberformatexception) {
                numberformatexception.printStackTrace();
            }

        }
    }

    public void startLoop() {
        worker = new LocationFinder("auto");
        listener = new LocationTriggerListener(this);
        // Looper.prepare throws if this thread already has a looper, so startLoop needs a thread
        // without one.
        Looper.prepare();
        handler = new DelayedTriggerHandler(this);
        handler.sendEmptyMessage(1);
        Looper.loop();
    }

    public void resume() {
        paused = false;
        if (handler != null) {
            if (!handler.hasMessages(1) && active)
                handler.sendEmptyMessage(1);
        } else {
            // With no handler yet, resume starts the loop itself and does not return until stop
            // quits it.
            this.startLoop();
        }
    }

    public void pause() {
        paused = true;
        if (handler.hasMessages(1))
            handler.removeMessages(1);
    }

    public void stop() {
        paused = true;
        if (handler != null) {
            handler.removeMessages(1);
            if (worker != null) {
                worker.stopListening();
                worker = null;
            }
            handler.getLooper().quit();
            handler = null;
        }
    }

    boolean active;
    boolean paused;
    long intervalMillis;
    LocationFinder worker;
    LocationCallback listener;
    Handler handler;

}
