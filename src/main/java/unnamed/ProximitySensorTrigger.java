/*
 * A SensorTrigger that, once started, registers a ProximityListener on the sensor manager's
 * default sensor of the requested type so readings reach ParameterContainer, and unregisters it on
 * stop.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.os.Handler;

/**
 * 接近传感器
 */
public class ProximitySensorTrigger
        extends SensorTrigger {

    private Sensor proximitySensor;

    public ProximitySensorTrigger() {
        type = "proximity";

    }

    @Override
    public void start(Context context, Handler handler) {
        super.start(context, handler);
        do {
            // If start got a null context there is no SensorManager, and if the device has no such
            // sensor there is nothing to listen to; either way no listener is registered.
            if (sensorManager == null) {
                break;
            }
            proximitySensor = sensorManager.getDefaultSensor(8);
            if (proximitySensor == null) {
                break;
            }
            sensorListener = new ProximityListener(this);
            sensorManager.registerListener(sensorListener, proximitySensor, 2);

        } while (false);
    }

    @Override
    public void stop() {
        super.stop();
        if (sensorManager != null && proximitySensor != null) {
            sensorManager.unregisterListener(sensorListener, proximitySensor);
        }
    }
}
