/*
 * Registers a LightListener on the default sensor of type 5 under the type name "light", but only
 * when the base start left a sensor manager and that sensor exists. stop unregisters it from that
 * sensor.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.os.Handler;

public class LightProvider extends SensorTrigger {
    private Sensor lightSensor;

    public LightProvider() {
        type = "light";
    }

    @Override
    public void start(Context mcontext, Handler handler) {
        super.start(mcontext, handler);
        if (sensorManager != null) {
            lightSensor = sensorManager.getDefaultSensor(5);
            if (lightSensor != null) {
                sensorListener = new LightListener(this);
                sensorManager.registerListener(sensorListener, lightSensor, 2);
            }
        }
    }

    @Override
    public void stop() {
        super.stop();

        if (sensorManager != null && lightSensor != null) {
            sensorManager.unregisterListener(sensorListener, lightSensor);
        }

    }

}
