/*
 * Turns sensor readings of a ShakeTrigger into shake events. A reading fires when its magnitude
 * exceeds 30 and more than a second has passed since the last shake. A shake runs the trigger's
 * action and posts it to the trigger's handler.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.os.Message;

class ShakeListener implements SensorEventListener {
    final ShakeTrigger owner;

    ShakeListener(ShakeTrigger shaketrigger) {
        owner = shaketrigger;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorevent) {
        owner.lastValues = sensorevent.values;
        long now = System.currentTimeMillis();
        do {
            if (now - owner.lastShakeTime <= 1000L) {
                break;
            }
            // The magnitude is the length of the three-value vector. (20, 20, 10) gives exactly 30
            // and is ignored, while (20, 20, 15) gives about 32 and fires.
            if ((float) Math.sqrt(owner.lastValues[0] * owner.lastValues[0] + owner.lastValues[1] * owner.lastValues[1] + owner.lastValues[2] * owner.lastValues[2]) <= 30.0F) {
                break;
            }
            if (owner.action != null) {
                owner.action.runSelfActions();
                if (owner.handler != null) {
                    Message message = owner.handler.obtainMessage();
                    message.what = 0;
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("action", owner.action);
                    message.setData(bundle);
                    owner.handler.sendMessage(message);
                }
            }
            // The debounce time is updated even when no action is set.
            owner.lastShakeTime = now;
        } while (false);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }
}
