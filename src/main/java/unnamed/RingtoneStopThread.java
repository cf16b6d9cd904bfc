/*
 * Stops the given Ringtone after sleeping ten seconds, so playback lasts at most that long. An
 * interrupt skips the stop and only logs.
 */
package unnamed;

import android.media.Ringtone;

final class RingtoneStopThread extends Thread {
    final RingtoneThread ringtoneThread;
    final Ringtone ringtone;

    RingtoneStopThread(RingtoneThread ringtoneThread, Ringtone ringtone) {
        this.ringtoneThread = ringtoneThread;
        this.ringtone = ringtone;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(10000);
            ringtone.stop();
        } catch (InterruptedException e) {
            android.util.Log.e("TAG", "In Ringtone Thread has a InterruptedException.");
        }
    }
}
