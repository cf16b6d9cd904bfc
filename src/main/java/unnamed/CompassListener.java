/*
 * Combines two sensor streams for a CompassProvider. Type-2 events fill geomagnetic and type-1
 * events fill gravity. Once both are filled it gets the rotation matrix and orientation from
 * SensorManager and publishes the azimuth in degrees to ParameterContainer slot 14.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

class CompassListener implements SensorEventListener {

    CompassListener(CompassProvider owner) {
        this.owner = owner;
    }

    public void onSensorChanged(SensorEvent sensorevent) {
        int i;
        i = sensorevent.sensor.getType();
        if (i != 2) {
            if (i == 1) {
                for (i = 0; i < 3; i++)
                    owner.gravity[i] = sensorevent.values[i];

                // A nonzero component is taken as proof the other array has been filled, so a
                // genuine zero reading there delays readiness.
                if (owner.geomagnetic[0] != 0.0F)
                    owner.ready = true;
            }
        } else {
            for (i = 0; i < 3; i++)
                owner.geomagnetic[i] = sensorevent.values[i];

            if (owner.gravity[2] != 0.0F)
                owner.ready = true;
        }
        // getRotationMatrix returns false for unusable input, such as near free fall; those
        // readings are skipped and not counted.
        if (owner.ready
                && SensorManager.getRotationMatrix(owner.rotationMatrix,
                        owner.inclinationMatrix, owner.gravity,
                        owner.geomagnetic)) {
            SensorManager.getOrientation(owner.rotationMatrix, owner.orientation);
            // publish the azimuth only on every tenth reading
            if (owner.counter++ % 10 == 0) {
                ParameterContainer.setValueAt(14,
                        (float)Math.toDegrees(owner.orientation[0]));
                // Because counter starts at 0 the first reading publishes at once. After the
                // reset, values 1 to 9 are skipped and the reading that finds 10 publishes.
                owner.counter = 1;
            }
        }
    }

    public void onAccuracyChanged(Sensor sensor, int i) {
    }
    final CompassProvider owner;

}
