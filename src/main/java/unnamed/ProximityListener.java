/*
 * Copies the first value of each sensor event into parameter slot 16 of ParameterContainer;
 * accuracy changes are ignored.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class ProximityListener implements SensorEventListener {
    final ProximitySensorTrigger owner;

    ProximityListener(ProximitySensorTrigger sensortrigger) {
        owner = sensortrigger;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorevent) {
        ParameterContainer.setValueAt(16, sensorevent.values[0]);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }
}
