/*
 * Holds the state a CompassListener fills and reads: the latest gravity and geomagnetic vectors,
 * the 3x3 rotation and inclination matrices, the orientation angles, a readiness flag and a
 * publish counter. start needs both default sensors, of types 1 and 2, and registers one listener
 * on both. stop unregisters that listener from every sensor it was registered for.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.os.Handler;

public class CompassProvider extends SensorTrigger {
    private Sensor accelSensor;
    private Sensor magneticSensor;
    float[] gravity = new float[3];
    float[] geomagnetic = new float[3];
    float[] orientation = new float[3];
    float[] rotationMatrix = new float[9];
    float[] inclinationMatrix = new float[9];
    boolean ready;
    int counter;

    public CompassProvider() {
        type = "compass";
    }

    @Override
    public void start(Context mcontext, Handler handler) {
        super.start(mcontext, handler);
        if (sensorManager != null) {
            accelSensor = sensorManager.getDefaultSensor(1); 
            magneticSensor = sensorManager.getDefaultSensor(2); 
            if (accelSensor != null && magneticSensor != null) {
                sensorListener = new CompassListener(this);
                sensorManager
                        .registerListener(sensorListener, accelSensor, 2);
                sensorManager.registerListener(sensorListener, magneticSensor,
                        2);
            }

        }
    }

    @Override
    public void stop() {
        super.stop();

        if (sensorManager != null && sensorListener != null) {
            sensorManager.unregisterListener(sensorListener);
        }

    }

}
