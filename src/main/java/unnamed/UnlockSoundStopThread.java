/*
 * Stops a Ringtone ten seconds after this thread starts, capping how long the unlock sound plays;
 * if the sleep is interrupted, the stop is skipped and the interruption is logged and printed.
 */
package unnamed;

import android.media.Ringtone;

final class UnlockSoundStopThread extends Thread {
    final UnlockSoundThread unlockSoundThread;
    final Ringtone ringtone;

    UnlockSoundStopThread(UnlockSoundThread unlockSoundThread, Ringtone ringtone) {
        this.unlockSoundThread = unlockSoundThread;
        this.ringtone = ringtone;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(10000);
            ringtone.stop();
        } catch (InterruptedException e) {
            android.util.Log.e("TAG", "In Ringtone Thread has a InterruptedException.");
            e.printStackTrace();
        }
    }
}
