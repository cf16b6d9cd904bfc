/*
 * Registers an AccelListener on the default sensor of type 1, under the type name "accel". start
 * calls the base start first and registers only when both a sensor manager and that sensor exist.
 * stop unregisters the listener and clears both references, so a second stop does nothing.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.os.Handler;

public class AccelProvider extends SensorTrigger {
    private Sensor accelSensor;
    float[] accelValues = new float[3];

    public AccelProvider() {
        type = "accel";
    }

    @Override
    public void start(Context mcontext, Handler handler) {
        super.start(mcontext, handler);
        if (sensorManager != null) {
            accelSensor = sensorManager.getDefaultSensor(1);
            if (accelSensor != null) {
                sensorListener = new AccelListener(this);
                sensorManager
                        .registerListener(sensorListener, accelSensor, 2);
            }
        }
    }

    @Override
    public void stop() {
        super.stop();
        if (sensorManager != null && accelSensor != null) {
            sensorManager.unregisterListener(sensorListener, accelSensor);
            accelSensor = null;
            sensorListener = null;
        }
    }

}
