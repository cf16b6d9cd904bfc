/*
 * Thread that sleeps 10 seconds and then stops the given Ringtone; an interrupt during the sleep
 * skips the stop and only logs. The owner is stored but not read here.
 */
package unnamed;

import android.media.Ringtone;
import android.util.Log;

class RingtoneStopperThread extends Thread {
    final RingtonePlayerThread owner;
    final Ringtone ringtone;
    RingtoneStopperThread(RingtonePlayerThread owner, Ringtone ringtone) {
        super();
        this.owner = owner;
        this.ringtone = ringtone;
    }
    @Override
    public void run() {
        try {
            sleep(10000);
            ringtone.stop();
        } catch (InterruptedException e) {
            Log.e("TAG", "In Ringtone Thread has a InterruptedException.");
        }
    }
}
