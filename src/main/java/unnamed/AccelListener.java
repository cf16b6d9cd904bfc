/*
 * Receives sensor events for an AccelProvider and, only while LockScreenService.triggerImmediately
 * is set, keeps the event's value array on the provider and publishes its three components to
 * ParameterContainer slots 11, 12 and 13.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.qihoo360.launcher.screenlock.LockScreenService;

class AccelListener implements SensorEventListener {

    AccelListener(AccelProvider owner) {
        this.owner = owner;
    }

    public void onSensorChanged(SensorEvent event) {
        if (LockScreenService.triggerImmediately) {
            owner.accelValues = event.values;
            ParameterContainer.setValueAt(11, owner.accelValues[0]);
            ParameterContainer.setValueAt(12, owner.accelValues[1]);
            ParameterContainer.setValueAt(13, owner.accelValues[2]);
        }
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    final AccelProvider owner;

}
