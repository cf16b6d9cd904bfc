/*
 * Publishes the first value of every event from its sensor to ParameterContainer slot 15, with no
 * flag check or throttling.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class LightListener implements SensorEventListener {

    LightListener(LightProvider owner) {
        this.owner = owner;
    }

    public void onSensorChanged(SensorEvent sensorevent) {
        ParameterContainer.setValueAt(15, sensorevent.values[0]);
    }

    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    final LightProvider owner;

}
