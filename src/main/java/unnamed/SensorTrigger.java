/*
 * Base for sensor-driven triggers. create picks a subclass from a type string and lets it parse
 * its element. start stores the context and handler and looks up the SensorManager, and stop drops
 * the handler. Subclasses call super.start before registering their listener, since sensorManager
 * is only set there.
 */
package unnamed;

import android.content.Context;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import org.w3c.dom.Element;

/**
 * 传感器触发器
 */
public abstract class SensorTrigger {
    protected String triggerName;
    /**
     * Static, so it is shared by every sensor trigger: any start sets it and any stop clears it.
     */
    public static boolean started = false;
    protected String type;
    protected Context context;
    protected Handler handler;
    protected SensorManager sensorManager;
    protected SensorEventListener sensorListener;

    public static SensorTrigger create(LockScreenState lockscreenstate, Element element, String s)
            throws ActionException {

        SensorTrigger sensortrigger = null;
        do {
            if (element == null) {
                throw new ActionException("sensor trigger element is null!");
            }
            // An unknown type leaves sensortrigger null, so create returns null without parsing.
            if ("accel".equals(s)) {
                sensortrigger = new AccelProvider();
                break;
            } else if ("light".equals(s)) {
                sensortrigger = new LightProvider();
                break;
            } else if ("proximity".equals(s)) {
                sensortrigger = new ProximitySensorTrigger();
                break;
            } else if ("compass".equals(s)) {
                sensortrigger = new CompassProvider();
                break;
            } else if ("shake".equals(s)) {
                sensortrigger = new ShakeTrigger();
                break;
            }
        } while (false);
        if (sensortrigger != null) {
            sensortrigger.parse(lockscreenstate, element);
        }
        return sensortrigger;
    }

    public void parse(LockScreenState lockscreenstate, Element element) {
        triggerName = element.getAttribute("name");
    }

    public void start(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        do {
            // With a null context, sensorManager keeps its earlier value, which is null for a
            // fresh trigger, yet started is still set.
            if (context == null) {
                break;
            }
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        } while (false);
        started = true;
    }

    public void stop() {
        handler = null;
        started = false;
    }
}
