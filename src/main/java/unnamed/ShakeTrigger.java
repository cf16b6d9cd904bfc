/*
 * A SensorTrigger that resolves a named action during parse and, while started, registers a
 * ShakeListener on the default sensor of the requested type. The listener reads and writes
 * lastValues and lastShakeTime and runs action on a shake.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.os.Handler;

import com.qihoo360.launcher.screenlock.core.ui.LockAction;

import org.w3c.dom.Element;

/**
 * 摇动触发器
 */
public class ShakeTrigger
        extends SensorTrigger {
    /**
     * Stays null when the element has no action attribute, and then shakes only update the
     * debounce time.
     */
    LockAction action;

    private Sensor shakeSensor;
    /**
     * Holds the latest reading; the first event replaces this preallocated array with the event's
     * own array reference.
     */
    float lastValues[];
    long lastShakeTime;

    public ShakeTrigger() {
        lastValues = new float[3];
        type = "shake";
    }

    @Override
    public void parse(LockScreenState lockscreenstate, Element element) {
        super.parse(lockscreenstate, element);
        String s = element.getAttribute("action");
        do {
            if (!StringUtils.isNotEmpty(s)) {
                break;
            }
            action = lockscreenstate.getAction(s);
        } while (false);
    }

    @Override
    public void start(Context context, Handler handler) {
        super.start(context, handler);
        do {
            if (sensorManager == null) {
                break;
            }
            shakeSensor = sensorManager.getDefaultSensor(1);
            if (shakeSensor == null) {
                break;
            }
            sensorListener = new ShakeListener(this);
            sensorManager.registerListener(sensorListener, shakeSensor, 2);

        } while (false);
    }

    @Override
    public void stop() {
        super.stop();
        do {
            if (sensorManager == null || shakeSensor == null) {
                break;
            }

            sensorManager.unregisterListener(sensorListener, shakeSensor);
            shakeSensor = null;
            sensorListener = null;
        } while (false);
    }
}
